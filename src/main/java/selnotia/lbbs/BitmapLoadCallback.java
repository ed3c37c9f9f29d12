/*
 * Stores a loaded bitmap on a PostItem, as its avatar when slot is 0 and as its post image for any
 * other slot. It then posts a BitmapUpdateRunnable to the activity's handler. A null bitmap clears
 * that slot's drawable, so the item never keeps an older picture for that slot.
 */
package selnotia.lbbs;

import android.graphics.Bitmap;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;

public final class BitmapLoadCallback
  implements BitmapCallback
{
  PostItem target;
  int slot;
  final LbbsMainCardListActivity activity;

  public BitmapLoadCallback(LbbsMainCardListActivity activity, PostItem target, int slot)
  {
	  this.activity = activity;
	  this.target = target;
	  this.slot = slot;
  }

  @Override
  public final void onBitmapLoaded(Bitmap bitmap)
  {
    // With no target item the method returns before anything is posted to the handler.
    if (this.target == null)
      return;
    // slot 0 is the avatar, any other slot the post image
    if (bitmap == null) {
      if (this.slot == 0)
        this.target.avatarDrawable = null;
      else
        this.target.imageDrawable = null;
    } else {
      RecycleSafeDrawable drawable = new RecycleSafeDrawable(bitmap);
      if (this.slot == 0)
        this.target.avatarDrawable = drawable;
      else
        this.target.imageDrawable = drawable;
    }
    this.activity.handler.post(new BitmapUpdateRunnable(this));
  }
}
