/*
 * Attaches the freshly built adapter to listView on the handler's thread; the list state is saved
 * before setAdapter and restored after it, so the scroll position survives the swap.
 */
package selnotia.lbbs;

import android.os.Parcelable;

final class MemsRestoreStateRunnable implements Runnable{
	final MemsAdapterSetupRunnable owner;
	
	MemsRestoreStateRunnable(MemsAdapterSetupRunnable owner)
	{
		this.owner = owner;
	}
	
	
	@Override
	public final void run() {

		Parcelable listState = owner.owner.activity.listView.onSaveInstanceState();

		owner.owner.activity.listView.setAdapter( owner.owner.activity.adapter );

		owner.owner.activity.listView.onRestoreInstanceState(listState);

		// Exactly pageSize members, for example 20 of 20 after the first full page, sends the list
		// to the top instead.
		if(owner.owner.activity.allItems != null && owner.owner.activity.allItems.size() == owner.owner.activity.pageSize )
		{
			owner.owner.activity.listView.setSelection(0);
		}

		// -2 marks that no further page exists, so read-more is offered only in the other case.
		if(owner.owner.activity.pageIndex != -2)
		{
			owner.owner.activity.loadingStatus.showReadMore();
		}
	}
}
