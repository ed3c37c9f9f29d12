/*
 * Shows a dialog listing the user's images, fetched page by page through HttpRequester with this
 * object as the request callback. show resets paging and starts the first load. Each reply appends
 * ImageItems to one list shared with the adapter, then either advances page or sets it to -2 once
 * a short or empty page or a not_have reply ends the data. Scrolling to the bottom loads more, and
 * scroll idle hides rows outside a window around the visible ones. A row tap ends in
 * onImageChosen, which closes the dialog and passes the path to the callback.
 */
package selnotia.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

import selnotia.db.SelnotiaDbHelper;
import selnotia.huashuo.R;
import selnotia.image.CutImgCache;
import selnotia.http.HttpRequester;
import selnotia.http.RequestCallback;
import selnotia.net.AsyncHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class UserImagePopup implements RequestCallback, OnScrollListener {
	public static String TAG = "UserImgsPopWin-TAG";

	Context context = null;
	AsyncHttpClient apiHelper = null;
	HttpRequester dataRequest = null;
	CutImgCache imageLoader = null;
	SelnotiaDbHelper prefs = null;
	LayoutInflater inflater = null;
	
	ListView listView = null;
	LoadingStatusLayout footer; 
	List items = null;
	ImageListAdapter adapter = null;
	ImageSelectCallback callback = null;
	
	/**
	 * page counts the pages loaded so far and is -2 once no more exist; savedCount is the item
	 * count before a request, used to restore scrolling.
	 */
	int page = 0;
	int pageSize = 20;
	int savedCount = 0;
	
	AlertDialog dialog = null;
	
	public UserImagePopup(Context c){
		prefs = new SelnotiaDbHelper(c);
		apiHelper = new AsyncHttpClient(prefs);
		dataRequest = new HttpRequester(apiHelper);
		imageLoader = new CutImgCache(c, 200, 200);
		context = c;
		inflater = LayoutInflater.from(c);
	}

	public void show(ImageSelectCallback cb){
		callback = cb;
	
		View v = inflater.inflate(R.layout.user_img_list, null);
		footer = new LoadingStatusLayout(context);
		listView = (ListView) v.findViewById(R.id.list);
		listView.addFooterView(footer);
		listView.setOnScrollListener(this);
		
		footer.setRefreshListener(new PopupRetryListener(this));
		footer.setReadMoreListener(new PopupReloadListener(this));
		
		// Each show starts a new list and adapter from page 0, so reopening does not append to the
		// old rows.
		items = null;
		adapter = null;
		page = 0;
		savedCount = 0;

		loadNextPage();
		
		dialog = new AlertDialog.Builder(context).setTitle(
				"").setView(v).create();
		dialog.show();
	}
	
	/**
	 * The dialog is closed before the callback runs; with a null callback it just closes.
	 */
	void onImageChosen(String path){
		dialog.dismiss();
		dialog.cancel();
		if( callback != null )
			callback.onImageSelected(path);
	}
	
	void loadNextPage(){
		// No request is made while one is running or after the last page; begin is page times
		// pageSize, so page 2 asks for 20 items from 40.
		if(page == -2 || dataRequest.isRunning()) return;
		dataRequest.setCallback(this);
		String udid = prefs.getSystemInfoValue("ibg_udid");
		dataRequest.request(R.string.user_imgs_url, new Object[]{ "uid", udid,
				"begin", Integer.valueOf(page * pageSize), "plen", Integer.valueOf(pageSize) });
	}
	@Override
	public void onRequestStart() {
		// Recording the size before new rows arrive lets onResponse scroll to the first appended
		// row, e.g. 20 items give selection 20.
		savedCount = (items==null)?0:items.size();
		footer.showLoading();
	}

	@Override
	public boolean onRequestEnd(JSONObject json) {
		return true;
	}

	@Override
	public boolean onResponse(JSONObject json) {
		try{
			// A missing reply or a false ret is a failure: not_have true ends paging and hides the
			// footer, and anything else shows the reply's msg as an error in the footer.
			if( json == null || !json.getBoolean("ret") ){
				if( json != null && json.optBoolean("not_have") ){
					page = -2;
					footer.hideAll();
					return true;
				}else{
					String errMsg = "";
					if( json != null )
						errMsg = errMsg + json.getString("msg");
					else
						errMsg = "";
					footer.showError("无法获取数据！"+errMsg);
					return true;
				}
			}
			
			JSONArray jsonData = json.getJSONArray("list");
			if( jsonData != null && jsonData.length() > 0 ){
				if( items == null )
					items = new ArrayList();
				for(int i=0; i<jsonData.length(); i++){
					JSONObject obj = jsonData.getJSONObject(i);
					ImageItem item = new ImageItem(this);
					item.path = obj.getString("img_id");
					item.time = obj.getLong("time");
					item.thumbnail = null;
					items.add(item);
				}
				
				// The first page creates the adapter and shows the top; later pages refresh it and
				// jump to where the new rows begin.
				if( adapter == null ){
					adapter = new ImageListAdapter(this, context, items);
					listView.setAdapter(adapter);
					listView.setSelection(0);
				}else{
					adapter.notifyDataSetChanged();
					listView.setSelection(savedCount);
				}
				
				// A full page of 20 may have more behind it; a shorter one is the last, so paging
				// stops and the footer hides.
				if( jsonData.length() >= pageSize )
					page ++;
				else{
					page = -2;
					footer.hideAll();
				}
			}else{
				page = -2;
				footer.hideAll();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return true;
	}
	

	// for listCtrl
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Fires when the last row, the footer included, is visible and at least a full page is
		// loaded, e.g. 20 items plus footer make 21 rows, and first row 12 with 9 visible reaches
		// 21; the guard in loadNextPage drops repeats.
		if (firstVisibleItem + visibleItemCount == totalItemCount
				&& totalItemCount != 0 && items != null
				&& items.size() >= pageSize) {
			loadNextPage();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_FLING:
			break;

		case OnScrollListener.SCROLL_STATE_IDLE: {
			//重要：设置图片显示
			int currentPos = listView.getFirstVisiblePosition() - 3;
			int currentEnd = listView.getLastVisiblePosition() + 3;
			
			if( items == null || items.size() <= 0 )
				return;

			int itemSize = items.size();
			if( currentPos < 0 )
				currentPos = 0;
			if( currentEnd >= itemSize )
				currentEnd = itemSize - 1;
			if( currentEnd < 0 )
				currentEnd = 0;
			
			// Items before and after the window are marked hidden and those inside are shown, and
			// the refresh lets the adapter release images of the hidden rows.
			for(int i=0; i<currentPos; i++){
				if( i < items.size() ){
					ImageItem item = (ImageItem) items.get(i);
					item.hidden = true;
				}
			}
			for(int i=currentPos; i<=currentEnd; i++){
				if( i < items.size() ){
					ImageItem item = (ImageItem) items.get(i);
					item.hidden = false;
				}
			}
			for(int i=currentEnd+1; i<items.size(); i++){
				if( i < items.size() ){
					ImageItem item = (ImageItem) items.get(i);
					item.hidden = true;
				}
			}
			
			if( adapter != null )
				adapter.notifyDataSetChanged();
			break;
		}
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			break;

		default:
			break;
		}

	}

}
