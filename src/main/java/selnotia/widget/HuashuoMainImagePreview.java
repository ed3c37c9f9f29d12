/*
 * A swipeable banner of recommended posts, each page showing a post's subject, its "[n/total]"
 * counter and a picture. The constructor wires HttpRequester and the shake sensor to this view and
 * schedules a refresh. connect() fetches the list, onResponse parses it into posts and resets the
 * cached pages, and onRequestEnd reattaches the adapter and shows or hides the banner. getPageView
 * fills one page per position and loads a bitmap only for the current item, cropping it to the
 * banner's shape in cropBitmap and releasing every other post's bitmap. A shake or postUpdate
 * posts an auto-play step. restoreCache replays the last stored response through the same two
 * callbacks.
 */
package selnotia.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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

public class HuashuoMainImagePreview extends ViewPager
	         implements selnotia.http.RequestCallback, ShakeCallback
{
       /**
        * While false the pager never intercepts touches, so its children keep every gesture.
        */
       protected boolean interceptTouch = false;
       public String TAG = "HuashuoMainImagePreview-TAG";
       
	   ImageListViewLayout imageListLayout = null;
	   selnotia.http.HttpRequester client = null;
	   Context context = null;
	   CutImgCache imageCache = null;
	
	   
	   selnotia.widget.PreviewPagerAdapter adapter = new selnotia.widget.PreviewPagerAdapter(this, (byte) 0);
	   
	   /**
	    * One inflated page per post position, reused across calls; positions outside 0..99 share
	    * emptyView instead.
	    */
	   View[] pageViews = new View[100];
	   View emptyView = null;
	   
	   List posts;	   
	   
	   PreviewIdleThread autoPlayThread = new PreviewIdleThread(this);
	   
	   ShakeSensorHelper notifier = null;
	   
	   LayoutInflater inflater;
	   
	   boolean dragging = false;
	   
	   boolean autoScroll = true;	   
	   
	   /**
	    * Listeners are set before the delayed refresh is posted, so the request callbacks and
	    * shake events have their target from the start.
	    */
	   public HuashuoMainImagePreview(final Context context,
								      AttributeSet attrs){
		  super(context, attrs);
		  this.context = context;
		  client = new selnotia.http.HttpRequester(context);
		  client.setCallback(this);
		  imageCache = new selnotia.image.CutImgCache(context, 600, 600);
		  imageCache.roundRadius = 0;
		  
		  notifier = new ShakeSensorHelper(context);
		  notifier.setShakeListener(this);
		  
		  inflater = LayoutInflater.from(context);
		  emptyView = inflater.inflate(R.layout.white_bg, null);

		  this.setOnPageChangeListener(new PreviewPageChangeListener(this));
		  
		  if(context instanceof Activity){
			ScreenUtil.getScreenWidth((Activity)(context));
		  }		
		  // Banner height is two thirds of the screen width, e.g. 720 px wide gives 480 px, the
		  // same 4:6 shape cropBitmap aims for.
		  if(ScreenUtil.screenWidth > 0)
			this.setLayoutParams(
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 
					  ScreenUtil.screenWidth*4/6)
			);
		  // Stays hidden until onRequestEnd finds at least one post.
		  this.setVisibility(View.GONE);
				  
		  client.handler.postDelayed(
				  new PreviewRefreshRunnable(this)
				  , 100);				      	  
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {		
		if(interceptTouch == false)
			return false;
		else
			return super.onInterceptTouchEvent(event);
	}

	private class PreviewPagerAdapter extends PagerAdapter{

		/**
		 * Clears the page's image and hides it but leaves it in the container; the view stays
		 * cached in pageViews.
		 */
		@Override
		public void destroyItem(ViewGroup container, 
								int position, 
								Object object) {	
			Log.d(TAG, "PagerAdapater.destoryItem()" +
					position);
			
			try{
				ImageView imageView = (ImageView) 
					((View)object).findViewById(R.id.img);
				
				if(imageView != null)
					imageView.setImageDrawable(null);
			}catch(Exception e){
				Log.e(TAG, "destroyItem()" + 
						e.getMessage());
			
			}
			
			(((View)object)).setVisibility(View.GONE);
		}

		@Override
		public int getCount() {
			if(posts == null)
				return 0;
			else
				return posts.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, 
									  int position) {
			// Adds the cached page view at the requested index of the container.
			View view = getPageView(position);			
			container.addView(view, position);
			
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}	
	}
	
	/**
	 * Returns null when there are no posts; otherwise the page view for position, with its texts
	 * and click target refreshed on each call.
	 */
	final View getPageView(int position){
		
		//意外情况
		if(posts == null || posts.size() == 0){
			return null;
		}
		
		View pageView = null;
		// Beyond the 100 cache slots every position gets the shared blank view with no post data.
		if(position < 0 || position >= pageViews.length){
			pageView = emptyView;
		}else{
			if(pageViews[position] == null){
				pageViews[position] = 
				  inflater.inflate(R.layout.huashuo_main_img_post_item, null);
			}
			
			TextView titleView = (TextView) pageViews[position].findViewById(R.id.title);
			TextView pageNumView = (TextView) pageViews[position].findViewById(R.id.page_num);			
			ImageView imageView = (ImageView) pageViews[position].findViewById(R.id.img);
			titleView.setText(((PostItem) posts.get(position)).subject);			
			// For the third of five posts this shows "[3/5]".
			pageNumView.setText("[" + (position+1) + "/" + posts.size() + "]");
			
			PostItem item = (PostItem) posts.get(position);
			// Only the page at the pager's current item gets a bitmap; other pages show the
			// subject and counter alone.
			if(position == getCurrentItem()){
				
				Bitmap bitmap = imageCache.getRoundBitmap(item.imgId, 
						new PreviewBitmapCallback(this, item));
				// The cropped result replaces the bitmap; a post whose imgId is null or "0", or
				// whose bitmap is not available yet, gets no drawable.
				bitmap = cropBitmap(item.imgId, bitmap);
								
				if(item.imgId == null || item.imgId.equals("0")
					|| bitmap == null){
					item.imageDrawable = null;
				}else{
					item.imageDrawable = new RecycleSafeDrawable(
							bitmap);
				}
				
				imageView.setBackgroundDrawable(((PostItem) posts.get(position)).imageDrawable);
								
				// Frees the cached bitmaps of every other post under both key prefixes, the
				// "img_id:" one being the key cropBitmap stores under, so only one picture stays
				// held at a time.
				for(int i=0; i< posts.size(); i++){
					PostItem other = (PostItem) posts.get(i);
					
					if(position != i ){
						Log.d(TAG, "recycle-img:" + i);
						imageCache.releaseBitmap("img_id:" + other.imgId);
						imageCache.releaseBitmap("round_img:" + other.imgId);
					}					
				}				
			}
			
			// The listener records the position, so a tap acts on that page's post.
			pageViews[position].setOnClickListener(
					new PreviewPostClickListener(this, position));
			pageView = pageViews[position];
		}
		
		return pageView;
	}

	@Override
	public final void onRequestStart() {

	}

	/**
	 * Setting the adapter again makes the pager rebuild its pages from the posts that onResponse
	 * just filled.
	 */
	@Override
	public final boolean onRequestEnd(JSONObject object) {
		setAdapter(adapter);		
		
		if(posts != null && posts.size() > 0){
			setVisibility(View.VISIBLE);
			
			// The auto-play thread is started only while it is not running, so repeated responses
			// don't start it twice at once.
			if(!autoPlayThread.isAlive())
				autoPlayThread.start();
		}else{
			setVisibility(View.GONE);
		}
		
		if(context instanceof PreviewJsonListener){
			((PreviewJsonListener)context).onJsonLoaded(object);
		}
		
		return true;
	}


	/**
	 * Crops pictures whose height/width ratio is at most 0.6 or at least 0.8 toward a 4:6 shape;
	 * ratios strictly between are returned unchanged.
	 */
	final synchronized Bitmap cropBitmap(String imgId, Bitmap bitmap){
		
		if(bitmap == null)
			return null;

		{
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			
			double ratio = (double) height/width;
							
			// Wide 1000x500 (ratio 0.5) targets 750x500; tall 400x600 (ratio 1.5) targets 400x266;
			// both end near 0.67.
			if(ratio<=0.6 || ratio >=0.8){
				//正好做匹配的裁剪
				Bitmap clipped = BitmapUtils.scaleBitmap(bitmap, 
								  (width>height)?(int)(height*6./4):width, 
							      (width<=height)?(int)(width*4./6):height, 
							      ScaleMode.CROP);
				
				// If scaling yields nothing, the original bitmap is kept and cached.
				if(clipped == null)
					clipped = bitmap;
				
				bitmap = clipped;
				
				SoftReference ref = null; 
				// The crop is stored under "img_id:" plus imgId; the bitmap the cache hands back
				// is used when it returns a reference.
				if(	(ref=imageCache.cacheBitmap("img_id:" + imgId, bitmap)) != null){
					bitmap = (Bitmap) ref.get();
				}
			}			
		}
		
		return bitmap;		
	}	
	
	
	long lastRefreshTime = 0;
	
	
	@Override
	public final void onShake() {
		
		// Shakes less than 500 ms after the last accepted one are dropped; shakes at 1000 and 1300
		// ms trigger one update.
		if(System.currentTimeMillis() - lastRefreshTime < 500){
			return;
		}else{
			lastRefreshTime = System.currentTimeMillis();
		}	
		
		
		postUpdate();
	}

	/**
	 * Rebuilds posts from the "list" array when "ret" is true; any exception is logged and the
	 * method still reports true.
	 */
	@Override
	public final boolean onResponse(JSONObject json) {
		Log.d(TAG, "json:" + json);
		
		try{
			posts = null;
			// Every cached page is dropped so new posts are inflated and filled afresh.
			for(int i=0; i< pageViews.length; i++){
				pageViews[i] = null;
			}
			
			//解析数据!
			posts = new ArrayList();			

			if(json != null && json.getBoolean("ret")){
				JSONArray jsonPosts = json.getJSONArray("list");

				// Each field read here throws if its key is missing, which stops parsing; posts
				// then holds only the entries read before that one.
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
					
					// "tx_id" is optional and becomes null when absent, and "loc_addr" is read
					// only when present.
					try {
						item.txId = jsonItem.getString("tx_id");
					} catch (Exception e) {
						item.txId = null;
					}
					
					if(jsonItem.has("loc_addr"))
						item.locAddr = jsonItem.getString("loc_addr");
					
					posts.add(item);
				}	
				
				// Shake detection is registered only after a successful response has been parsed
				// completely.
				notifier.register();	
			}			
			
			// The raw JSON of a successful response is stored for restoreCache.
			if(json != null && json.getBoolean("ret"))
				client.getCache().putValue("APP_IMG_POST_VIEW-JSON", json.toString(), "");
		}catch(Exception e){
			Log.d(TAG, "" + e.getMessage());
		}
		
		return true;
	}
	
	/**
	 * Skips the call while a request is already in flight.
	 */
	public final void connect(){
		if(!client.isRunning()){
			client.request(R.string.huashuo_main_tj_post_url);
		}
	}	

	/**
	 * Calls onResponse before onRequestEnd because the latter reads the posts the former fills;
	 * any failure while parsing the stored text is swallowed.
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
	 * With no posts there is nothing to advance, so no auto-play step is posted.
	 */
	final void postUpdate(){
		if(posts == null || posts.size() == 0){
			return;
		}	
		
		client.handler.post(
		 new PreviewAutoPlayRunnable(this)	
		);
	}	
}
