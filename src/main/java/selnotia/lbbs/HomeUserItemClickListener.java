/*
 * Opens another user home screen for the tapped visitor, passing the member id as uid, the name,
 * and the photo URL as tx_id, the same extras OpenReplyUserListener passes. pos indexes
 * visitorList directly, with no header offset.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import selnotia.pindao.PindaoMember;

final class HomeUserItemClickListener implements AdapterView.OnItemClickListener {
    final LbbsUserHomeActivity activity;
    HomeUserItemClickListener( LbbsUserHomeActivity a ) {
        activity = a;
    }
    public void onItemClick( AdapterView parent, View v, int pos, long id ) {
        PindaoMember m = activity.visitorList.get(pos);
        Intent intent = new Intent( activity, LbbsUserHomeActivity.class );
        intent.putExtra("uid", m.memberId);
        intent.putExtra("name",m.name);
        intent.putExtra("tx_id", m.photoUrl);
        activity.startActivity(intent);
    }
}
