/*
 * Lets a user whose kindPm is 0 or 1 remove an admin from the member grid with a long press.
 * Positions outside memberList and other kindPm values return false. The shared
 * visitorRequestClient, with pdRequestListener as its reply callback, and the pendingDialog are
 * built on first use.
 */
package selnotia.lbbs;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import selnotia.http.HttpRequester;
import selnotia.pindao.MemberItem;
import selnotia.widget.MyAlertDialog;

final class PindaoItemLongClickListener
implements AdapterView.OnItemLongClickListener {
  final LbbsMainCardListActivity activity;

  PindaoItemLongClickListener(LbbsMainCardListActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onItemLongClick(AdapterView parent, View view, int position, long id)
  {
    if ((this.activity.memberList == null) || (position >= this.activity.memberList.size()) || (position < 0))
      return false;
    if (this.activity.visitorRequestClient == null)
    {
      this.activity.visitorRequestClient = new HttpRequester(this.activity);
      this.activity.visitorRequestClient.setCallback(this.activity.pdRequestListener);
      this.activity.pendingDialog = MyAlertDialog.create(this.activity);
    }
    MemberItem member = (MemberItem)this.activity.memberList.get(position);
    Log.d(LbbsMainCardListActivity.TAG, "onItemLongClick-kind_pm:" + this.activity.kindPm);
    // This check runs after the client is created, so a long press by a user without the right
    // kindPm still builds the requester and the dialog.
    if ((this.activity.kindPm < 0) || (this.activity.kindPm > 1))
      return false;
    // Only members with role 2 get the dialog. pendingText is set first because the dialog title
    // and the reply toasts read it. Other roles still return true, so the press is consumed with
    // nothing shown.
    if (member.role == 2)
    {
      this.activity.pendingText = "删除管理员";
      this.activity.pendingDialog.setTitleText(this.activity.pendingText);
      this.activity.pendingDialog.setButtonListener(1, new DeleteAdminClickListener(this, member)).show();
    }
    return true;
  }
}
