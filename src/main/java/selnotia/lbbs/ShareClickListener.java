/*
 * Click listener that opens the shared CSShareLayout share dialog, passing the activity as both of
 * its first two arguments and null as the third.
 */
package selnotia.lbbs;

import android.view.View;

import selnotia.widget.CSShareLayout;

final class ShareClickListener implements View.OnClickListener {
        final LbbsMainActivity activity;

        ShareClickListener(LbbsMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            CSShareLayout.showShareDialog(activity,activity,null);
        }
    }
