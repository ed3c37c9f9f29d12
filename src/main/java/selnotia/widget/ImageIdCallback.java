/*
 * Receives a success flag, a message and an image id.
 */
package selnotia.widget;

public interface ImageIdCallback{
	public void onImageId(boolean bFlag, String msg,String imgId);
}
