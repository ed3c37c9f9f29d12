package selnotia.huashuo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import selnotia.lbbs.LbbsUserHomeActivity;
import selnotia.pindao.PindaoMember;

final class UserItemClickListener implements AdapterView.OnItemClickListener {
  final HuashuoShequnMainActivity activity;

  UserItemClickListener(HuashuoShequnMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position,
      long id) {
    // Position indexes members directly, so the grid must have no header rows and must match
    // that list's order.
    PindaoMember item = (PindaoMember) activity.members.get(position);
    Intent i = new Intent(activity, LbbsUserHomeActivity.class);
    i.putExtra("uid", item.memberId);
    i.putExtra("name", item.name);
    // The "tx_id" extra carries the member's photoUrl.
    i.putExtra("tx_id", item.photoUrl);
    activity.startActivity(i);
  }
}
