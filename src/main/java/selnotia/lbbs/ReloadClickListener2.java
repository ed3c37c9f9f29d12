/*
 * Click listener that asks LbbsMainActivity to load its next page; its body matches
 * RetryClickListener.
 */
package selnotia.lbbs;

import android.view.View;

final class ReloadClickListener2 implements View.OnClickListener {
        final LbbsMainActivity activity;

        ReloadClickListener2(LbbsMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.loadNextPage();
        }
    }
