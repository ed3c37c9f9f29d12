/*
 * Click listener for the main tabs of LbbsMainActivity: it switches pdIdx, shows the label bar
 * only on tab 0, highlights the tab and refreshes the data.
 */
package selnotia.lbbs;

import android.view.View;
import android.widget.Toast;

final class TabSwitchClickListener implements View.OnClickListener {
        final LbbsMainActivity activity;
        int index = 0;

        public TabSwitchClickListener(LbbsMainActivity activity, int _index) {
            this.activity = activity;
            index = _index;
        }

        @Override
        public void onClick(View view) {

            // Switching is refused with a toast while a load runs, but tapping the current tab
            // again still refreshes it.
            if (activity.isLoading() && activity.pdIdx!=index) {
                Toast.makeText(activity,"网络任务处理中，无法切换...",Toast.LENGTH_LONG).show();
                return;
            }
            activity.pdIdx = index;
            activity.labels_areas.setVisibility(View.GONE);
            if (activity.pdIdx==0)
                activity.labels_areas.setVisibility(View.VISIBLE);
            activity.highlightTab(activity.pdIdx);
            activity.refreshData();
        }
    }
