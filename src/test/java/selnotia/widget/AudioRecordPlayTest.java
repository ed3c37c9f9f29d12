package selnotia.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import selnotia.AppTestSupport;
import selnotia.huashuo.R;
import selnotia.util.AppStorage;
import stubserver.StubServer;

/** A voice message: press to record, press again to upload (audio_id, length), choose it again from the voice library; another device downloads and plays it. */
@RunWith(RobolectricTestRunner.class)
public class AudioRecordPlayTest {
    private StubServer server;

    @After
    public void stop() {
        server.stop();
    }

    private static void press(android.view.View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void recordsUploadsThenDownloadsAndPlaysAVoiceMessage() throws Exception {
        server = AppTestSupport.startServer();
        new selnotia.db.SelnotiaDbHelper(org.robolectric.RuntimeEnvironment.getApplication()).saveSystemInfo("ibg_udid", "4242", ""); // this device
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's SD card
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        AudioRecordLayout record = new AudioRecordLayout(activity);
        AudioPlayLayout play = new AudioPlayLayout(activity);
        root.addView(record);
        root.addView(play);
        activity.setContentView(root);
        List<Object[]> results = new ArrayList<>();
        record.setCallback(new AudioRecordCallback() {
            public void onAudioUploaded(boolean ok, String msg, String audioId, long len) { results.add(new Object[]{ok, audioId, len}); }
            public boolean isTooShort(long duration, String filePath) { return false; }
        });

        press(record.findViewById(R.id.send_audio));
        assertTrue("recording", record.recording);
        assertTrue("the wave moves", AppTestSupport.idleUntil(() -> record.waveView.getBackground() instanceof android.graphics.drawable.AnimationDrawable
                && ((android.graphics.drawable.AnimationDrawable) record.waveView.getBackground()).isRunning(), 2000));
        // the microphone's take: 100 AMR-NB frames of 20 ms
        try (FileOutputStream out = new FileOutputStream(record.recorder.outputFile)) {
            out.write("#!AMR\n".getBytes("ISO-8859-1"));
            byte[] frame = new byte[32];
            frame[0] = 0x3C; // mode 7 (12.2 kbit/s)
            for (int i = 0; i < 100; i++) out.write(frame);
        }
        press(record.findViewById(R.id.send_audio));
        assertFalse(record.recording);
        assertTrue("uploaded", AppTestSupport.idleUntil(() -> !results.isEmpty(), 10000));
        assertEquals(true, results.get(0)[0]);
        String audioId = (String) results.get(0)[1];
        assertEquals(2000L, results.get(0)[2]);

        // the voice library: a note sent before is chosen again
        press(record.findViewById(R.id.send_audio));
        record.popupView.findViewById(R.id.audio_lib).performClick();
        android.widget.ListView lib = (android.widget.ListView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.list);
        assertTrue("my voice notes", AppTestSupport.idleUntil(() -> lib.getAdapter() != null && lib.getAdapter().getCount() > 1, 10000));
        lib.getAdapter().getView(0, null, lib).findViewById(R.id.check_box).performClick();
        assertEquals(2, results.size());
        assertEquals(audioId, results.get(1)[1]);
        assertEquals(2000L, results.get(1)[2]);

        // another device: no local copy; the play button downloads it, then plays it
        File local = new File(AppStorage.getSubPath(activity, "audio_net"), audioId + ".bgamr");
        assertTrue("kept for replay", local.delete());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        play.setAudio(audioId, 2000);
        assertEquals("2\"", play.timeText.getText().toString());
        play.findViewById(R.id.voice_play).performClick();
        assertTrue("playing", AppTestSupport.idleUntil(play::isPlaying, 10000));
        assertEquals(100 * 32 + 6, local.length());
        assertEquals("a download again overwrites the copy", local.getAbsolutePath(), new selnotia.audio.AudioNetUtil(activity).fetchAudio(audioId));
        assertTrue("the progress bar moves", AppTestSupport.idleUntil(() -> play.progressBar.getProgress() > 0, 5000));

        // a tap while it plays stops it
        play.findViewById(R.id.voice_play).performClick();
        assertFalse(play.isPlaying());
        assertNull(play.mediaPlayer);
    }
}
