/*
 * Switches the channel-add screen to mode 2, then clears the list and loads its first page.
 */
package selnotia.lbbs;

import android.view.View;

final class SearchTypeClickListener implements View.OnClickListener
{
    final LbbsNetPdAddActivity activity;

    SearchTypeClickListener(LbbsNetPdAddActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        activity.mode = 2;
        activity.resetList();
        activity.loadNextPage();
    }
}
