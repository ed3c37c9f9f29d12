package selnotia.circle;

import android.view.View;

final class CircleCreatorSubmitListener implements View.OnClickListener {
    final CircleCreatorActivity activity;

    CircleCreatorSubmitListener(CircleCreatorActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        // Same action as CircleCreatorSaveListener: a click only calls createCircle.
        activity.createCircle();
    }
}
