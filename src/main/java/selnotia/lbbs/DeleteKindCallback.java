/*
 * Handles the server's reply to unlinking a related channel. On success it removes the activity's
 * pdItem from pdList and refreshes the pdGridView adapter. On failure it shows the server's "msg"
 * when there is a reply. onRequestEnd clears loading, and both callbacks return false.
 */
package selnotia.lbbs;

import android.widget.Toast;

import selnotia.http.RequestCallback;

import org.json.JSONObject;

final class DeleteKindCallback
  implements RequestCallback
{
  final LbbsMainCardListActivity activity;

  DeleteKindCallback(LbbsMainCardListActivity activity)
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
    // The loading flag is cleared after every reply.
    this.activity.loading = false;
    return false;
  }

  @Override
  public final boolean onResponse(JSONObject json)
  {
    ChannelGridAdapter adapter = (ChannelGridAdapter)this.activity.pdGridView.getAdapter();
    try
    {
      if ((json != null) && (json.getBoolean("ret")))
      {
        Toast.makeText(this.activity, "删除关联频道成功！", Toast.LENGTH_LONG).show();
        // If pdList or the adapter is missing, the list is left as it is, but the success toast is
        // still shown.
        if ((this.activity.pdList != null) && (adapter != null))
        {
          this.activity.pdList.remove(this.activity.pdItem);
          adapter.notifyDataSetChanged();
        }
      }
      else
      {
        String reason = "";
        if (json != null)
          reason = "原因：" + json.getString("msg");
        Toast.makeText(this.activity, "删除关联频道失败！" + reason, Toast.LENGTH_LONG).show();
      }
    }
    catch (Exception e)
    {
      // A JSON error only prints a stack trace, so the user sees no toast.
      e.printStackTrace();
    }
    return false;
  }
}
