package selnotia.basic;

import android.view.View;

/**
 * Refresh button. Each click calls onAvatarClick on the home activity again.
 */
final class UserHomeRefreshClickListener implements View.OnClickListener {
    final UserHomeActivity activity;

    UserHomeRefreshClickListener(UserHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onAvatarClick();
    }
}
