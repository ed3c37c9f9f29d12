/*
 * Rebinds the list to the freshly built adapter on the handler thread while keeping the user's
 * scroll position. It then shows the read-more row while pages remain.
 */
package selnotia.lbbs;

import android.os.Parcelable;

final class ListRestoreRunnable
	implements Runnable
{
	final AdapterSetupRunnable owner;

	ListRestoreRunnable(AdapterSetupRunnable adapterSetupRunnable) {
		this.owner = adapterSetupRunnable;
	}

    public void run()
    {
        // setAdapter resets the scroll position, so the state is saved first and restored
        // afterwards.
        Parcelable parcelable = owner.owner.activity.listView.onSaveInstanceState();
        owner.owner.activity.listView.setAdapter(owner.owner.activity.adapter);
        owner.owner.activity.listView.onRestoreInstanceState(parcelable);
        // A list exactly one page long is a first load: with pageLength 20 and 20 items it scrolls
        // to the top, but with 40 items the restored position stays.
        if(owner.owner.activity.dataList != null && owner.owner.activity.dataList.size() == owner.owner.activity.pageLength)
            owner.owner.activity.listView.setSelection(0);
        // pageIndex -2 marks that the last page was reached, so no read-more row is shown.
        if(owner.owner.activity.pageIndex != -2)
            owner.owner.activity.loadingLayout.showReadMore();
    }
}
