/*
 * Click listener that forwards every tap on its view to the owning activity's shareContent method,
 * holding only that activity reference.
 */
package selnotia.lbbs;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
        final LbbsMainActivity activity;

        ActionClickListener(LbbsMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.shareContent();
        }
    }
