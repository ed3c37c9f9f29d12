/*
 * Caches the child views of one BbsKindAdapter2 row. The holder is stored as the row's tag, so
 * recycled rows skip the findViewById lookups.
 */
package selnotia.lbbs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import selnotia.widget.AudioPlayLayout;

final class KindItemHolder {

    TextView kindView;
    TextView subjectView;
    TextView distanceView;

    TextView timeView;
    TextView simpleView;

    TextView nameView;

    ImageView avatarView;
    ImageView imageView;

    TextView hotNumView;

    View kindTipsView;

    AudioPlayLayout audioView;

    /**
     * The adapter that created this holder, fixed for the holder's lifetime.
     */
    final BbsKindAdapter2 owner;

    KindItemHolder(BbsKindAdapter2 ownerAdapter) {
        owner = ownerAdapter;
        audioView = null;
        kindTipsView = null;
    }
}
