/*
 * Replaces a feed item's placeholder avatar with the loaded bitmap and asks the feed adapter, if
 * one exists, to redraw. A null bitmap leaves the placeholder set in FeedsLoadCallback.onResponse.
 */
package selnotia.lbbs;

import android.graphics.Bitmap;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;
import selnotia.sns.FeedItem;

final class FeedItemImageCallback implements BitmapCallback{
	final FeedsLoadCallback parent;
	final FeedItem feedItem;
	
	FeedItemImageCallback(FeedsLoadCallback a, FeedItem f){
		parent = a;
		feedItem = f;
	}
	
	@Override
	public final void onBitmapLoaded(Bitmap b) {
		if(b != null){
			 feedItem.avatar = new RecycleSafeDrawable(b);
			 if(parent.activity.adapter != null)parent.activity.adapter.notifyDataSetChanged();
		}
	}
	
}
