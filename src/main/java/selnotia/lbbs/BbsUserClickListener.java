/*
 * Opens LbbsUserHomeActivity for the tapped member of the activity's memberList, passing memberId,
 * name and photoUrl as "uid", "name" and "tx_id".
 */
package selnotia.lbbs;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import selnotia.pindao.MemberItem;

final class BbsUserClickListener
implements AdapterView.OnItemClickListener {
  final LbbsMainCardListActivity activity;

  BbsUserClickListener(LbbsMainCardListActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    // The tapped position indexes memberList directly, so the list must have no header rows and
    // must follow the adapter's order.
    MemberItem member = (MemberItem)this.activity.memberList.get(position);
    Intent intent = new Intent(this.activity, LbbsUserHomeActivity.class);
    intent.putExtra("uid", member.memberId);
    intent.putExtra("name", member.name);
    intent.putExtra("tx_id", member.photoUrl);
    this.activity.startActivity(intent);
  }
}
