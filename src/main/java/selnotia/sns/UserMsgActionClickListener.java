/*
 * One button whose action depends on sendState: 1 reloads the messages, 2 sends with empty text,
 * and any other value does nothing.
 */
package selnotia.sns;

import android.view.View;

final class UserMsgActionClickListener implements View.OnClickListener {
    final UserMsgActivity activity;

    UserMsgActionClickListener(UserMsgActivity userMsgActivity) {
        activity = userMsgActivity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.sendState == 1)
            activity.loadMessages();
        else if (activity.sendState == 2)
            activity.sendMessage("");
    }
}
