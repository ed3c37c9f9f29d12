/*
 * Click listener for one label tab of LbbsMainActivity: it restyles every label as unselected,
 * marks the chosen one and reloads nearby posts for it. The tab index is fixed at construction and
 * copied into the activity's labelIdx.
 */
package selnotia.lbbs;

import android.view.View;
import android.widget.TextView;

import selnotia.huashuo.R;

final class TabClickListener implements View.OnClickListener {
        final LbbsMainActivity activity;
        int index = 0;

        public TabClickListener(LbbsMainActivity activity, int _index) {
            this.activity = activity;
            index = _index;
        }

        @Override
        public void onClick(View view) {
            // All labels are reset first, so exactly one looks selected after the tap.
            int len = activity.label_views.length;
            for (int i = 0; i < len; i++) {
                ((TextView) activity.label_views[i]).setTextColor(activity.getResources().getColor(R.drawable.comm_black));
                activity.label_views[i].setBackgroundResource(R.drawable.pindao_label_normal);
            }
            activity.labelIdx = index;
            // The modulo keeps the index in range; for example, index 5 with 4 titles picks label
            // 1. label_views needs at least labelUrls.length entries.
            activity.labelIdx %= activity.labelUrls.length;
            ((TextView) (activity.label_views[activity.labelIdx])).setTextColor(activity.getResources().getColor(R.drawable.white));
            activity.label_views[activity.labelIdx].setBackgroundResource(R.drawable.pindao_label_chose);

            // The lists are cleared and the load starts only after labelIdx is updated, so the
            // load sees the new label.
            activity.clearLists();
            activity.loadNearbyPosts();
        }
    }
