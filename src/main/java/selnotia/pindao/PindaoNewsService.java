/*
 * Background service that checks the user's status and posts status-bar notifications. onCreate
 * registers an inexact repeating alarm that restarts this service every 30 minutes. Each onStart
 * with a non-null intent posts a PindaoNewsStartTask one second later. fetchNews sends the status
 * request, whose reply goes to FeedCountCallback, and the two notify methods turn counts, the
 * stored user name and the avatar into notifications. localStore and imageLoader start null and
 * are dereferenced by those methods, so they must be assigned before any of them runs.
 */
package selnotia.pindao;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import selnotia.db.SelnotiaDbHelper;
import selnotia.http.HttpRequester;
import selnotia.huashuo.HuashuoViewActivity;
import selnotia.huashuo.HuashuoViewMenuActivity;
import selnotia.huashuo.R;
import selnotia.image.CutImgCache;
import selnotia.util.SharedPrefsUtil;
import selnotia.util.TextUtils;

import java.util.ArrayList;

public class PindaoNewsService extends Service{

	public String logTag = "PindaoNewsService-TAG";

	PindaoInfoParser huashuoPdHelper = null;
	PindaoInfoCacher pindaoDataLoader = null;
	CutImgCache imageLoader = null;
	Context appContext = null;
	ArrayList items = new ArrayList();

	SelnotiaDbHelper localStore = null;

	PindaoLoadCallback eventListener = new PindaoListCallback(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Log.d(logTag,"into onCreate");
		this.appContext = this.getApplicationContext();
		
		AlarmManager mgr = (AlarmManager)appContext.getSystemService(Context.ALARM_SERVICE);
		Intent alarmIntent = new Intent(appContext, PindaoNewsService.class);
		// FLAG_CANCEL_CURRENT cancels any earlier pending intent for this service intent before a
		// new one is made. The first firing is 1,800,000 ms after now, and RTC alarms do not wake
		// a sleeping device.
		PendingIntent pendingIntent = PendingIntent.getService(appContext, 0, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		// wake the service roughly every 30 minutes
		mgr.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis()+30*60*1000, 30*60*1000, pendingIntent);
	}

	@Override
	public void onDestroy() {
		Log.d(logTag,"into onDestroy");
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// A null intent is ignored; otherwise the work is deferred one second through a Handler on
		// the calling thread's looper.
		if(intent!=null){
			Log.d(logTag," onStart!");
			this.appContext = this.getApplicationContext();
			Handler handler = new Handler();
			handler.postDelayed(new PindaoNewsStartTask(this), 1000);
		}
	}

	/**
	 * Nothing happens for cnt <= 0. Otherwise it opens the "动态" tab with feed_cnt. The stored
	 * ibg_udid, which must parse as an integer or parseInt throws, is the notification id, and 100
	 * times it is the request code. For example, udid 42 gives id 42 and request code 4200.
	 */
	final void notifyNewFeeds(int cnt){
		// show notification here;
		if(cnt>0){
			Log.d(logTag,"into notifyNewFeedCnt cnt:"+cnt);
			NotificationManager mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			String uid = localStore.getSystemInfoValue("ibg_udid");
			String img = localStore.getSystemInfoValue("user-img-id");

			String userName = localStore.getSystemInfoValue("user-name");

			if(userName==null)
				userName="";

			Bitmap logo = imageLoader.getRoundCachedBitmap(img);

			String appName = appContext.getString(R.string.app_name);

			Notification notification = new Notification(R.drawable.ic_launcher,appName+"有了新的动态("+cnt+")",System.currentTimeMillis()+200);
			Intent intent = new Intent(this, HuashuoViewMenuActivity.class);
			intent.putExtra("tab_id", "动态");
			intent.putExtra("feed_cnt", cnt);
			
			Context cxt =this.getApplicationContext();
			SharedPrefsUtil shareU = new SharedPrefsUtil(cxt, cxt.getResources().getString(R.string.pindao_feeds_sec));
			// Writes cnt under the key "feed_cnt:"+cnt, four times with the same value, logging
			// each result. For example, cnt 3 stores 3 under "feed_cnt:3".
			for(int i=0;i<4;i++){
				boolean bRet = shareU.putLong("feed_cnt:"+cnt, cnt);
				Log.d(logTag, "feed_cnt-"+i+":"+cnt+" save-bRet:"+bRet);
			}
			PendingIntent contentIntent= PendingIntent.getActivity(this.getApplicationContext(), Integer.parseInt(uid)*100, intent, PendingIntent.FLAG_UPDATE_CURRENT);

			RemoteViews contentView = new RemoteViews(this.getPackageName(),R.layout.pindao_news_layout);

			notification.setLatestEventInfo(this.getApplicationContext(), "我关心的"+appName+"动态", appName+"有了新的动态("+cnt+")", contentIntent);
			// The custom layout replaces the standard view set by setLatestEventInfo, while the
			// content intent it attached stays.
			notification.contentView = contentView;

			if(logo!=null){
				contentView.setImageViewBitmap(R.id.logo, logo);
			}
			contentView.setTextViewText(R.id.kind, userName+":");
			contentView.setTextViewText(R.id.info,"你有了新的动态("+cnt+")，点击查看");

			notification.flags |=Notification.FLAG_AUTO_CANCEL;
			mNM.notify(Integer.parseInt(uid), notification);
		}
	}

