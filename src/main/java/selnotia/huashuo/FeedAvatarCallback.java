package selnotia.huashuo;

import android.graphics.Bitmap;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;
import selnotia.sns.FeedItem;

/**
 * Puts a nearby feed author's loaded avatar on the feed and redraws the feed list.
 */
final class FeedAvatarCallback implements BitmapCallback, Runnable {
	final HuashuoNearbyActivity activity;
	final FeedItem item;

	FeedAvatarCallback(HuashuoNearbyActivity activity, FeedItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public final void onBitmapLoaded(Bitmap bitmap) {
		if (item == null)
			return;
		item.avatar = bitmap == null ? null : new RecycleSafeDrawable(bitmap);
		activity.requester.handler.post(this);
	}

	@Override
	public final void run() {
		ListAdapter a = activity.feedListView != null ? activity.feedListView.getAdapter() : null;
		if (a instanceof WrapperListAdapter)
			a = ((WrapperListAdapter) a).getWrappedAdapter();
		if (a instanceof BaseAdapter)
			((BaseAdapter) a).notifyDataSetChanged();
	}
}
