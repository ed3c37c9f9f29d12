/*
 * Runs on the UI handler after NetPdInfoCallback stores a reply. It applies responseJson and shows
 * the results, hides every loading indicator, then resets the loading and refresh flags so later
 * loads and pulls work.
 */
package selnotia.lbbs;

import android.view.View;

final class NetPdInfoRunnable
	implements Runnable
{
	final LbbsNetPdAddActivity activity;

	NetPdInfoRunnable(LbbsNetPdAddActivity activity)
	{
		this.activity = activity;
	}

    public void run()
    {
    	activity.onJsonLoaded(activity.responseJson);
    	activity.showResults();

    	activity.loadingLayout.hideAll();
    	activity.loadingView.setVisibility(View.GONE);
        activity.loadingMoreView.setVisibility(View.GONE);

        // Clearing loading allows the next request. onRefreshComplete() runs only after a pull-to-refresh.
        activity.loadingFlag = false;
        if(activity.refreshing)
            activity.listView.onRefreshComplete();
       activity.refreshing = false;
    }
}
