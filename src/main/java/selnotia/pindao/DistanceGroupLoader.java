/*
 * Splits the activity's "huashuo_pd" items into distance bands and keeps only the bands that hold
 * items. It then posts them to the activity's delayHandler, where DistanceAdapterUpdater shows
 * them.
 */
package selnotia.pindao;

import java.util.ArrayList;

/**
 * 负责分组，列表
 * */
final class DistanceGroupLoader implements Runnable {
	final PindaoDTActivity activity;

	DistanceGroupLoader(PindaoDTActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.huashuoItems = activity.getItemsByType("huashuo_pd") ;
		ArrayList dgs = new ArrayList() ;
		// These are the upper bounds of the bands. Each band runs from the previous bound,
		// starting at -1, up to this one. The title comes from the previous bound, so the band up
		// to 1000 is titled "离你0m" and the band from 1000 to 10000 is titled "1km".
		int[] splitedInterval = {1000,10000,50000,300000,Integer.MAX_VALUE};
		int prevDis = -1 ;
		String[] splitedTitle = {"离你0m","1km","10km","50km","300km",">300km"};
		int cur = 0 ;
		for (int i = 0; i < splitedInterval.length; i ++) {
			int interval = splitedInterval[i] ;
			DistanceGroup dg = new DistanceGroup() ;
			dg.name = splitedTitle[cur] ;
			dg.distance = interval ;
			dg.items = activity.filterByDistance(activity.huashuoItems, prevDis, interval) ;
			if(dg.items != null && dg.items.size() > 0){
				dgs.add(dg) ;
			}
			cur = i+1 ;
			prevDis = interval ;
		}
		// The view update is posted to delayHandler rather than done on this thread.
		activity.delayHandler.post(new DistanceAdapterUpdater(this,dgs)) ;
	}
}
