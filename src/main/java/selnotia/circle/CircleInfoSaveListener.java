package selnotia.circle;

import android.view.View;

final class CircleInfoSaveListener implements View.OnClickListener {
    final CircleInfoActivity activity;

    CircleInfoSaveListener(CircleInfoActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        // A click only calls modifyCircleInfo; the clicked view is unused.
        activity.modifyCircleInfo();
    }
}
