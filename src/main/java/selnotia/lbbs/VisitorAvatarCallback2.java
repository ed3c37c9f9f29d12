/*
 * Swaps a visitor's avatar for the loaded bitmap and refreshes the visitors adapter so that the
 * grid redraws.
 */
package selnotia.lbbs;

import android.graphics.Bitmap;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;
import selnotia.pindao.PindaoMember;

final class VisitorAvatarCallback2 implements BitmapCallback {
    final VisitorsCallback parent;
    final PindaoMember visitor;

    VisitorAvatarCallback2(VisitorsCallback p, PindaoMember v) {
        parent = p;
        visitor = v;
    }

    @Override
    public void onBitmapLoaded(Bitmap bmp) {
        // A null bitmap keeps the avatar set in VisitorsCallback, and a null adapter just skips
        // the refresh.
        if (bmp != null) {
            visitor.avatarDrawable = new RecycleSafeDrawable(bmp);
            if (parent.activity.adapter != null) {
                parent.activity.adapter.notifyDataSetChanged();
            }
        }
    }
}
