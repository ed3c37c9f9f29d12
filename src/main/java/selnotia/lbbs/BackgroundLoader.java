/*
 * Receives a loaded bitmap and sets it, wrapped in a RecycleSafeDrawable, as the background of the
 * target view. If the target or the bitmap is null, the view is left as it is and nothing else
 * happens.
 */
package selnotia.lbbs;

import android.graphics.Bitmap;
import android.view.View;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;

public final class BackgroundLoader
  implements BitmapCallback
{
  View target;
  final LbbsMainCardListActivity activity;

  public BackgroundLoader(LbbsMainCardListActivity activity, View target)
  {
	  this.activity = activity;
	  this.target = target;
  }

  @Override
  public final void onBitmapLoaded(Bitmap bitmap)
  {
    if ((this.target == null) || (bitmap == null))
      return;
    RecycleSafeDrawable drawable = new RecycleSafeDrawable(bitmap);
    this.target.setBackgroundDrawable(drawable);
  }
}
