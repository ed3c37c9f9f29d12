/*
 * Receives a result flag with the chosen audio path and start position.
 */
package selnotia.widget;

public abstract interface ResultCallback {

	public abstract void onResult(String flag, String path, long startPosition);

}
