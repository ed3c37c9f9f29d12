package selnotia.basic;

import android.view.View;

/**
 * Avatar view. Each click calls onAvatarClick on the home activity again.
 */
final class UserHomeAvatarClickListener implements View.OnClickListener {
    final UserHomeActivity activity;

    UserHomeAvatarClickListener(UserHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onAvatarClick();
    }
}
