/*
 * Shows the user protocol text in a SystemTipsDialog built for UserRegistActivity.
 */
package selnotia.basic;

import android.view.View;

import selnotia.huashuo.R;
import selnotia.widget.SystemTipsDialog;

final class UserRegistProtocolClickListener implements View.OnClickListener {
    final UserRegistActivity activity;

    UserRegistProtocolClickListener(UserRegistActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
        SystemTipsDialog d = SystemTipsDialog.createDialog(activity);
        // The first and last arguments come from string resources; the middle one is the literal
        // "0".
        d.showTips(activity.getString(R.string.huashuo_user_protocol_tips),
					"0",
					activity.getString(R.string.huashuo_user_protocol)
					);
    }

}