	/**
	 * Posts only when the two counts sum above zero. The text names both counts, or only messages,
	 * or otherwise friend requests. It uses the udid as request code and the udid times 10 as
	 * notification id, so udid 42 gives id 420 beside the feeds notification's id 42.
	 */
	final void notifyFriendsAndFeeds(int freshMsgCnt, int freqCnt){
		if((freshMsgCnt+freqCnt)>0){
			Log.d(logTag,"into notifyNewFeedCnt msgNew:"+freshMsgCnt+"  freqCnt:"+freqCnt);
			NotificationManager mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			String idStr = localStore.getSystemInfoValue("ibg_udid");
			String img = localStore.getSystemInfoValue("user-img-id");

			String userName = localStore.getSystemInfoValue("user-name");

			if(userName==null)
				userName="";
			
			Bitmap logo = imageLoader.getRoundCachedBitmap(img);
			String appName = appContext.getString(R.string.app_name);
			String notiText = "";
			if(freshMsgCnt>0&&freqCnt>0){
				notiText = appName+"好友请求（"+freqCnt+"）、未读私信（"+freshMsgCnt+"）";
			}
			else if(freshMsgCnt>0){
				notiText = appName+"未读私信（"+freshMsgCnt+"），点击查看";
			}
			else{
				notiText = appName+"好友请求（"+freqCnt+"），点击查看";
			}

			Notification notification = new Notification(R.drawable.ic_launcher,notiText,System.currentTimeMillis()+200);
			Intent intent = new Intent(this, HuashuoViewMenuActivity.class);
			intent.putExtra("tab_id", "朋友"); 
			PendingIntent contentIntent= PendingIntent.getActivity(this.getApplicationContext(), Integer.parseInt(idStr), intent, PendingIntent.FLAG_UPDATE_CURRENT);
			RemoteViews contentView = new RemoteViews(this.getPackageName(),R.layout.pindao_news_layout);

			notification.setLatestEventInfo(this.getApplicationContext(), notiText, notiText, contentIntent);
			notification.contentView = contentView;
			if(logo!=null){
				contentView.setImageViewBitmap(R.id.logo, logo);
			}
			contentView.setTextViewText(R.id.kind, userName+":");
			contentView.setTextViewText(R.id.info,notiText);

			notification.flags |=Notification.FLAG_AUTO_CANCEL;
			mNM.notify(Integer.parseInt(idStr)*10, notification);
		}
	}

	/**
	 * True when the stored start time is an integer no more than 10000 ms before now. For example,
	 * stored 1000 is true at now 10500 and false at 11001. Missing or non-integer values give
	 * false.
	 */
	final boolean isCheckedRecently() {
		String bingoTimeStr = localStore.getSystemInfoValue(HuashuoViewActivity.appStartTimeKey);
		if (TextUtils.isInteger(bingoTimeStr)) {
			long bingoTime = Long.parseLong(bingoTimeStr);
			if (bingoTime + 10000l >= System.currentTimeMillis())
				return true;
		}
		return false;
	}

	final void fetchNews() {
		HttpRequester feedCntReq = new HttpRequester(appContext);
		feedCntReq.setCallback(new FeedCountCallback(this));
		String idStr = localStore.getSystemInfoValue("ibg_udid");
		// No request is sent, and FeedCountCallback never runs, unless ibg_udid is an integer
		// string other than "0".
		if(TextUtils.isInteger(idStr)&&!idStr.equals("0")){
			feedCntReq.request(R.string.user_status_all_url, new Object[]{"uid",idStr});
		}
	}

	/**
	 * Returns true at the first entry whose kind isHuashuoKind accepts; an empty list gives false.
	 * Every entry must be a PindaoItem or the cast throws.
	 */
	final boolean hasHuashuoPd() {
		boolean ret = false;
		Log.d(logTag, "into checkHaveHuashuoPd: list-size:"+(items!=null? items.size():0));
		for(int i=0;i<items.size()&&items!=null;i++){
			if(PindaoInfoParser.isHuashuoKind(((PindaoItem)items.get(i)).kind)){
				Log.d(logTag, "into checkHaveHuashuoPd: ret:true;");
				ret=true;
				break;
			}
		}
		return ret;
	}

}
