/*
 * Sends the typed text through the IM activity and, only when sending reports success, shows it in
 * a toast and adds it on the right side of the chat.
 */
package selnotia.basic;

import android.view.View;
import android.widget.Toast;

final class SendClickListener implements View.OnClickListener {

	SendClickListener(final UdpImActivity activity) {
		this.activity = activity;
	}

	final UdpImActivity activity;

	@Override
	public final void onClick(View v) {
		String msg = activity.msgInput.getText().toString();
		if (activity.sendMessage(msg)) {
			Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();

			activity.appendMessage(msg, "right");
		}
	}

}
