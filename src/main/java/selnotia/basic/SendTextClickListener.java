/*
 * Click listener that reads the current text of the activity's message box and passes it to
 * sendMsg; the text is taken at click time and may be empty.
 */
package selnotia.basic;

import android.view.View;

final class SendTextClickListener implements View.OnClickListener {

    final HttpImActivity activity;

    SendTextClickListener(HttpImActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        final String msg = activity.msgEditText.getText().toString();
        activity.sendMsg(msg);
    }
}
