package selnotia.sns;

import android.view.View;

import selnotia.widget.DualViewProvider;
import selnotia.huashuo.R;

/**
 * Content of the friends group's 朋友 section: the first view is built once, a refresh builds a
 * new one.
 */
final class GoodFriendsTabFactory implements DualViewProvider {
	final UserFriendsActivityGroup group;

	GoodFriendsTabFactory(UserFriendsActivityGroup group) {
		this.group = group;
	}

	@Override
	public final View getFirstView() {
		if (group.goodFriendView == null) {
			group.goodFriendView = UserFriendsListView.newInstance(group, R.string.sns_good_friends_url);
		}
		return group.goodFriendView;
	}

	@Override
	public final View getSecondView() {
		group.goodFriendView = UserFriendsListView.newInstance(group, R.string.sns_good_friends_url);
		return group.goodFriendView;
	}
}
