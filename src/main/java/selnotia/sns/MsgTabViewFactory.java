package selnotia.sns;

import android.view.View;

import selnotia.widget.DualViewProvider;

/**
 * Content of the friends group's 最近联系 section: the first view is built once, a refresh builds
 * a new one. Each new list loads its first page.
 */
final class MsgTabViewFactory implements DualViewProvider {
	final UserFriendsActivityGroup group;

	MsgTabViewFactory(UserFriendsActivityGroup group) {
		this.group = group;
	}

	@Override
	public final View getFirstView() {
		if (group.msgListView == null) {
			return getSecondView();
		}
		return group.msgListView;
	}

	@Override
	public final View getSecondView() {
		UserMsgListview list = new UserMsgListview(group);
		list.loadData();
		group.msgListView = list;
		return list;
	}
}
