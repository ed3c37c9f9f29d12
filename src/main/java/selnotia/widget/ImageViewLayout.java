package selnotia.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import selnotia.huashuo.R;
import selnotia.image.BitmapCallback;
import selnotia.image.CutImgCache;
import selnotia.image.RecycleSafeDrawable;

/**
 * Show a full screen scalable image. 
 */
public class ImageViewLayout extends LinearLayout {
	public static String TAG = "ImageViewLayout-TAG";
	
	TouchImageView touchImage = null;
	View loadingArea = null;
	View loadingView = null;
	TextView infoText = null;
	
	Context context = null;
	String imageUrl = null;
	Bitmap bitmap = null;
	
	ImageChangedListener loadListener = null;
	
	// loading status
	boolean loading = false;
	
	protected View enlargeView;
	protected View shrinkView;
	protected View downloadView;
	protected View exitView;
	
	
	CutImgCache imageFetcher;
	CutImgCache fallbackFetcher;
	
	/**
	 * 构造函数
	 * @param context 父类上下文
	 */
	public ImageViewLayout(Context context) {
		super(context);

		initViews();
	}

	/**
	 * 构造函数
	 * @param context 父类上下文
	 * @param attrs 属性集
	 */
	public ImageViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		initViews();
	}
	
	/**
	 * Inflation attaches the layout into this view, so every findViewById below depends on it
	 * running first.
	 */
	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.image_full_screen, this, true);
		
		context = getContext();
		
		touchImage = (TouchImageView)this.findViewById(R.id.img);
				
		enlargeView=this.findViewById(R.id.biger);
		shrinkView=this.findViewById(R.id.smaller);
		exitView=this.findViewById(R.id.exit);
		downloadView=this.findViewById(R.id.download);			
	
		// The exit button stays hidden until setExitListener is given a non-null listener.
		exitView.setVisibility(View.GONE);
		
		
		enlargeView.setOnClickListener( new ImageViewZoomInListener(this));
	    shrinkView.setOnClickListener ( new ImageViewZoomOutListener(this));
	    
	    loadingArea = this.findViewById(R.id.loading_area);
	    Log.d(TAG,"loadingArea:"+loadingArea);
	    loadingView = this.findViewById(R.id.loading);
		infoText = (TextView)this.findViewById(R.id.retInfo);
		// The failure text is set up front; loadImage hides it while a load is in progress.
		infoText.setText("图片加载失败.");
		
		// The loading area starts hidden; tapping it later goes to the retry listener.
		loadingArea.setVisibility(View.GONE);
	    loadingArea.setOnClickListener(new ImageViewRetryListener(this));
	}
	
	/**
	 * Zooms the image in one step.
	 */
	public final void zoomIn() {
		touchImage.zoomIn();
	}

	/**
	 * Set exit button click listener. If you don't want to show exit button, simply pass null as 
	 * a parameter.
	 * 设置退出点击
	 * @param listener 退出按钮点击监听器
	 */
	public final void setExitListener(OnClickListener listener) {
		// Passing null hides the button but keeps any listener set earlier.
		if (listener == null) {
			exitView.setVisibility(View.GONE);
		} else {
			exitView.setOnClickListener(listener);		
			exitView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Set the gesture listener of the image view.
	 * @param listener gesture listener
	 */
	public final void setGestureListener(
		ToggleControl listener) {
		touchImage.setToggleControl(listener);
	}
	
	/**
	 * 设置图片内容
	 * @param imgUrl 图片的url
	 * @param imageFetcher 图片的读取器
	 * @param fallbackFetcher 读取失败时使用的读取器
	 */
	final void showImage(String imgUrl, CutImgCache imageFetcher, CutImgCache fallbackFetcher) {
		Log.d(TAG,"setImgView:"+imgUrl);
		// The fetchers and URL must be stored before loadImage, which reads all three.
		this.imageFetcher = imageFetcher;
		this.fallbackFetcher = fallbackFetcher;
		imageUrl = imgUrl;
		this.downloadView.setOnClickListener(new ImageViewSaveListener(this));		
	    
	    //加载图片
		loadImage();
	}

	/**
	 * Reset touch image view.
	 * 重置touch image view
	 */
	public final void resetImage() {
		touchImage.recenter();
	}

	public final void pauseImage() {
		if (touchImage != null)
		    touchImage.clearAnimation();
	}

	/**
	 * Check is zoomed or not.
	 * 检查是否要缩放
	 * @return Return true if image is zoomed, vice versa.
	 */
	public final boolean isZoomed() {
		// Returns false instead of failing when the image view is absent.
		return touchImage != null ? touchImage.isWiderThanScreen() : false;
	}
	
	public final synchronized void recycleBitmap() {
		if ((bitmap != null) && !bitmap.isRecycled()) {
			// The drawable is detached before recycling so the view never draws a recycled bitmap,
			// which Android rejects.
			touchImage.setImageDrawable(null);
			bitmap.recycle();
		}
	}

	
    
	// loads the image, falling back to the fallback fetcher when it is not ready
	final void loadImage() {
	    // Repeated calls while a load is in progress are ignored.
	    if(!loading) {
		loading = true;
		loadingArea.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.VISIBLE);
		infoText.setVisibility(View.GONE);

		ImageLoadCallback callback = new ImageLoadCallback(this);
	    Bitmap bmp = imageFetcher.loadImage(imageUrl,callback); 
		
	    // A non-null, unrecycled bitmap means the fetcher could answer immediately, so it is shown
	    // at once and loading ends here.
	    if(bmp != null && !bmp.isRecycled())  {
	    	Log.d(TAG,"ret bmp!=null");
		    RecycleSafeDrawable d = new RecycleSafeDrawable(bmp);
		    bitmap = bmp;
		    touchImage.setImageDrawable(d);
		    
		    loadingArea.setVisibility(View.GONE);
		    touchImage.setVisibility(View.VISIBLE);					
		    loading = false;
		    
		    if(loadListener != null)
			    loadListener.onLoaded();

	    }
	    else {
	    	// Otherwise the fallback image, if any, is shown while the callback is pending; on
	    	// this path loading stays true.
	    	if(fallbackFetcher != null) {
	    		// Fetched with no callback, so only an image it can return immediately is used.
	    		Bitmap blurBMP = fallbackFetcher.loadImage(imageUrl, (BitmapCallback) null);
	    		// Without a fallback image the view is hidden rather than showing a previous
	    		// image.
	    		if(blurBMP != null){
	    			RecycleSafeDrawable fbd = new RecycleSafeDrawable(blurBMP);
	    			touchImage.setImageDrawable(fbd);
	    		}
	    		else
	    			touchImage.setVisibility(View.GONE);
		    }

		}		

	    }
	}
	
	
	
	 
}
