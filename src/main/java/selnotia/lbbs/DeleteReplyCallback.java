/*
 * Handles the server's answer to a sub-reply delete request. On success it shows a toast and drops
 * the reply from the owning adapter's list, then redraws the list. Otherwise it shows the server's
 * message.
 */
package selnotia.lbbs;

import android.widget.Toast;

import org.json.JSONObject;

import selnotia.http.RequestCallback;

final class DeleteReplyCallback implements RequestCallback
{
    final DeleteReplyListener parent;
    DeleteReplyCallback( DeleteReplyListener l )
    {
        parent = l;
    }
    public void onRequestStart(){
    }
    public boolean onRequestEnd(JSONObject ret)
    {
        try {
            // A null response, or one whose "ret" flag is false, takes the failure branch; a
            // missing "ret" key throws and is only printed.
            if( ret != null && ret.getBoolean("ret") ) {
                Toast.makeText( parent.parent.adapter.context, ""+"删除评论成功!", Toast.LENGTH_SHORT ).show();
                // With no item list, success shows the toast and nothing is removed.
                if( parent.parent.adapter.items != null)  {
                    parent.parent.adapter.items.remove(parent.parent.reply);
                    parent.parent.adapter.notifyDataSetChanged();
                }
            } else {
                String msg = "";
                if(ret != null)
                    msg += ret.getString("msg");
                Toast.makeText( parent.parent.adapter.context, ""+msg, Toast.LENGTH_SHORT ).show();
                // Failure returns false, while success and caught exceptions return true.
                return false;
            }
        } catch( Exception e ) {
            e.printStackTrace();
        }
        return true;
    }
    public boolean onResponse( JSONObject ret) {
        return false;
    }
}
