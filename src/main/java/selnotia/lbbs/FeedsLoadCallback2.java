/*
 * Loads one page of the user's feeds. onResponse turns the "list" array into FeedItem objects
 * appended to the activity's feeds list and moves pageIndex on, and onRequestEnd rebuilds the
 * adapter or shows an error, then resets the refresh state. firstVisibleItem at or below 0 puts
 * progress and errors on the whole screen, otherwise in the list footer; pageIndex -2 means no
 * more pages.
 */
package selnotia.lbbs;

import android.os.Parcelable;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import selnotia.image.RecycleSafeDrawable;
import selnotia.http.RequestCallback;
import selnotia.sns.FeedAdapter;
import selnotia.sns.FeedItem;

final class FeedsLoadCallback2 implements RequestCallback {

    final LbbsUserFeedsActivity activity;	
    FeedsLoadCallback2(LbbsUserFeedsActivity a) {
        activity = a;
    }

    public void onRequestStart() {
        activity.loadingView.setVisibility(View.GONE);
        activity.resultView.setVisibility(View.GONE);
        activity.loadingStatus.hideAll(); 
        // At the list top the full-screen loading view shows progress; further down only the
        // footer does.
        if( activity.firstVisibleItem <= 0 ) {
            activity.loadingView.setVisibility(View.VISIBLE);
        }
        else {
            activity.loadingStatus.showLoading();
        }
    }

    public boolean onRequestEnd( JSONObject ret ) {
        boolean footerError = false;
        try {
            activity.resultView.setVisibility(View.GONE);
            activity.loadingStatus.hideAll();
            if( ret != null && ret.getBoolean("ret") ) {
                // The adapter is rebuilt over the appended feeds, and the list's scroll state is
                // saved and restored around setAdapter to keep the user's position.
                activity.adapter = new UserNetFriendAdapter(activity, activity.feeds);
                Parcelable state = activity.listView.onSaveInstanceState();
                activity.listView.setAdapter(activity.adapter);
                activity.listView.onRestoreInstanceState(state);
                // With pageLength 20, a list holding exactly 20 feeds, as after one full first
                // page, selects position 1.
                if ( activity.feeds != null && activity.feeds.size()  == activity.pageLength)
                    activity.listView.setSelection( 1 );
            }
            else {	
                activity.loadingStatus.hideAll();
                if (  activity.firstVisibleItem <= 0 ) {
                    String msg = "";
                    if( ret != null)
                        msg += ret.getString("msg");
                    activity.retInfo.setText("无法获取频道动态！"+msg);
                    activity.resultView.setVisibility(View.VISIBLE);
                    activity.listView.setAdapter(new FeedAdapter(activity,null));
                }
                else {
                    // Below the top, a "not_have" flag ends paging with pageIndex -2 and no
                    // message; any other failure shows a footer error, which footerError keeps the
                    // final hideAll from clearing.
                    if( ret != null && ret.optBoolean("not_have") ) {
                        activity.pageIndex = -2;
                    }
                    else {
                        String msg = "";
                        if( ret != null)
                            msg += ret.getString("msg");
                        activity.loadingStatus.showError("获取频道动态失败!"+msg);
                        footerError = true;
                    }
                }
            }
        }
        catch( Exception e ) {
            Log.d(LbbsUserFeedsActivity.logTag,""+e.getLocalizedMessage());
        }
        // Runs on every outcome; the pull-to-refresh header is completed only when refreshing was
        // set, as the refresh listener does.
        activity.loadingView.setVisibility(View.GONE);
        activity.hasMore = false;
        if( activity.refreshing )  
            activity.listView.onRefreshComplete();
        activity.refreshing = false;
        if( !footerError )
            activity.loadingStatus.hideAll();
        return false;
    }

    public boolean onResponse( JSONObject ret ) {
        try {
            if( ret != null && ret.getBoolean("ret") ) {
                JSONArray arr = ret.getJSONArray("list");
                if ( activity.feeds == null ) 
                    activity.feeds = new ArrayList<FeedItem>();
                for( int i = 0; i < arr.length(); i++ ) {
                    JSONObject obj = arr.getJSONObject(i);
                    FeedItem fitem = new FeedItem();
                    // These keys are required: a missing one throws, keeps the items added so far,
                    // and returns false without changing pageIndex.
                    fitem.feedId = obj.getString("feed_id");
                    fitem.userName = obj.getString("user_name");
                    fitem.uid = obj.getString("uid");
                    fitem.title = obj.getString("title");
                    fitem.content = obj.getString("content");
                    fitem.locAddr = obj.getString("loc_addr");
                    fitem.msg = obj.getString("msg");
                    fitem.kindId = obj.getString("kind_id");
                    fitem.saveTime = obj.getLong("save_time");
                    fitem.txId = obj.getString("tx_id");
                    try {
                        // cs is optional and stays unset when absent.
                        fitem.cs = obj.getString("cs"); 
                    }catch(Exception xe) {}
                    // FeedImageCallback later replaces this avatar once the bitmap is loaded.
                    fitem.avatar= new RecycleSafeDrawable(activity.netHelper.loadImage(fitem.txId,new FeedImageCallback(this,fitem)));
                    activity.feeds.add(fitem);
                }
                // A short page ends paging: with pageLength 20, 13 entries give pageIndex -2,
                // while 20 entries increment it.
                if( arr.length() < activity.pageLength )
                    activity.pageIndex = -2;
                else
                    activity.pageIndex ++;
            }
        }catch( Exception e ) {
            e.printStackTrace();
            return false;
        }

        try {
            ret.getString("kind");
        }catch(Exception xe) {
        }
        return false;
    }
}
