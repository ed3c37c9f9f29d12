/*
 * Drives one feed page load for LbbsMainFeedsActivity through the request lifecycle.
 * onRequestStart shows either the full-screen loading view or the footer spinner. onResponse
 * parses the JSON list into the activity's shared feedItems and updates pageIndex. onRequestEnd
 * rebinds the list, reports failure, and resets the loading and refreshing flags. The methods
 * share state only through fields of the activity, so new items appear only if onResponse has
 * added them before onRequestEnd builds the adapter.
 */
package selnotia.lbbs;

import android.os.Parcelable;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

import selnotia.image.RecycleSafeDrawable;
import selnotia.http.RequestCallback;
import selnotia.sns.FeedAdapter;
import selnotia.sns.FeedItem;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles feed requests. onResponse appends items and advances pageIndex, and onRequestEnd rebinds
 * the list and shows errors.
 */
final class FeedsLoadCallback implements RequestCallback{

	final LbbsMainFeedsActivity activity;
	
	FeedsLoadCallback(LbbsMainFeedsActivity a){
		activity = a;
	}
	
	/**
	 * All indicators are hidden first so that exactly one of them is shown afterwards.
	 */
	@Override
	public final void onRequestStart(){
		// 显示正在加载的进度条
		activity.loadResultView.setVisibility(View.GONE);
        activity.loadingView.setVisibility(View.GONE);
        activity.footerLayout.hideAll();

        // At the top of the list, or with nothing shown yet, the full-screen loading view is used.
        if (activity.firstVisibleItem <= 0) {
            activity.loadingView.setVisibility(View.VISIBLE);
        }
        // 将其他非第一次访问的情况，放在footer中显示
        else {
           activity.footerLayout.showLoading();
        }
	}
    
	@Override
	public final boolean onRequestEnd(JSONObject o){
		// Set only when the footer shows an error, so the final hideAll below leaves that message
		// visible.
		boolean footerError = false;
		try {
		
			activity.loadingView.setVisibility(View.GONE);
			activity.footerLayout.hideAll();
			
			// The new adapter covers every accumulated item. Saving the list state before
			// setAdapter and restoring it afterwards keeps the scroll position across the swap.
			if(o != null && o.getBoolean("ret")){
				activity.adapter = new FeedAdapter(activity,activity.feedItems);
				Parcelable state = activity.listView.onSaveInstanceState();
				activity.listView.setAdapter(activity.adapter);
			    activity.listView.onRestoreInstanceState(state);
			    
			    // Selects position 1 only when the list holds exactly one page, for example 20
			    // items with a pageSize of 20.
			    if(activity.feedItems != null)
			      if(activity.feedItems.size() == activity.pageSize)
			         activity.listView.setSelection(1);
			}
			else
			{
				activity.footerLayout.hideAll();
				
	  	        if (activity.firstVisibleItem <= 0) {
	  	        	String detail = "";
	  	        	// If msg is missing, getString throws, the catch below logs it, and the error
	  	        	// view is never shown.
	  	        	if(o != null) detail = "原因："+o.getString("msg");
	  	        	
	  	        	activity.retInfoText.setText("无法获取频道动态！" + detail);
	  	        	activity.loadResultView.setVisibility(View.VISIBLE);
	  	        	activity.listView.setAdapter(new FeedAdapter(activity, null));
	  	        }
		        else
		        {
		           // not_have marks the end of the feed. -2 is the same end marker that
		           // onResponse sets.
		           if(o != null && o.optBoolean("not_have"))
			           activity.pageIndex = -2;
		           else
		           {
		        	   String detail = "";
		        	   if(o != null) detail = "原因："+o.getString("msg");
		        	   
		        	   activity.footerLayout.showError("获取频道动态失败!"+detail);
		        	   footerError = true;
		           }
		        }
			}
			
		} catch (Exception e) {
			Log.d(LbbsMainFeedsActivity.logTag, ""+e.getLocalizedMessage());
		}
		
		// This cleanup runs after success, failure and exceptions alike.
		activity.loadingView.setVisibility(View.GONE);
		activity.loading=false;
		
        // listView.onRefreshComplete() is called only when refreshing was set before the load.
        if (activity.refreshing)
            activity.listView.onRefreshComplete();
		activity.refreshing = false;
		if (!footerError)
			activity.footerLayout.hideAll();
		return false;
	}
	
	@Override
	public final boolean onResponse(JSONObject o) {
		try {
			
			if (o != null && o.getBoolean("ret")) {
				JSONArray arr = o.getJSONArray("list");
				
				if(activity.feedItems == null)activity.feedItems = new ArrayList<FeedItem>();

				for (int i = 0; i < arr.length(); i++) {

					JSONObject oo = arr.getJSONObject(i);

					FeedItem p = new FeedItem();

		     	    // Every field except cs is read with a throwing getter. A missing key jumps to
		     	    // the catch, which leaves the items already added in place and does not change
		     	    // pageIndex.
		     	    p.feedId = oo.getString("feed_id");
					
				    p.userName = oo.getString("user_name");
				    p.uid = oo.getString("uid");
				    p.title = oo.getString("title");
					p.content = oo.getString("content");
					p.locAddr = oo.getString("loc_addr");
					p.msg = oo.getString("msg");
					p.kindId = oo.getString("kind_id");
					p.saveTime = oo.getLong("save_time");
					p.txId = oo.getString("tx_id");

					// cs is optional, and the item keeps its default when the key is absent.
					try{
					  p.cs = oo.getString("cs");
					} catch(Exception err){}

					// The avatar starts with what loadImage returns now. FeedItemImageCallback
					// replaces it when the bitmap arrives.
					p.avatar = new RecycleSafeDrawable(activity.imageLoader.loadImage(p.txId, new FeedItemImageCallback(this, p)));
					
					activity.feedItems.add(p);
				}
						
				// A short page ends paging: 7 items with a pageSize of 20 set pageIndex to -2, and
				// an empty list does the same. A full page of 20 advances pageIndex by one.
				if(arr.length() < activity.pageSize)
					activity.pageIndex = -2;
				else
				  activity.pageIndex++;				
			}

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		try{
			 o.getString("kind");
		}
		catch(Exception err){
		}
		
		return false;
	}
}
