/*
 * Opens the home screen of a sub-reply's author, starting it from the adapter's context and
 * passing uid, name and tx_id from the reply. The reply is read at click time, so it must be
 * non-null by then.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.view.View;

final class OpenReplyUserListener implements View.OnClickListener {
    final SubReplyAdapter adapter;
    SubReplyItem reply = null;
    public OpenReplyUserListener( SubReplyAdapter adapter, SubReplyItem r )
    {
        this.adapter = adapter;
        reply = r;
    }
    @Override
        public final void onClick(View v) {
            Intent intent = new Intent(adapter.context, LbbsUserHomeActivity.class);
            intent.putExtra("uid",reply.uid);
            intent.putExtra("name",reply.userName);
            intent.putExtra("tx_id",reply.txId);
            adapter.context.startActivity(intent);
        }

}
