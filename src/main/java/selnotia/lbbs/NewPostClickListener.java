/*
 * Click listener that opens LbbsNewPostActivity for the current channel, passing the channel's id
 * as kind_id and its title as kind in the intent extras.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.view.View;

final class NewPostClickListener implements View.OnClickListener {
        final LbbsMainActivity activity;

        NewPostClickListener(LbbsMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            Intent i = new Intent(activity,LbbsNewPostActivity.class);
            i.putExtra("kind_id",activity.bbs_id);
            i.putExtra("kind",activity.title);
            activity.startActivity(i);
        }
    }
