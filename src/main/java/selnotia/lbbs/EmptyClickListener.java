/*
 * Click listener whose onClick body is empty, so views given it react to taps with no action.
 */
package selnotia.lbbs;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
        final LbbsMainActivity activity;

        EmptyClickListener(LbbsMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            // INTENTIONALLY DOES NOTHING
        }
    }
