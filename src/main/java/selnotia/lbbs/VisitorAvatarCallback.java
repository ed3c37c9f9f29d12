/*
 * Receives a visitor's avatar bitmap, stores it as that member's drawable and asks the activity's
 * grid adapter to redraw. A null bitmap is ignored, which leaves the default avatar set when the
 * member was parsed. The redraw is skipped while the activity has no adapter.
 */
package selnotia.lbbs;

import android.graphics.Bitmap;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;
import selnotia.pindao.PindaoMember;

final class VisitorAvatarCallback implements BitmapCallback {
    final VisitorsLoadCallback owner;
    final PindaoMember visitor;

    VisitorAvatarCallback(VisitorsLoadCallback owner, PindaoMember visitorMember) {
        this.owner = owner;
        this.visitor = visitorMember;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        if (bitmap != null) {
            this.visitor.avatarDrawable = new RecycleSafeDrawable(bitmap);
            if (this.owner.activity.adapter != null) {
                this.owner.activity.adapter.notifyDataSetChanged();
            }
        }
    }
}
