/*
 * Applies a loaded bitmap to an ImageViewLayout: a usable bitmap is wrapped in a
 * RecycleSafeDrawable and shown, while null or recycled input switches to an error text. Either
 * way the layout's loading flag is cleared.
 */
package selnotia.widget;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;

final class ImageLoadCallback implements BitmapCallback {

	final ImageViewLayout layout;

	ImageLoadCallback(ImageViewLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onBitmapLoaded(Bitmap bitmap){
		// A recycled bitmap is treated as a failure because drawing it would throw.
		if( bitmap != null && !bitmap.isRecycled() ){
			RecycleSafeDrawable rsd = new RecycleSafeDrawable(bitmap);
			layout.bitmap = bitmap;
			layout.touchImage.setImageDrawable(rsd);
			layout.loadingArea.setVisibility(View.GONE);
			layout.touchImage.setVisibility(View.VISIBLE);

			layout.loading = false;

			// The load listener is told only on success.
			if(layout.loadListener != null){
				layout.loadListener.onLoaded();
			}
		}
		else{
			Log.d(ImageViewLayout.TAG,"加载图片失败");
			layout.loadingView.setVisibility(View.GONE);
			layout.infoText.setText("图片加载失败.点击刷新!\n");
			layout.infoText.setVisibility(View.VISIBLE);
			layout.loading = false;
		}
	}
}
