package selnotia.circle;

import android.view.View;

/**
 * Forwards every click to saveCard; the clicked view is not used.
 */
final class MyCardRefreshClickListener implements View.OnClickListener {
    final MyCardActivity activity;

    MyCardRefreshClickListener(final MyCardActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.saveCard();
    }
}
