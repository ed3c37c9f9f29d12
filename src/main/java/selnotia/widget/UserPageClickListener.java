/*
 * Opens the profile of a post's author from a PostPreViewLayout, passing uid, name and tx_id as
 * extras.
 */
package selnotia.widget;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import selnotia.basic.UserHomeActivity;
import selnotia.lbbs.LbbsUserHomeActivity;

final class UserPageClickListener implements View.OnClickListener
{
    final PostPreViewLayout layout;

    
    UserPageClickListener(PostPreViewLayout layout)
    {
        this.layout = layout;
    }
    
    
    @Override
    public final void onClick(View v)
    {
        Log.d(PostPreViewLayout.TAG, "into userPageListener - onclick");
        Intent it=null;
        
        // An author uid equal to the layout's extraInfo opens UserHomeActivity, and any other uid
        // opens LbbsUserHomeActivity. uid must be non-null, since equals is called on it.
        if(this.layout.postData.uid.equals(this.layout.extraInfo ))
        {
            it = new Intent(layout.getContext(), UserHomeActivity.class);
        }
        else
        {
            it = new Intent(layout.getContext(), LbbsUserHomeActivity.class);
        }
        
        it.putExtra("uid", this.layout.postData.uid);
        it.putExtra("name", this.layout.postData.userName);
        it.putExtra("tx_id", this.layout.postData.txId);
        this.layout.getContext().startActivity(it);
    }
}
