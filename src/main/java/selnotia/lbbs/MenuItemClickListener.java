/*
 * Handles one entry of the post's action popup. It first resets the button animation and closes
 * the popup, then acts on the action code. Codes 0, 1 and 2 join the topic, switch the reply order
 * and open the share dialog. Any other code finishes this activity and starts
 * HuashuoViewMenuActivity.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.view.View;

import selnotia.huashuo.HuashuoViewMenuActivity;

final class MenuItemClickListener implements View.OnClickListener {
    final LbbsPostViewActivity activity;
    int action;
    Class[] menuClasses = new Class[]{HuashuoViewMenuActivity.class, null, null, null};

    public MenuItemClickListener(LbbsPostViewActivity lbbsPostViewActivity, int action) {
        this.activity = lbbsPostViewActivity;
        this.action = action;
    }

    public final void onClick(View v) {
        this.activity.animateButton(false);
        this.activity.actionPopup.dismiss();
        if (this.action == 0) {
            this.activity.joinTopic();
        } else if (this.action == 1) {
            this.activity.switchReplyOrder();
        } else if (this.action == 2) {
            this.activity.showShareDialog();
        } else {
            Intent intent = new Intent(this.activity, HuashuoViewMenuActivity.class);
            this.activity.finish();
            this.activity.startActivityNoResult(intent);
        }
    }
}
