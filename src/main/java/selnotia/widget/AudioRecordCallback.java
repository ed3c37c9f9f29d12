/*
 * Callback contract for a recorder: it reports the upload result and can veto a take as too short.
 */
package selnotia.widget;

public interface AudioRecordCallback {
    void onAudioUploaded(boolean successFlag, String message, String audioId, long audioSeconds);

    boolean isTooShort(long duration, String filePath);
}
