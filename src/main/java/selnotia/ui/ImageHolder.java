package selnotia.ui;

import android.graphics.drawable.Drawable;

/**
 * A second place an image callback may put the drawable it made (besides its row item).
 */
public final class ImageHolder {
	public Drawable drawable = null;
}
