/*
 * Posted by AvatarBitmapCallback to the handler, it applies the wrapped bitmap as the owner's view
 * background and skips this when that view is null.
 */
package selnotia.sns;

import android.graphics.drawable.Drawable;

final class AvatarDrawableRunnable implements Runnable {
    final Drawable drawable;
    final AvatarBitmapCallback owner;

    AvatarDrawableRunnable(AvatarBitmapCallback owner, Drawable drawable) {
        this.owner = owner;
        this.drawable = drawable;
    }

    @Override
    public final void run() {
        if (owner.view != null)
            owner.view.setBackgroundDrawable(drawable);
    }
}
