/*
 * Single-callback interface signalling that an image has loaded.
 */
package selnotia.widget;

public interface ImageChangedListener {
	public void onLoaded();
}
