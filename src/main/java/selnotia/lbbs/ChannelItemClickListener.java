/*
 * Item-click handler for the related-channel list: it maps the clicked row to an entry in
 * cachedPosts and opens either the add-channel screen or another channel page.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

final class ChannelItemClickListener implements AdapterView.OnItemClickListener {
        final LbbsMainActivity activity;

        ChannelItemClickListener(LbbsMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            Log.d(activity.LOG_TAG, "pos:"+position);
            // CHECK NON-EXISTED

            position -= activity.lv.getHeaderViewsCount();
            if (position < 0 || position >= activity.cachedPosts.size()) {
                return;
            }
            NewsItem ki = (NewsItem) activity.cachedPosts.get(position);

            // Only the fixed entry at index 0, added for managers, opens LbbsNetPdAddActivity,
            // with request code 100.
            if (position == 0 && ki.title!=null && ki.title.equals("关联频道")) {
                Intent i = new Intent(activity, LbbsNetPdAddActivity.class);
                i.putExtra("kind_id", activity.bbs_id);
                i.putExtra("kind", activity.title);
                activity.startActivityForResult(i, 100);
            } else {
                // Any other row opens a new LbbsMainActivity for that channel's id and title, with
                // user_num and label both 0.
                Intent i = new Intent(activity, LbbsMainActivity.class);
                i.putExtra("kind_id",ki.id);
                i.putExtra("kind",ki.title);
                i.putExtra("user_num",0);
                i.putExtra("label", 0);
                activity.startActivity(i);
            }
        }
    }
