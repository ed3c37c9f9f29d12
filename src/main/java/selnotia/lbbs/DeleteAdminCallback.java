/*
 * Handles the server's reply to an admin-removal request and reports the result in a toast that
 * starts with the activity's pendingText. On success it removes currentMember from memberList and
 * refreshes the grid adapter. If either of those is missing, it reloads everything with
 * requestNetData instead. On failure it appends the server's "msg" when there is a reply. Every
 * path returns false.
 */
package selnotia.lbbs;

import android.widget.Toast;

import selnotia.http.RequestCallback;

import org.json.JSONObject;

final class DeleteAdminCallback
  implements RequestCallback
{
  final LbbsMainCardListActivity activity;

  DeleteAdminCallback(LbbsMainCardListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onRequestStart()
  {
  }

  @Override
  public final boolean onRequestEnd(JSONObject json)
  {
    return false;
  }

  @Override
  public final boolean onResponse(JSONObject json)
  {
    // The grid's adapter must be a MemberGridAdapter, or this cast throws before the try block is
    // entered.
    MemberGridAdapter adapter = (MemberGridAdapter)this.activity.memberGridView.getAdapter();
    try
    {
      if ((json != null) && (json.getBoolean("ret")))
      {
        Toast.makeText(this.activity, this.activity.pendingText + "成功", Toast.LENGTH_SHORT).show();
        if ((this.activity.currentMember == null) || (adapter == null))
        {
          this.activity.requestNetData();
          return false;
        }
        this.activity.memberList.remove(this.activity.currentMember);
        adapter.notifyDataSetChanged();
        return false;
      }

      String reason = "";
      if (json != null)
        reason = "原因：" + json.getString("msg");
      Toast.makeText(this.activity, this.activity.pendingText + "失败！" + reason, Toast.LENGTH_SHORT).show();
      return false;
    }
    catch (Exception e)
    {
      // A JSON error, such as a missing "ret" or "msg" key, ends in a plain failure toast with no
      // reason.
      Toast.makeText(this.activity, this.activity.pendingText + "失败！", Toast.LENGTH_SHORT).show();
    }
    return false;
  }
}
