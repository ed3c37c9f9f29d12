package selnotia.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import selnotia.AppTestSupport;
import selnotia.huashuo.R;
import stubserver.StubServer;

/** The post/reply composer: text, an emoji from the grid, and a voice note (too short ones refused). */
@RunWith(RobolectricTestRunner.class)
public class AudioTextRecordTest {
    private StubServer server;

    @After
    public void stop() {
        server.stop();
    }

    private static void press(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private static void take(AudioRecordLayout record, int frames) throws Exception {
        try (FileOutputStream out = new FileOutputStream(record.recorder.outputFile)) {
            out.write("#!AMR\n".getBytes("ISO-8859-1"));
            byte[] frame = new byte[32];
            frame[0] = 0x3C;
            for (int i = 0; i < frames; i++) out.write(frame);
        }
    }

    @Test
    public void composesTextEmojiAndAVoiceNote() throws Exception {
        server = AppTestSupport.startServer();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AudioTextRecord composer = new AudioTextRecord(activity);
        activity.setContentView(composer);
        composer.setActivity(activity);
        EditText text = (EditText) composer.findViewById(R.id.text);
        text.setText("你好");
        text.setSelection(2); // as typed

        ((EmojiInputLayout) composer.findViewById(R.id.emoji_input)).getChildAt(0).performClick();
        GridView grid = findGrid(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        grid.performItemClick(null, 1, 1);
        assertEquals("你好[f001]", composer.getText());

        // a tap-tap voice note is too short and is not sent
        View mic = composer.findViewById(R.id.send_audio);
        press(mic);
        take(composer.recordLayout, 5);
        press(mic);
        assertEquals("录制语音过短！", ShadowToast.getTextOfLatestToast());
        assertNull(composer.getAudioId());

        press(mic);
        take(composer.recordLayout, 100);
        AppTestSupport.idleUntil(() -> false, 400);
        press(mic);
        assertTrue("uploaded", AppTestSupport.idleUntil(() -> composer.getAudioId() != null, 10000));
        assertEquals(2000, composer.getDuration());
        assertEquals(View.VISIBLE, composer.findViewById(R.id.audio_play_area).getVisibility());
        assertEquals("2\"", composer.getPlayLayout().timeText.getText().toString());
    }

    private static GridView findGrid(View v) {
        if (v instanceof GridView) return (GridView) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                GridView g = findGrid(((android.view.ViewGroup) v).getChildAt(i));
                if (g != null) return g;
            }
        return null;
    }
}
