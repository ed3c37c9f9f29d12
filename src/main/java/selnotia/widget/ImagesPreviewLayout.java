/*
 * Prepares sizes and helpers for preview thumbnails: an image cache built with 200, 200,
 * full-width wrap-height parameters, the preview width in pixels, and a placeholder ImageViewComm
 * with square thumbnail parameters.
 */
package selnotia.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import selnotia.huashuo.R;
import selnotia.image.CutImgCache;
import selnotia.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class ImagesPreviewLayout extends LinearLayout {
	public static String TAG = "ImagesPreviewLayout-TAG";
	 
	List imageList=null;
	List selectedList = new ArrayList();
	List pendingList = new ArrayList();
	List loadedList = new ArrayList();
	
	Context context=null;
	LinearLayout previewContainer = null;
	
	LinearLayout.LayoutParams previewParams = null;	
	
	ScreenUtil displayUtil = null;
	
	CutImgCache imageFetcher = null;	
	
	/**
	 * Preview size in dp; previewPixelWidth and thumbParams hold its pixel conversion.
	 */
	int previewWidth = 100;
	int previewHeight= 100;
	int previewPixelWidth = 0;
	
	/**
	 * Used as raw pixels by setMargins.
	 */
	int margin=6;
	
	int currentIndex = 0;
	int imageCount = 0;
	
	Activity activity = null;

	public ImagesPreviewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		displayUtil = new ScreenUtil(context);
		
		imageFetcher= new CutImgCache(context, 200, 200);		
		
		/*
		 * Android dp vs px
		 * px (pixel), based on 160dpi screen., 1px = 1dp == 160dpi
		 * dp (density independent pixel), x px = y dp, y = x * 160 / dpi.  eg, 480px == 320dp (480 * 160/240 = 320)
		 * sp (scale independent pixel), similar to dp
		 */
		wrapParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		previewPixelWidth = displayUtil.dpToPx(previewWidth);
		
		
		placeholderView= new ImageViewComm(context);
		placeholderView.setImageResource(R.drawable.shop_service_g_1);
		thumbParams= new LinearLayout.LayoutParams(displayUtil.dpToPx(previewWidth),displayUtil.dpToPx(previewHeight));
		thumbParams.setMargins(margin, margin,margin, margin);
		
		
		
	}
	
	
	/**
	 * Field initializers run before the constructor body wherever they are written, so these nulls
	 * are set first and the constructor's assignments are the values that remain.
	 */
	ImageViewComm placeholderView= null;
	
	LinearLayout.LayoutParams wrapParams = null;
	LinearLayout.LayoutParams thumbParams = null;
}
