package selnotia.sns;

import android.view.View;

import selnotia.widget.DualViewProvider;
import selnotia.huashuo.R;

/**
 * Content of the friends group's 陌生人 section: the first view is built once, a refresh builds a
 * new one.
 */
final class UnknownFriendsTabFactory implements DualViewProvider {
	final UserFriendsActivityGroup group;

	UnknownFriendsTabFactory(UserFriendsActivityGroup group) {
		this.group = group;
	}

	@Override
	public final View getFirstView() {
		if (group.unknownFriendView == null) {
			group.unknownFriendView = UserFriendsListView.newInstance(group, R.string.sns_unkown_friends_url);
		}
		return group.unknownFriendView;
	}

	@Override
	public final View getSecondView() {
		group.unknownFriendView = UserFriendsListView.newInstance(group, R.string.sns_unkown_friends_url);
		return group.unknownFriendView;
	}
}
