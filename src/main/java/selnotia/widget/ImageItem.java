/*
 * One image entry from the user image list; hidden starts false and marks rows whose image gets
 * released.
 */
package selnotia.widget;

import android.graphics.drawable.Drawable;

public final class ImageItem {
	public long time;
	public String path;
	public Drawable thumbnail;
	public boolean hidden;

	final UserImagePopup owner;

	public ImageItem(UserImagePopup owner) {
		this.owner = owner;
		
		hidden = false;
	}

}
