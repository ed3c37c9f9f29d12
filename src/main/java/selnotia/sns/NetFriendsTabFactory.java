package selnotia.sns;

import android.view.View;

import selnotia.widget.DualViewProvider;
import selnotia.huashuo.R;

/**
 * Content of the friends group's 网友 section: the first view is built once, a refresh builds a
 * new one.
 */
final class NetFriendsTabFactory implements DualViewProvider {
	final UserFriendsActivityGroup group;

	NetFriendsTabFactory(UserFriendsActivityGroup group) {
		this.group = group;
	}

	@Override
	public final View getFirstView() {
		if (group.netFriendView == null) {
			group.netFriendView = UserFriendsListView.newInstance(group, R.string.sns_net_friends_url);
		}
		return group.netFriendView;
	}

	@Override
	public final View getSecondView() {
		group.netFriendView = UserFriendsListView.newInstance(group, R.string.sns_net_friends_url);
		return group.netFriendView;
	}
}
