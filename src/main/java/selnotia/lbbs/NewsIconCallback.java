/*
 * Receives a loaded channel icon, stores it on its NewsItem, and posts a NewsRefreshTask to the
 * activity's handler. That task calls notifyDataSetChanged on the activity's adapter if one
 * exists, so the list redraws with the new icon.
 */
package selnotia.lbbs;

import android.graphics.Bitmap;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;

public final class NewsIconCallback implements BitmapCallback {
	
	final LbbsNewsActivity activity;
    NewsItem news = null;
	
	public NewsIconCallback(LbbsNewsActivity host,NewsItem n) {
		activity = host;
        news = n;
	}
	
	public final void onBitmapLoaded(Bitmap b) {
        // With no item to update, nothing is stored and no refresh is posted.
        if ( news == null ) return;

		// A null bitmap clears the icon, so the adapter falls back to its default icon.
		if ( b == null ) {
			news.icon = null;
		} else {
			news.icon = new RecycleSafeDrawable(b);
		}
		
		activity.handler.post(new NewsRefreshTask(this));
	}
	
}
