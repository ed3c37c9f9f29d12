/*
 * Sets up a PindaoDTActivity in a fixed order. It builds a 120x120 image cache with a default
 * bitmap, creates the list cacher and parser, loads the stored list and schedules its refresh, and
 * builds the views. Only after that does it post a DTDelayedStarter 200 ms later to begin network
 * work.
 */
package selnotia.pindao;

import android.os.Handler;

import selnotia.image.CutImgCache;
import selnotia.huashuo.R;

final class DTActivityInitializer implements Runnable {
	final PindaoDTActivity activity;
	
	DTActivityInitializer(PindaoDTActivity act) {
		activity = act;
	}
	
	@Override
	public final void run() {
		activity.imageLoader = new CutImgCache(activity, 120, 120);
        activity.imageLoader.defaultBitmap = activity.imageLoader.loadResource(R.drawable.chanel_picture_nature);
        activity.pindaoList = new PindaoInfoCacher(activity, 
        		activity.dbHelper, activity.imageLoader, true, activity.callback, activity);
	    activity.infoParser = new PindaoInfoParser(activity);
	    activity.allItems = activity.pindaoList.loadPindaoList();
	    activity.pindaoList.scheduleRefresh();
	    activity.initLayoutMetrics();
        activity.bindViews();
       	activity.updateLoginTips();
      	Handler hdr = new Handler(); 
		hdr.postDelayed(new DTDelayedStarter(this), 200);
	}
}
