package selnotia.sns;

import android.view.View;

final class PaintBoardClickListener implements View.OnClickListener {
    final UserMsgActivity activity;

    PaintBoardClickListener(UserMsgActivity userMsgActivity) {
        activity = userMsgActivity;
    }

    @Override
    public final void onClick(View view) {
        // Tapping the paint board button only opens the doodle dialog.
        activity.showTuyaDialog();
    }
}
