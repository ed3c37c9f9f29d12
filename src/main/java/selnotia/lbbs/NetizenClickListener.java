/*
 * Click handler that calls addFriend(2) unless friendRelation is already 2; in that case it only
 * shows a short toast.
 */
package selnotia.lbbs;

import android.view.View;
import android.widget.Toast;

final class NetizenClickListener implements View.OnClickListener
{
    final LbbsUserHomeActivity activity;
    NetizenClickListener( LbbsUserHomeActivity activity )
    {
        this.activity = activity;
        return;
    }
	public final void onClick(View v)
	{
		if(activity.friendRelation!=2)
		     activity.addFriend(2);
		else Toast.makeText(activity,"你们已经是网友", Toast.LENGTH_SHORT).show();
	}
}
