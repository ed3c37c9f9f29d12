package selnotia.circle;

import android.view.View;

/**
 * Forwards every click to saveCard; the clicked view is not used.
 */
final class MyCardSaveClickListener implements View.OnClickListener {
    final MyCardActivity activity;

    MyCardSaveClickListener(final MyCardActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.saveCard();
    }
}
