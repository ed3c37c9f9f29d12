/*
 * Holds the child views of one friends-list row, so FriendsPostsAdapter finds them once per
 * inflated row and reuses them afterwards.
 */
package selnotia.lbbs;

import android.widget.ImageView;
import android.widget.TextView;

import selnotia.widget.AudioPlayLayout;

final class FriendsPostViewHolder {
	final FriendsPostsAdapter adapter;

	ImageView imageView;
	ImageView avatarView;
	TextView subjectView;
	TextView simpleView;
	TextView nameView;
	TextView timeView;
	TextView distanceView;
	TextView kindView;
	TextView hotNumView;

	AudioPlayLayout audioView;

	private FriendsPostViewHolder(FriendsPostsAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * The byte argument is ignored and only forwards to the private constructor.
	 */
	FriendsPostViewHolder(FriendsPostsAdapter adapter, byte b) {
		this(adapter);
	}
}
