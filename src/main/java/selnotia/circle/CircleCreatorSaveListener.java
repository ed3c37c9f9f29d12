package selnotia.circle;

import android.view.View;

final class CircleCreatorSaveListener implements View.OnClickListener {
    final CircleCreatorActivity activity;

    CircleCreatorSaveListener(CircleCreatorActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        // Same action as CircleCreatorSubmitListener: a click only calls createCircle.
        activity.createCircle();
    }
}
