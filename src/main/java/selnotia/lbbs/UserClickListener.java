/*
 * Opens a user's home page when a post's author is tapped. It chooses the own-home screen when the
 * post's uid equals the adapter's udid, otherwise the forum user screen, and passes uid, name and
 * tx_id as extras.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.view.View;

import selnotia.basic.UserHomeActivity;

final class UserClickListener implements View.OnClickListener
{
    final BbsKindAdapter owner;
    PostItem item;

    public UserClickListener(BbsKindAdapter adapter, PostItem i)
    {
        this.owner = adapter;
        item = null;
        item = i;
    }

    public void onClick(View view)
    {
        if(item != null)
        {
            Intent intent;
            // item.uid must not be null, or equals throws; a null item makes the click do nothing.
            if(item.uid.equals(owner.udid))
                intent = new Intent(owner.context, UserHomeActivity.class);
            else
                intent = new Intent(owner.context, LbbsUserHomeActivity.class);
            intent.putExtra("uid", item.uid);
            intent.putExtra("name", item.userName);
            intent.putExtra("tx_id", item.txId);
            owner.context.startActivity(intent);
        }
    }
}
