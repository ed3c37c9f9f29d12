/*
 * Stores a loaded avatar bitmap on one member item and asks the owning activity's adapter to
 * redraw.
 */
package selnotia.lbbs;

import android.graphics.Bitmap;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;
import selnotia.pindao.MemberItem;

final class ItemImageCallback implements BitmapCallback {
    final HotVisitorsResponseCallback owner;
    final MemberItem item;

    ItemImageCallback(HotVisitorsResponseCallback owner, MemberItem pindaoMember) {
        this.owner = owner;
        this.item = pindaoMember;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        // A null bitmap leaves the member's current avatar drawable in place and triggers no
        // redraw.
        if (bitmap != null) {
            this.item.avatarDrawable = new RecycleSafeDrawable(bitmap);
            // The adapter may not exist yet; the redraw is then skipped.
            if (this.owner.activity.adapter != null) {
                this.owner.activity.adapter.notifyDataSetChanged();
            }
        }
    }
}
