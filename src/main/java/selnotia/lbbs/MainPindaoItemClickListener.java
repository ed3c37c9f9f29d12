/*
 * Opens the user home of the tapped member from the main activity's member list, passing uid, name
 * and tx_id.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import selnotia.pindao.MemberItem;

final class MainPindaoItemClickListener implements AdapterView.OnItemClickListener {
    final LbbsMainActivity activity;

    MainPindaoItemClickListener(LbbsMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d(LbbsMainActivity.LOG_TAG, "pos:" + position);
        // Header rows are subtracted from the position to index memberList; with one header,
        // position 1 maps to the first member.
        MemberItem pindaoMember = (MemberItem) this.activity.memberList.get(position - this.activity.lv.getHeaderViewsCount());
        Intent intent = new Intent(this.activity, LbbsUserHomeActivity.class);
        intent.putExtra("uid", pindaoMember.memberId);
        intent.putExtra("name", pindaoMember.name);
        intent.putExtra("tx_id", pindaoMember.photoUrl);
        this.activity.startActivity(intent);
    }
}
