/*
 * When tapped, shows a delete confirmation dialog for one sub-reply, but only for replies the user
 * may manage. Its positive button hands off to DeleteReplyListener, which reaches the adapter and
 * the reply through this object's fields.
 */
package selnotia.lbbs;

import android.app.AlertDialog;
import android.view.View;

import selnotia.util.ScreenUtil;
import selnotia.widget.CommTextView;
import selnotia.huashuo.R;

public final class ReplyDialogListener implements View.OnClickListener {
    final SubReplyAdapter adapter;
    SubReplyItem reply = null;
    public ReplyDialogListener(SubReplyAdapter adapter, SubReplyItem s)
    {
        this.adapter = adapter;
        reply = s;
    }
    @Override
        public final void onClick(View v) {
            // A null reply, or one without canManage, makes the tap do nothing.
            if(reply != null && reply.canManage ) {
                CommTextView tv = new CommTextView(adapter.context);
                tv.setTextSize(ScreenUtil.dipToPx(adapter.context,12.0));
                tv.setBackgroundResource(R.drawable.transparent);
                tv.setPadding(10,10,10,10);
                tv.setText(""+reply.content+"");
                // The dialog shows the reply's text in the body, and the negative button has a
                // null listener, so it only closes the dialog.
                AlertDialog dialog = new AlertDialog.Builder(adapter.context)
                .setTitle("删除评论")
                .setView(tv)
                .setPositiveButton("删除",new DeleteReplyListener(this))
                .setNegativeButton("取消", null)
                .create();
                dialog.show();
            }
        }
}
