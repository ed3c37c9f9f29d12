package selnotia.lbbs;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import selnotia.pindao.MemberItem;

/**
 * Opens the home page of the tapped memList member, passing its id, name and photo URL as extras.
 */
final class UserHomeClickListener2
implements AdapterView.OnItemClickListener {
  final LbbsMainCardListActivity activity;

  UserHomeClickListener2(LbbsMainCardListActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    // Position indexes memList directly, so header rows in this list would shift it.
    MemberItem member = (MemberItem)this.activity.memList.get(position);
    Intent intent = new Intent(this.activity, LbbsUserHomeActivity.class);
    intent.putExtra("uid", member.memberId);
    intent.putExtra("name", member.name);
    intent.putExtra("tx_id", member.photoUrl);
    this.activity.startActivity(intent);
  }
}
