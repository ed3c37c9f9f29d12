/*
 * An ImageView that keeps the Context it was built with and, from construction on, has a
 * CommNoopClickListener as its click listener; setImageUrl stores a URL and swaps that listener
 * for a CommImageClickListener built from this view and the URL.
 */
package selnotia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import selnotia.image.CutImgCache;

public class ImageViewComm extends ImageView {
	public static String TAG = "ImageViewComm-TAG";
	
	protected Context context=null;
	protected PopupWindow popupWindow = null;
	protected ImageView imageView = null; 
	protected View contentView = null;
	View titleView = null;
	View footerView = null;
	TextView textView = null;
	
	protected String imageUrl=null;
	
	protected boolean loaded = true;
	
	
	protected CutImgCache imageLoader = null;
	
	boolean pressed = false;
	
	public ImageViewComm(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initView(context);
	}
	public ImageViewComm(Context context) {
		super(context);
		initView(context);
	}
	
	public ImageViewComm(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}		
	
	private void initView(Context context)
	{		
		this.context=context;
		
		setOnClickListener(new CommNoopClickListener(this));		
	}
	
	public final void setImageUrl(String url){
		imageUrl=url;
		loaded = true;
   		
		loaded = true;		
		
		// Each call builds a new listener holding the latest URL, so clicks only ever see the most
		// recently set URL.
		setOnClickListener(new CommImageClickListener(this,url));
	}

}
