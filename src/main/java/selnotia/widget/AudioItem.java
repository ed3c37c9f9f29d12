/*
 * One audio entry holding a path, a duration and a start position, tied to the loader that owns
 * it.
 */
package selnotia.widget;

public final class AudioItem {
	public long duration;
	public String path;
	public long startPosition;

	final UserAudioListLoader owner;

	public AudioItem(UserAudioListLoader owner) {
		this.owner = owner;
	}

}
