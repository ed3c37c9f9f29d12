/*
 * Sets a NewsItem's icon from a loaded bitmap and refreshes pindaoAdapter so that the list redraws
 * with the new icon.
 */
package selnotia.lbbs;

import android.graphics.Bitmap;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;

public final class KindIconCallback2 implements BitmapCallback {
	NewsItem kind;
	final LbbsUserPageActivity activity;

        public KindIconCallback2(LbbsUserPageActivity activity, NewsItem item) {
		this.activity = activity;
                kind = item;
        }

        @Override
        public void onBitmapLoaded(Bitmap bmp) {
                // A null bitmap or a null item leaves the icon untouched and skips the refresh; a
                // null adapter also skips the refresh.
                if (!(bmp == null || kind == null)) {
                        kind.icon = new RecycleSafeDrawable(bmp);
                        if (activity.pindaoAdapter != null) {
                                activity.pindaoAdapter.notifyDataSetChanged();
                        }
                }
        }
}
