package selnotia.audio;

/**
 * Receives fetchAudio's outcome: a local path, null on failure, or the no-storage marker.
 */
public interface AudioCallback {
	void onResult(String ret);
}
