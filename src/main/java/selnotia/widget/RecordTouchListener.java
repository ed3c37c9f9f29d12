/*
 * Touch handler for the record button. Without a recorder it only shows a not-ready toast.
 * Otherwise it prepares both popups and toggles recording on touch-down.
 */
package selnotia.widget;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

final class RecordTouchListener implements View.OnTouchListener {
    final AudioRecordLayout layout;

    RecordTouchListener(AudioRecordLayout layout) {
        this.layout = layout;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (this.layout.recorder == null) {
            Toast.makeText(this.layout.context, "控件未初始化完成", Toast.LENGTH_SHORT).show();
        } else {
            // Both popups are set up on every touch event, before the action is checked.
            this.layout.initPopup();
            this.layout.initLoadingPopup();
            switch (motionEvent.getAction()) {
                // All other actions fall through with no
                // effect.
                case MotionEvent.ACTION_DOWN:
                    this.layout.toggleRecord();
                    this.layout.sendButton.postDelayed(new RecordTouchDelayTask(this), 50);
                    break;
            }
        }
        // Returning false leaves the event to the view's own touch handling.
        return false;
    }
}
