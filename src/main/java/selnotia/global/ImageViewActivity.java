/*
 * Full-screen viewer for one image whose id arrives as the img_id extra. onCreate builds the
 * layout, wires click handlers for the image, exit, zoom and download buttons, and a retry handler
 * for the loading area. It then prepares the loading views and calls loadImage, which asks a
 * CutImgCache for the bitmap. A bitmap returned at once is shown straight away. Otherwise the
 * loading area stays visible and the ImageLoadCallback handed to the loader is left to finish.
 * onPause drops the loader's memory cache.
 */
package selnotia.global;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import selnotia.image.RecycleSafeDrawable;
import selnotia.huashuo.R;

public class ImageViewActivity extends Activity {
	
	public String logTag = "ImageViewActivity-TAG";
	
	protected ImageView imageView = null;
	protected View rootView =  null;
	
	protected View exitButton;
	
	protected View biggerButton;
	
	protected View smallerButton;
	
	
	protected View downloadButton;
	
	
	View loadingArea = null;
	View loadingView = null;
	TextView retInfo = null;
		
	protected selnotia.image.CutImgCache imageLoader = null;
	
	
	String imageId = null;
	
	/**
	 * Needs rootView to be set first. It hides the loading area and sets the failure text, so the
	 * area stays hidden until loadImage shows it.
	 */
	private void setupLoadingViews() {
		if( rootView != null ){
			loadingArea = rootView.findViewById(R.id.loading_area);
			loadingView = rootView.findViewById(R.id.loading);
			retInfo = (TextView) rootView.findViewById(R.id.retInfo);
			retInfo.setText("图片加载失败.");
			loadingArea.setVisibility(View.GONE);
			
			loadingArea.setOnClickListener( new RetryClickListener(this) );
		}
	}	
	
	boolean loading = false;
	
	final void loadImage(){
		// The loading flag is cleared here only on an immediate hit. On a miss it stays true, so
		// further calls do nothing until something else resets it.
		if( this.loading == false ){
			this.loading = true;
			
			loadingArea.setVisibility(View.VISIBLE);			
			loadingView.setVisibility(View.VISIBLE);
			retInfo.setVisibility(View.GONE);
			imageView.setVisibility(View.GONE);
			
			Bitmap mImg = imageLoader.loadImage(this.imageId,
					        new ImageLoadCallback(this));
			
			if (mImg != null) {				
				imageView.setImageDrawable(new RecycleSafeDrawable(mImg));
				loadingArea.setVisibility(View.GONE);
				imageView.setVisibility(View.VISIBLE);
				this.loading = false;
			}else {
				// On a miss, the loader's default resource, if it has one, is put into the
				// still-hidden image view.
				if( this.imageLoader.defaultResId > 0 ){
					imageView.setImageDrawable(this.getResources().getDrawable(this.imageLoader.defaultResId));
				}				
			}
						
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		this.setContentView(R.layout.image_full_screen);
		
		imageLoader = new selnotia.image.CutImgCache(this, 1000, 1000);
		
		//预览大图的时候，要取消默认小图
		if( imageLoader.defaultBitmap != null ){
			// recycle frees the bitmap's pixels, and the field is then nulled so no later use
			// reaches a recycled bitmap through it.
			imageLoader.defaultBitmap.recycle();
			imageLoader.defaultBitmap = null;
		}
		
		// A missing extra leaves imageId null, and it is still passed to the loader as is.
		this.imageId = this.getIntent().getStringExtra("img_id");
		
		rootView = this.findViewById(R.id.root_view);		
		imageView = (ImageView) rootView.findViewById(R.id.img);
				
		View.OnClickListener listener = new ExitClickListener(this);
		
		imageView.setOnClickListener(new ImageClickListener(this));				
		
		biggerButton = rootView.findViewById(R.id.biger);				
		smallerButton = rootView.findViewById(R.id.smaller);		
	    exitButton = rootView.findViewById(R.id.exit);
	    downloadButton = rootView.findViewById(R.id.download);
	    
		exitButton.setOnClickListener(listener);
		
		biggerButton.setOnClickListener(new BiggerClickListener(this));
		
		smallerButton.setOnClickListener(new SmallerClickListener(this));
				
		downloadButton.setOnClickListener(new DownloadClickListener(this));
		
		setupLoadingViews();
		
		setupLoadingViews();
		//开始加载图片
		loadImage();		
		
	}
	
	@Override
	public void onPause() {		
		// Clearing before super.onPause releases cached bitmaps each time the viewer leaves the
		// foreground.
		this.imageLoader.clearMemCache();
		super.onPause();
	}
	
	

}
