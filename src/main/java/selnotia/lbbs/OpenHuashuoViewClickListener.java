/*
 * Leaves the post list and opens HuashuoViewActivity when clicked.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.view.View;

import selnotia.huashuo.HuashuoViewActivity;

final class OpenHuashuoViewClickListener implements View.OnClickListener {

    final LbbsPostListActivity activity;

    OpenHuashuoViewClickListener(LbbsPostListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, HuashuoViewActivity.class);
        // finish only marks this activity to close, so the launch below still runs from it.
        activity.finish();

        activity.startActivityNoResult(intent);
    }

}
