/*
 * Playback hooks: a check before playing and a completion report with error text.
 */
package selnotia.widget;

public abstract interface AudioPlayCallback {

	public abstract boolean onPrePlay(AudioPlayLayout layout);

	public abstract void onPlayCompleted(boolean bFinished, String error);

}
