/*
 * A single-page banner of recommended posts that shows one post at a time by index instead of
 * paging. The constructor inflates the post layout into this view, keeps its title, counter and
 * image views, wires HttpRequester and the shake sensor, and schedules a refresh. onResponse
 * parses the response into posts and resets currentIndex. onRequestEnd then shows the current post
 * and starts the preview thread, or hides the view when there are none. showCurrentPage loads and
 * crops only the current post's picture and releases the rest. A shake calls scheduleRefresh, and
 * restoreCache replays the stored response through the same callbacks.
 */
package selnotia.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import selnotia.image.CutImgCache;
import selnotia.image.RecycleSafeDrawable;
import selnotia.lbbs.PostItem;
import selnotia.util.BitmapUtils;
import selnotia.util.ScaleMode;
import selnotia.util.ScreenUtil;
import selnotia.huashuo.R;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HuashuoMainImagePreview2 extends LinearLayout
	         implements selnotia.http.RequestCallback, ShakeCallback
{
       protected boolean touchEnabled = false;
       public String TAG = "HuashuoMainImagePreview2-TAG";
       
	   ImageListViewLayout imageListLayout = null;
	   selnotia.http.HttpRequester client = null;
	   Context context = null;
	   CutImgCache imageCache = null;
	   
	   TextView titleView = null;
	   TextView pageNumView = null;
	   ImageView imageView = null;
	   
	   List posts;	   
	   
	   Preview2IdleThread previewThread = new Preview2IdleThread(this);
	   
	   ShakeSensorHelper notifier = null;
	   
	   LayoutInflater inflater;
	   
	   /**
	    * -1 means no post chosen yet; showCurrentPage and scheduleRefresh treat it as the first
	    * post.
	    */
	   int currentIndex = -1;
	   
	   boolean autoScroll = true;	   
	   
	   /**
	    * Inflating with attachToRoot true makes the post layout this view's own content, so the
	    * child lookups below find it.
	    */
	   public HuashuoMainImagePreview2(final Context context,
								      AttributeSet attrs){
		  super(context, attrs);
		  this.context = context;
		  
		  inflater = LayoutInflater.from(context);
		  inflater.inflate(R.layout.huashuo_main_img_post_item, this, true);
		  
		  titleView = (TextView) this.findViewById(R.id.title);
		  pageNumView = (TextView) this.findViewById(R.id.page_num);			
		  imageView = (ImageView) this.findViewById(R.id.img);
		  
		  client = new selnotia.http.HttpRequester(context);
		  client.setCallback(this);
		  
		  imageCache = new selnotia.image.CutImgCache(context, 600, 600);
		  imageCache.defaultBitmap = null;
		  imageCache.roundRadius = 0;
		  
		  notifier = new ShakeSensorHelper(context);
		  notifier.setShakeListener(this);
			
		  if(context instanceof Activity){
			ScreenUtil.getScreenWidth((Activity)(context));
		  }		  
		  // Height is two thirds of the screen width, e.g. 1080 px gives 720 px, matching the 4:6
		  // crop target.
		  if(ScreenUtil.screenWidth > 0)
			this.setLayoutParams(
				new LayoutParams(LayoutParams.FILL_PARENT, 
					  ScreenUtil.screenWidth*4/6)
			);
		  this.setVisibility(View.GONE);
				  
		  client.handler.postDelayed(
				  new Preview2RefreshRunnable(this)
				  , 100);				      	  
	}
	
	/**
	 * Crops pictures with height/width at most 0.6 or at least 0.8, e.g. 1200x600 to 900x600,
	 * keeps ratios in between, and caches the result under "img_id:" plus imgId.
	 */
	final synchronized Bitmap cropBitmap(String imgId, Bitmap bitmap){
		
		if(bitmap == null)
			return null;

		{
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			
			double ratio = (double) height/width;
							
			if(ratio<=0.6 || ratio >=0.8){
				//正好做匹配的裁剪
				Bitmap clipped = BitmapUtils.scaleBitmap(bitmap, 
								  (width>height)?(int)(height*6./4):width, 
							      (width<=height)?(int)(width*4./6):height, 
							      ScaleMode.CROP);
				
				if(clipped == null)
					clipped = bitmap;
				
				bitmap = clipped;
				
				SoftReference ref = null; 
				if(	(ref=imageCache.cacheBitmap("img_id:" + imgId, bitmap)) != null){
					bitmap = (Bitmap) ref.get();
				}
			}			
		}
		
		return bitmap;		
	}	

	final void setCurrentIndex(int index){
		currentIndex = index;
	}


	@Override
	public final void onRequestStart() {

	}

	/**
	 * Needs posts from onResponse; with at least one post it draws the current one right away,
	 * before the preview thread starts.
	 */
	@Override
	public final boolean onRequestEnd(JSONObject object) {
		
		if(posts != null && posts.size() > 0){
			this.setVisibility(View.VISIBLE);
			showCurrentPage();
			
			if(!previewThread.isAlive())
				previewThread.start();
		}else{
			this.setVisibility(View.GONE);
		}
		
		if(context instanceof Preview2JsonListener){
			((Preview2JsonListener)context).onJsonLoaded(object);
		}
		
		return true;
	}

	long lastRefreshTime = 0;
	
	
	/**
	 * Drops shakes within 500 ms of the last accepted one before asking for a refresh.
	 */
	@Override
	public final void onShake() {
		
		if(System.currentTimeMillis() - lastRefreshTime < 500){
			return;
		}else{
			lastRefreshTime = System.currentTimeMillis();
		}	
		
		
		scheduleRefresh();
	}

	/**
	 * Parses "list" into new PostItems when "ret" is true; a missing required key stops parsing at
	 * that entry and is only logged.
	 */
	@Override
	public final boolean onResponse(JSONObject json) {
		Log.d(TAG, "json:" + json);
		
		try{
			posts = null;
			
			//解析数据!
			posts = new ArrayList();			
			// A new response restarts display at the first post.
			currentIndex = -1;

			if(json != null && json.getBoolean("ret")){
				JSONArray jsonPosts = json.getJSONArray("list");

				for(int i=0; i< jsonPosts.length(); i++){
					JSONObject jsonItem = jsonPosts.getJSONObject(i);

					PostItem item = new PostItem();
					item.distance = jsonItem.getInt("distance");
					item.simple = jsonItem.getString("simple");
					item.createTime = jsonItem.getLong("create_time");
					item.editTime = jsonItem.getLong("edit_time");
					item.imgId = jsonItem.getString("img_id");
					item.postId = jsonItem.getString("post_id");
					item.replyNum = jsonItem.getLong("reply_num");
					item.subrNum = jsonItem.getLong("subr_num");
					item.subject = jsonItem.getString("subject");
					item.uid = jsonItem.getString("uid");
					item.userName = jsonItem.getString("user_name");
					item.audioId = jsonItem.getString("audio_id");
					item.audioLen = jsonItem.getLong("audio_len");
					
					try {
						item.txId = jsonItem.getString("tx_id");
					} catch (Exception e) {
						item.txId = null;
					}
					
					if(jsonItem.has("loc_addr"))
						item.locAddr = jsonItem.getString("loc_addr");
					
					posts.add(item);
				}	
				
				notifier.register();	
			}			
			
			if(json.getBoolean("ret"))
				client.getCache().putValue("APP_IMG_POST_VIEW-JSON", json.toString(), "");
		}catch(Exception e){
			Log.d(TAG, "" + e.getMessage());
		}
		
		return true;
	}
	
	final int getCurrentIndex(){
		return currentIndex;
	}
	
	public final void connect(){
		if(!client.isRunning()){
			client.request(R.string.huashuo_main_tj_post_url);
		}
	}	

	/**
	 * onResponse must run first since onRequestEnd reads the posts it parses; any exception while
	 * parsing the stored text is ignored.
	 */
	final void restoreCache(){

		if(client == null || client.getCache() == null){
			return ;
		}
     
		String rawString = client.getCache().getValue("APP_IMG_POST_VIEW-JSON");		

		try{
			JSONObject json =  new JSONObject(rawString);
			onResponse(json);
			onRequestEnd(json);
		}catch(Exception e){
		}

	}	
	
	/**
	 * Draws the post at currentIndex, or at 0 when the index is negative, and returns this view;
	 * it returns null when there are no posts.
	 */
	final View showCurrentPage(){
		
		//意外情况
		if(posts == null || posts.size() == 0){
			return null;
		}
		
		int position = currentIndex;
		if(position < 0){
			position = 0;
		}
		
		{	
			titleView.setText(((PostItem) posts.get(position)).subject);
			
			pageNumView.setText("[" + (position+1) + "/" + posts.size() + "]");
			
			PostItem item = (PostItem) posts.get(position);
				
			// The bitmap may be unavailable on this call; it is cropped to the banner's 4:6 shape,
			// and a null result or an imgId of null or "0" clears the post's drawable.
			Bitmap bitmap = imageCache.getRoundBitmap(item.imgId, 
						new Preview2BitmapCallback(this, item));
			
			bitmap = cropBitmap(item.imgId, bitmap);
								
			if(item.imgId == null || item.imgId.equals("0")
					|| bitmap == null){
				item.imageDrawable = null;
			}else{
				item.imageDrawable = new RecycleSafeDrawable(
							bitmap);
			}
				
			imageView.setBackgroundDrawable(((PostItem) posts.get(position)).imageDrawable);
								
			// Every other post's bitmaps are released under both key prefixes, so only the shown
			// picture stays cached.
			for(int i=0; i< posts.size(); i++){
				PostItem other = (PostItem) posts.get(i);
					
				if(position != i ){
					Log.d(TAG, "recycle-img:" + i);
					imageCache.releaseBitmap("img_id:" + other.imgId);
					imageCache.releaseBitmap("round_img:" + other.imgId);
				}					
			}				
			
			// The click listener is replaced on each draw so taps act on the post now shown.
			HuashuoMainImagePreview2.this.setOnClickListener(
					new Preview2PostClickListener(this, position));
		}
		
		return this;
	}
	
	/**
	 * Posts an auto-play step only when the current post's picture has loaded, so a post still
	 * waiting for its image is not skipped.
	 */
	final void scheduleRefresh(){
		if(posts == null || posts.size() == 0){
			return;
		}		
		
		int page = currentIndex;
		if(page < 0){
			page = 0;
		}		
		
		PostItem current = (PostItem) posts.get(page);
		if(current.imageDrawable != null){
			client.handler.post(
					new Preview2AutoPlayRunnable(this)	
			);
		}			
	}	
}
