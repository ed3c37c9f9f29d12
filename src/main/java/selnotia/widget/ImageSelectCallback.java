/*
 * Receives the path of the image picked in UserImagePopup.
 */
package selnotia.widget;

public abstract interface ImageSelectCallback {

	public abstract void onImageSelected(String path);

}
