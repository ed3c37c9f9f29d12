/*
 * Runnable posted to the activity's handler to redraw the service list after an icon loads; it
 * does nothing while the adapter is still null.
 */
package selnotia.basic;

final class ShopServiceAdapterRefresher implements Runnable {

	ShopServiceIconLoader owner;

	ShopServiceAdapterRefresher(ShopServiceIconLoader owner){
		this.owner = owner;
	}

	public void run() {
		if(owner.activity.serviceAdapter != null){
			owner.activity.serviceAdapter.notifyDataSetChanged();
		}
	}

}
