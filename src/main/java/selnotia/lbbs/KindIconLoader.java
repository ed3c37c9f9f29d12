/*
 * Stores a loaded bitmap, wrapped in a RecycleSafeDrawable, as a NewsItem's icon. A null bitmap or
 * kind leaves the icon unchanged. Only the item is updated here; no view is refreshed.
 */
package selnotia.lbbs;

import android.graphics.Bitmap;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;

final class KindIconLoader
  implements BitmapCallback
{
  NewsItem kind;
  final LbbsMainCardListActivity activity;

  public KindIconLoader(LbbsMainCardListActivity activity, NewsItem kind)
  {
	  this.activity = activity;
	  this.kind = kind;
  }

  @Override
  public final void onBitmapLoaded(Bitmap bitmap)
  {
    if ((bitmap == null) || (this.kind == null))
      return;
    RecycleSafeDrawable drawable = new RecycleSafeDrawable(bitmap);
    this.kind.icon = drawable;
  }
}
