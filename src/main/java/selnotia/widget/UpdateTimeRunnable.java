/*
 * Refreshes the recording popup's elapsed-time text, given in whole seconds rounded up.
 */
package selnotia.widget;

import android.text.Html;
import android.widget.TextView;

import selnotia.huashuo.R;

final class UpdateTimeRunnable implements Runnable {
    final AudioRecordLayout layout;

    UpdateTimeRunnable(AudioRecordLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void run() {
        // Does nothing when the popup view or its time label is absent.
        if (this.layout.popupView != null) {
            TextView text = (TextView) this.layout.popupView.findViewById(R.id.now_time);
            if (text != null) {
                // Example: 2300 ms since startTime gives 2.3, which rounds up to 3; exactly 2000
                // ms gives 2.
                text.setText(Html.fromHtml("已录<font color=#7bc5f4>" + ((long) Math.ceil((System.currentTimeMillis() - this.layout.startTime) / 1000.0)) + "</font>秒..."));
                this.layout.popupWindow.update();
            }
        }
    }
}
