/*
 * Inflates imgs_layout into this LinearLayout and, at construction, shows only the large image
 * area with a fixed drawable while the thumbnail list stays hidden. It also builds two image
 * caches and a thumbnail view with square layout parameters, none of which the constructor
 * attaches or uses again.
 */
package selnotia.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import selnotia.huashuo.R;
import selnotia.image.CutImgCache;
import selnotia.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class ImagesLayout extends LinearLayout {
	public static String TAG = "ImagesLayout-TAG";
	 
	List imageList=null;
	List selectedList = new ArrayList();
	List pendingList = new ArrayList();

	
	Context context=null;
	ImageViewComm bigImageView = null;
	ImageViewComm miniImageView;
	LinearLayout minImageList = null;
	LinearLayout bigImageArea = null;
	
	LinearLayout.LayoutParams bigParams = null;
	LinearLayout.LayoutParams minParams = null;
	LinearLayout.LayoutParams miniParams;
	
	ScreenUtil displayUtil = null;
	
	CutImgCache smallFetcher = null;
	CutImgCache largeFetcher = null;
	
	/**
	 * Thumbnail sides in dp, turned into pixels by dpToPx when miniParams is built.
	 */
	int thumbWidth = 120;
	int thumbHeight= 120;
	
	/**
	 * Given to setMargins as is, so it counts in raw pixels, unlike the dp thumbnail size.
	 */
	int margin=6;
	
	Activity activity = null;

	public ImagesLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		displayUtil = new ScreenUtil(context);
		
		smallFetcher = new CutImgCache(context, 200, 200);
		largeFetcher = new CutImgCache(context, 1000, 1000);
		
		LayoutInflater.from(context).inflate(R.layout.imgs_layout, this, true);
		// The cast needs big_img in imgs_layout to be an ImageViewComm; any other view type throws
		// ClassCastException here.
		bigImageView= (ImageViewComm)findViewById(R.id.big_img);
		minImageList= (LinearLayout)findViewById(R.id.min_img_list);
		bigImageArea= (LinearLayout)findViewById(R.id.big_img_area);
		
		bigImageView.setImageResource(R.drawable.shop_service_g_1);
		minImageList.setVisibility(View.GONE);
		bigImageArea.setVisibility(View.VISIBLE);
		
		/*
		 * Android dp vs px
		 * px (pixel), based on 160dpi screen., 1px = 1dp == 160dpi
		 * dp (density independent pixel), x px = y dp, y = x * 160 / dpi.  eg, 480px == 320dp (480 * 160/240 = 320)
		 * sp (scale independent pixel), similar to dp
		 */
		miniImageView= new ImageViewComm(context);
		miniImageView.setImageResource(R.drawable.shop_service_g_1);
		miniParams= new LinearLayout.LayoutParams(displayUtil.dpToPx(thumbWidth),displayUtil.dpToPx(thumbHeight));
		miniParams.setMargins(margin, margin,margin, margin);
		
		

		
	}

}
