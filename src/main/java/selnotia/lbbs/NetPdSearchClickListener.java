/*
 * Click handler that asks the channel-add screen to load its next page, keeping the current list.
 */
package selnotia.lbbs;

import android.view.View;

final class NetPdSearchClickListener implements android.view.View.OnClickListener
{
    final LbbsNetPdAddActivity activity;

    NetPdSearchClickListener(LbbsNetPdAddActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        activity.loadNextPage();
    }
}
