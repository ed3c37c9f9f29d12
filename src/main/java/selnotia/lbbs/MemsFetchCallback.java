/*
 * Handles one paged members request and shares its state through the activity's fields. allItems
 * gathers every page, lastItemCount holds how many members existed when the request began, and
 * pageIndex either advances or becomes -2, which MemsRestoreStateRunnable treats as the end of the
 * list. The regroup in onRequestEnd reads allItems, so it includes only members that onResponse
 * has already appended.
 */
package selnotia.lbbs;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import selnotia.http.RequestCallback;
import selnotia.image.RecycleSafeDrawable;
import selnotia.pindao.MemberItem;
import selnotia.sns.FeedAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Page request for channel members. onResponse appends parsed members; onRequestEnd updates loading
 * views and, on success, regroups members off the UI thread.
 */
final class MemsFetchCallback implements RequestCallback{

	final LbbsMainMemsActivity activity;
	MemsFetchCallback(LbbsMainMemsActivity activity)
	{
		this.activity = activity;
	}
	
	
	@Override
	public final void onRequestStart() {

		// The count is taken before new items arrive; zero picks the whole-screen loadingView, and
		// any other count picks the inline loading status.
		activity.lastItemCount = activity.allItems == null ? 0 :activity.allItems.size();

		activity.loadResultView.setVisibility(View.GONE);
		activity.loadingView.setVisibility(View.GONE);

		activity.loadingStatus.hideAll();

		if (activity.lastItemCount <= 0) {
			activity.loadingView.setVisibility(View.VISIBLE);
		} else {
			activity.loadingStatus.showLoading();
		}

	}

	
	@Override
	public final boolean onRequestEnd(JSONObject result) {
		try {

			activity.loadingView.setVisibility(View.GONE);
			activity.loadingStatus.hideAll();

			// On success the regrouping and the adapter build run on a new thread through
			// MemsAdapterSetupRunnable, which posts the list update back through the handler.
			if (result != null && result.getBoolean("ret")) {

				( new MemsBackgroundThread(activity,new MemsAdapterSetupRunnable(this)) ).start();

			} else {
				
				activity.loadingStatus.hideAll();

				// When no members are shown yet, a failure swaps in an empty FeedAdapter and shows
				// the message, with the server's msg appended after the reason prefix.
				if (activity.lastItemCount <= 0) {
					String msg = "";
					if (result != null) {
						msg = "原因：" + result.getString("msg");
					}

					activity.retInfoView.setText("无法获取频道道友！" + msg);
					activity.loadResultView.setVisibility(View.VISIBLE);

					activity.listView.setAdapter( new FeedAdapter(activity,null));

				} 
				else if(result != null && result.optBoolean("not_have"))
				{
					// not_have marks the end of the list, so pageIndex becomes -2 instead of an
					// error being shown.
					activity.pageIndex = -2;

					activity.loadingStatus.hideAll();
				}
				else {
					String msg = "";
					if (result != null)
						msg = "原因：" + result.getString("msg");

					activity.loadingStatus.showError( "获取频道道友失败!" + msg );
				}
			}
		} catch (Exception e) {
			// A missing ret or msg key lands here and is only logged.
			Log.d(LbbsMainMemsActivity.TAG, "" + e.getLocalizedMessage());
		}
		// This runs after the try even when an exception was caught, so the loading view is hidden
		// on every path.
		activity.loadingView.setVisibility(View.GONE);
		return false;
	}

	
	@Override
	public final boolean onResponse(JSONObject resp) {
		
		try {
			if (resp != null && resp.getBoolean("ret")) {
			    
			    	JSONArray ps = resp.getJSONArray("list");

					if(activity.allItems == null)
					{
						activity.allItems = new ArrayList();
					}

                    for(int i=0;i< ps.length();i++){
                    	JSONObject item =ps.getJSONObject(i);

						MemberItem info = new MemberItem();

                    	// An item missing any of these keys throws; earlier items of the same page
                    	// stay in allItems and pageIndex is left unchanged.
                    	info.memberId   =  item.getString("uid");
                    	info.name            =  item.getString("name");
                    	info.lastSeen         =  item.getLong("distance"); 
                    	info.photoUrl        =  item.getString("tx_id");

						// A null result from loadImage falls back to imageLoader.defaultBitmap,
						// and MemsImageCallback swaps in a bitmap that arrives later.
						Bitmap bitmap = activity.imageLoader.loadImage( info.photoUrl ,new MemsImageCallback(this,info));
						info.avatarDrawable = new RecycleSafeDrawable(bitmap == null ? activity.imageLoader.defaultBitmap : bitmap);

						activity.allItems.add( info );
                    }

                    // a short page means there is nothing more to load
                    if(ps.length() < activity.pageSize )
                    {
                    	// With pageSize 20, a page of 12 ends paging at -2, while a full page of
                    	// 20 moves pageIndex on, for example from 1 to 2.
                    	activity.pageIndex = -2;
                    }
                    else
                    {
                    	activity.pageIndex ++ ;
                    	activity.loadingStatus.showReadMore();
                    }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
