/*
 * Click handler that opens the given activity class and passes the activity's uid, userName and
 * txId as the extras uid, name and tx_id.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.view.View;

final class StartActivityClickListener implements View.OnClickListener
{
    final LbbsUserHomeActivity activity;
    
    Class targetClass = null;
    
    public StartActivityClickListener(LbbsUserHomeActivity activity, Class targetClass)
    {
        this.activity = activity;
        
        this.targetClass = targetClass;
    }
    public void onClick(View v)
    {
       Intent i = new Intent(activity, targetClass);

        // The extras are read at click time, so they carry the activity's values as they are at
        // that moment.
        i.putExtra("uid", activity.uid);
        i.putExtra("name", activity.userName);
        i.putExtra("tx_id", activity.txId);

        activity.startActivity(i);
    }
}
