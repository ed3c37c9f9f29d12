/*
 * Holds the same set of post-row views as KindItemHolder, for rows owned by a BbsKindAdapter. The
 * constructor starts the audio, kind-tips and kind views as null until the owner fills them in.
 */
package selnotia.lbbs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import selnotia.widget.AudioPlayLayout;

final class MediaItemHolder {
    TextView kindView;
    View kindTipsView;

	TextView distanceView;
	TextView timeView;
	TextView simpleView;
    TextView subjectView;
	TextView nameView;
	TextView hotNumView;

	ImageView avatarView;
    ImageView imageView;

	AudioPlayLayout audioView;

	final BbsKindAdapter owner;
	MediaItemHolder(BbsKindAdapter ownerAdapter) {
		owner = ownerAdapter;
		audioView = null;
		kindTipsView = null;
		kindView = null;
	}
}
