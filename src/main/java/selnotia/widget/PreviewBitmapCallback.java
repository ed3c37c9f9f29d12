/*
 * Bitmap callback for one post in the first preview that stores the loaded image as the post's
 * drawable, then asks for the pager adapter to be refreshed.
 */
package selnotia.widget;

import android.graphics.Bitmap;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;
import selnotia.lbbs.PostItem;

public final class PreviewBitmapCallback implements BitmapCallback {
	PostItem post;
	final HuashuoMainImagePreview preview;

	public PreviewBitmapCallback(HuashuoMainImagePreview preview, PostItem post)
	{
		this.preview = preview;
		this.post = null;
		this.post = post;
		return;
	}

	@Override
	public final void onBitmapLoaded(Bitmap bitmap)
	{
		if (this.post != null) {
			if (bitmap != null) {
				// The bitmap is cropped using the post's imgId before it is wrapped.
				this.post.imageDrawable = new RecycleSafeDrawable(this.preview.cropBitmap(this.post.imgId, bitmap));
			} else {
				// A null bitmap clears any earlier drawable for this post.
				this.post.imageDrawable = null;
			}
			// The refresh is posted to the client's handler, so the adapter is notified on that
			// thread; a null post skips both steps.
			this.preview.client.handler.post(new PreviewRefreshNotifier(this));
		}
		return;
	}
}
