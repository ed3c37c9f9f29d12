/*
 * Opens LbbsUserHomeActivity for the member given at construction and passes the member's uid,
 * name and txId as extras.
 */
package selnotia.circle;

import android.content.Intent;
import android.view.View;

import selnotia.model.CircleMember;
import selnotia.lbbs.LbbsUserHomeActivity;

final class CircleCheckUserHomeClickListener implements View.OnClickListener {
    final CircleCheckUserActivity activity;
    final CircleMember user;

    CircleCheckUserHomeClickListener(CircleCheckUserActivity a, CircleMember u) {
        activity = a;
        user = u;
    }

    @Override
    public void onClick(View v) {
        // 打开用户主页
        Intent i = new Intent(activity, selnotia.lbbs.LbbsUserHomeActivity.class);
        // The keys "uid", "name" and "tx_id" must match the ones the receiving activity reads.
        i.putExtra("uid", user.uid);
        i.putExtra("name", user.name);
        i.putExtra("tx_id", user.txId);
        activity.startActivity(i);
    }
}
