package selnotia.image;

import android.graphics.Bitmap;

/**
 * Told, on the main thread, the bitmap an image cache has loaded (from the SD card or the network).
 */
public interface BitmapCallback {
	public void onBitmapLoaded(Bitmap bitmap);
}
