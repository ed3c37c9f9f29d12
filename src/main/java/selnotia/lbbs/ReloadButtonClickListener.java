/*
 * Reload button handler: resets the channel list and paging, then requests the first page again.
 */
package selnotia.lbbs;

import android.view.View;

final class ReloadButtonClickListener 
implements android.view.View.OnClickListener
{
    final LbbsNetPdAddActivity activity;

    ReloadButtonClickListener(LbbsNetPdAddActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        activity.resetList();
        activity.loadNextPage();
    }
}
