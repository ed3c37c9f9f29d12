/*
 * Sends the admin-removal request for one member with the member's uid, the device udid and the
 * board's kind id. Before sending, it records that member as the activity's currentMember, which
 * is the entry DeleteAdminCallback removes on success.
 */
package selnotia.lbbs;

import android.view.View;

import selnotia.pindao.MemberItem;
import selnotia.huashuo.R;

final class DeleteAdminClickListener
implements View.OnClickListener {
  final PindaoItemLongClickListener listener;
  final MemberItem member;

  DeleteAdminClickListener(PindaoItemLongClickListener listener, MemberItem pindaoMember) {
    this.listener = listener;
    this.member = pindaoMember;
  }

  @Override
  public final void onClick(View view)
  {
    this.listener.activity.currentMember = this.member;
    this.listener.activity.visitorRequestClient.request(R.string.pindao_manager_del_url, new Object[] { "uid", this.member.memberId, "phone_uid", this.listener.activity.udid, "kind_id", this.listener.activity.kindId });
  }
}
