/*
 * Opens LbbsUserHomeActivity for a reply's author, passing uid, user name and tx id as the "uid",
 * "name" and "tx_id" extras. The reply is read when the click happens, so it must be non-null by
 * then.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.view.View;

public final class UserHomeClickListener3 implements View.OnClickListener {
    final LbbsPostViewActivity activity;
    ReplyItem reply = null;

    public UserHomeClickListener3(LbbsPostViewActivity lbbsPostViewActivity, ReplyItem replyItem) {
        this.activity = lbbsPostViewActivity;
        this.reply = replyItem;
    }

    public final void onClick(View v) {
        Intent intent = new Intent(this.activity, LbbsUserHomeActivity.class);
        intent.putExtra("uid", this.reply.uid);
        intent.putExtra("name", this.reply.userName);
        intent.putExtra("tx_id", this.reply.txId);
        this.activity.startActivity(intent);
    }
}
