/*
 * Callback that receives the bracketed emoji text chosen in the emoji picker.
 */
package selnotia.widget;

public abstract interface EmojiSelectListener {

	public abstract void onEmojiSelected(String emoji);
}
