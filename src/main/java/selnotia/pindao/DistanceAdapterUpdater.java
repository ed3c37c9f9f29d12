/*
 * Posted by DistanceGroupLoader to install a new PindaoDistanceAdapter over the computed distance
 * groups. It then sets the list view's height to the height of its content.
 */
package selnotia.pindao;

import java.util.ArrayList;

import selnotia.util.ListViewUtils;

final class DistanceAdapterUpdater implements Runnable {
	final DistanceGroupLoader owner;
	final ArrayList list;

	DistanceAdapterUpdater(DistanceGroupLoader loader, ArrayList list) {
		owner = loader;
		this.list = list;
	}

	@Override
	public final void run() {
		owner.activity.huashuoList
				.setAdapter(new PindaoDistanceAdapter(owner.activity, list,
						owner.activity.infoParser, owner.activity.layoutHelper));
		ListViewUtils
				.setHeightToContent(owner.activity.huashuoList);
	}
}
