package selnotia.circle;

import android.view.View;

final class MyCardReloadClickListener implements View.OnClickListener {
    final MyCardActivity activity;

    MyCardReloadClickListener(final MyCardActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        // A click only calls queryCard on the activity; the clicked view is unused.
        activity.queryCard();
    }
}
