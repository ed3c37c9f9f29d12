/*
 * Base ActivityGroup that several screens can share for image caches, single-track audio, slide
 * transitions and a notification receiver. Caches passed to onCacheAdded are recycled in
 * onDestroy, while caches passed to registerCache are only looked up by size. onPrePlay and
 * onPlayCompleted keep at most one AudioPlayLayout playing, and onPause stops it. Groups launched
 * with user_start false listen for "notify-center:action" and turn Back into a toggle broadcast.
 */
package selnotia.basic;

import android.app.ActivityGroup;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import selnotia.image.CacheAddListener;
import selnotia.image.CacheProvider;
import selnotia.image.ImageCache;
import selnotia.widget.AudioPlayCallback;
import selnotia.widget.AudioPlayLayout;
import selnotia.widget.TabColorLayout;
import selnotia.widget.TitleLayout;
import selnotia.huashuo.MenuState;
import selnotia.huashuo.R;

import java.util.ArrayList;
import java.util.List;

public class SelnotiaActivityGroup extends ActivityGroup
	implements CacheAddListener, CacheProvider, AudioPlayCallback {

	public static String logTag = "SelnotiaActivityGroup-TAG";

    protected List imgUtils = new ArrayList(); // recycled in onDestroy
    protected List imgUtilCache = new ArrayList(); // for img-caching

    protected AudioPlayLayout nowAudioPlay = null;

	private long lastTime = 0;

    /**
     * Collects caches for recycling in onDestroy and ignores null. A cache added twice is recycled
     * twice.
     */
    @Override
    public final void onCacheAdded(ImageCache util) {

        if (util != null)
            imgUtils.add(util);
    }

    /**
     * Makes a cache findable by getCache but does not schedule it for recycling.
     */
    @Override
    public final boolean registerCache(ImageCache util) {

        if (util == null)
            return false;

        imgUtilCache.add(util);

        return true;
    }

    /**
     * Linear search by exact size. With two caches of 100x100, the one registered first is
     * returned. Non-positive sizes or an empty registry give null.
     */
    @Override
    public final ImageCache getCache(int scaleWidth, int scaleHeight) {

        if (scaleWidth <= 0 || scaleHeight <= 0 ||
                imgUtilCache == null || imgUtilCache.size() <= 0)
            return null;

        for (int i = 0;i < imgUtilCache.size();i ++) {

            ImageCache util = (ImageCache) imgUtilCache.get(i);

            if (util != null &&
                    util.scaleWidth == scaleWidth && util.scaleHeight == scaleHeight) {

                Log.d(logTag, "getExistedImgUtil ret:success");

                return util;
            }
        }

        return null;
    }

    /**
     * Returns true for a null view, a missing audio id or a non-positive duration, leaving any
     * current playback alone. Otherwise it stops the current player, records the new one and
     * returns false.
     */
    @Override
    public final boolean onPrePlay(AudioPlayLayout view) {

        boolean bRet = false;

        if (view == null || view.getAudioId() == null ||
            view.getDuration() <= 0) {
            
            bRet = true;
            return bRet;
        }

        if (nowAudioPlay != null)
            nowAudioPlay.stop();

        nowAudioPlay = view;

        return bRet;
    }

    /**
     * Clears the current player whether playback finished or failed.
     */
    @Override
    public final void onPlayCompleted(boolean bFinish, String info) {

        Log.d(logTag, "onPlayCompleted ret:" +
            " bFinish:" + bFinish + ",error:" + info);

        nowAudioPlay = null;
    }

    /**
     * Forward navigation slides in from the right, and finish reverses the direction. Android
     * applies overridePendingTransition only after the start or finish call.
     */
    @Override public void startActivity(Intent intent) {

        super.startActivity(intent);
        overridePendingTransition(R.anim.s_right_in, R.anim.s_left_out);

        return;
    }

	@Override public void startActivityForResult(Intent intent, int requestCode) {

		super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.s_right_in, R.anim.s_left_out);
	}

    @Override public void finish() {

        super.finish();
        overridePendingTransition(R.anim.e_left_in, R.anim.e_right_out);

        return;
    }

	TitleLayout titleLayout = null;
	TabColorLayout tabLayout = null;

	NewsNotifyReceiver notifyReceiver = new NewsNotifyReceiver(this);

	final void bindNotifyReceiver() {

		Log.d(logTag, "into bindNotifyBroadcastReceiver!");

		Intent intent = getIntent();
		// The default true means a launch without the extra never registers.
		boolean bUserStart = intent.getBooleanExtra("user_start", true);

		// only activities not started by the user listen for notifications, and a group destroyed
		// within the 500 ms no longer does
		if (bUserStart == true || isDestroyed())
			return;

		titleLayout = (TitleLayout) findViewById(R.id.title_area);
		tabLayout = (TabColorLayout) findViewById(R.id.tab);    

		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("notify-center:action");

		registerReceiver(notifyReceiver, myIntentFilter); 
	}

    @Override protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        
        // Delays the setup by 500 ms after onCreate.
        new Handler().postDelayed(new ActivityGroupRefreshRunnable(this), 500);
        return;
    }

    /**
     * Recycles every cache passed to onCacheAdded, then unregisters the receiver under the same
     * user_start test used when binding.
     */
    @Override public void onDestroy() {

		int i;

        Log.d(logTag, "into recycleImgs!");

        for (i = 0;i < imgUtils.size();i ++) {

            ImageCache util = (ImageCache) imgUtils.get(i);

            if (util != null)
                util.recycleAll();
        }

		Log.d(logTag, "into unbindNotifyBroadcastReceiver!");

		Intent intent = getIntent();
		boolean bUserStart = intent.getBooleanExtra("user_start", true);

		// This uses the same condition as bindNotifyReceiver. A group destroyed within 500 ms of
		// onCreate was never bound, and unregistering then throws IllegalArgumentException.
		if (bUserStart == false) {
			try {
				unregisterReceiver(notifyReceiver); 
			} catch (IllegalArgumentException e) {
				Log.d(logTag, "" + e.getLocalizedMessage());
			}
		}

        super.onDestroy();

		return;
    }

    /**
     * Stops any playing audio when the group leaves the foreground and clears the reference even
     * if none was playing.
     */
    @Override public void onPause() {

        super.onPause();

        Log.d(logTag, "onPause-mNowAudioPlay:" + nowAudioPlay);

        if (nowAudioPlay != null) {

            nowAudioPlay.stop();
        }

        nowAudioPlay = null;
    }

    /**
     * When not user-started, Back sends a toggle broadcast and is consumed. Otherwise it behaves
     * as the default Back.
     */
    @Override public void onBackPressed() {

        boolean bUserStart = getIntent().getBooleanExtra("user_start", true);

        Log.d(logTag, "bUserStart:" + bUserStart +
                "\tmenu-isShowing:" + MenuState.isMenuShowing());

        if (bUserStart == false) {

            String action = getString(R.string.huashuo_view_action);
            Intent broadCastIntent = new Intent(action);
            broadCastIntent.putExtra("toggle", "toggle");
            this.sendBroadcast(broadCastIntent);

            Log.d(logTag, "sendBroadcast!");

            return;
        }

        super.onBackPressed();

        return;
    }
}
