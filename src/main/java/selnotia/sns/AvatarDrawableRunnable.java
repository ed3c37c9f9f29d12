package selnotia.sns;

import android.graphics.drawable.Drawable;

final class AvatarDrawableRunnable implements Runnable {
    final Drawable drawable;
    final AvatarBitmapCallback owner;

    AvatarDrawableRunnable(AvatarBitmapCallback avatarbitmapcallback, Drawable drawable1) {
        owner = avatarbitmapcallback;
        drawable = drawable1;
    }

    @Override
    public final void run() {
        // Nothing is set when the callback was created without a view.
        if (owner.view != null)
            owner.view.setBackgroundDrawable(drawable);
    }
}
