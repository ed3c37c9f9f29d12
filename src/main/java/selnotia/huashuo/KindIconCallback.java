/*
 * Bitmap callback for one kind entry. It stores the loaded bitmap as that kind's icon and tells
 * the kind grid's adapter to redraw.
 */
package selnotia.huashuo;

import android.graphics.Bitmap;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;
import selnotia.lbbs.NewsItem;

final class KindIconCallback implements BitmapCallback {
  NewsItem kind = null;
  final HuashuoShequnMainActivity activity;

  public KindIconCallback(HuashuoShequnMainActivity activity, NewsItem kind) {
    this.activity = activity;
    this.kind = kind;
  }

  @Override
  public final void onBitmapLoaded(Bitmap bitmap) {
    // A null bitmap leaves the old icon and skips the redraw. The adapter is notified directly on
    // the callback's thread, not posted to the handler.
    if (bitmap != null && kind != null) {
      kind.icon = new RecycleSafeDrawable(bitmap);
      KindGridAdapter adapter = (KindGridAdapter) activity.kindGrid
          .getAdapter();
      if (adapter != null) {
        adapter.notifyDataSetChanged();
      }
    }
  }
}
