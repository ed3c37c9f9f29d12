/*
 * Sets up a PindaoActivity. It reads the page span count from resources, builds a 150x150 image
 * cache with a default bitmap, creates the list cacher and parser, loads the stored list and
 * schedules its refresh. It then builds the views and pages, adds one page view per
 * Configure.pageCount to the scroll layout, and wires page changes. StartLoaderRunnable is posted
 * 200 ms later.
 */
package selnotia.pindao;

import android.os.Handler;

import selnotia.image.CutImgCache;
import selnotia.huashuo.R;

final class PindaoActivityInitializer implements Runnable {
	final PindaoActivity activity;
	
	PindaoActivityInitializer(PindaoActivity act) {
		activity = act;
	}
	
	@Override
	public final void run() {
		activity.spanCount = activity.getResources().
			getInteger(R.integer.pindao_list_min_size);
		activity.imageLoader = new CutImgCache(activity, 150, 150);
      	activity.imageLoader.defaultBitmap = activity.imageLoader.loadResource(R.drawable.chanel_picture_nature);
		activity.pindaoListStore = new PindaoInfoCacher(activity, 
				activity.dbHelper, activity.imageLoader, true, activity.pageListener, activity);
		activity.infoParser = new PindaoInfoParser(activity);
		activity.pindaoList = activity.pindaoListStore.loadPindaoList();
		activity.pindaoListStore.scheduleRefresh();
		activity.initViews();
    	activity.rebuildPages();
    	for(int i = 0; i < com.pelsarix.laucher.util.Configure.pageCount; i ++) {
    		activity.scrollLayout.addView(activity.createPageView(i));
    	}
    	activity.scrollLayout.setPageChangeListener(new PindaoPageSelectedListener(this));
        final Handler handler = new Handler();
        handler.postDelayed(new StartLoaderRunnable(this), 200);
	}
}
