/*
 * Click handler that calls addFriend(1) while friendRelation is neither 1 nor 2; for either of
 * those values it only shows a short toast.
 */
package selnotia.lbbs;

import android.view.View;
import android.widget.Toast;

final class VisitorClickListener implements View.OnClickListener
{
    final LbbsUserHomeActivity activity;
    VisitorClickListener( LbbsUserHomeActivity activity )
    {
        this.activity = activity;
        return;
    }
	public final void onClick(View v)
	{
		if(activity.friendRelation!=1&&activity.friendRelation!=2)
		     activity.addFriend(1);
		else Toast.makeText(activity,"你们已经是网友", Toast.LENGTH_SHORT).show();
	}
}
