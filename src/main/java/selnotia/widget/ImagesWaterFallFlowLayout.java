/*
 * Lays out children in side-by-side vertical LinearLayout columns. The constructor reads a column
 * count and an expanded flag from XML attributes. setColumnCount then clears earlier columns,
 * rebuilds equal-weight columns, resets the per-column height counters and computes square item
 * parameters from contentWidth.
 */
package selnotia.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import selnotia.huashuo.AttrIdGroups;
import selnotia.huashuo.R;
import selnotia.image.CutImgCache;
import selnotia.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class ImagesWaterFallFlowLayout extends LinearLayout {
	public static String TAG = "ImagesWaterFallFlowLayout-TAG";
	 
	List itemList=null;
	List selectedList = new ArrayList();
	List pendingList = new ArrayList();

	
	Context context=null;
	LinearLayout.LayoutParams cellParams = null;
	LinearLayout[] columns = null;
	LinearLayout.LayoutParams columnParams;
	LinearLayout columnContainer = null;
	
	ScreenUtil displayUtil = null;
	
	CutImgCache imageFetcher = null;
	
	
	int[] columnHeights = null;
	int itemWidth = 100;
	int itemHeight= 100;
	int spacing = 10;
	
	int pixelWidth = 0;
	int pixelHeight = 0;
	
	int margin=6;
	
	Activity activity = null;
	
	int contentWidth = 0;
	
	
	LinearLayout.LayoutParams itemParams;
	
	ImageViewComm placeholderView;
	
	boolean expanded = false;
	
	public ImagesWaterFallFlowLayout(Context context, AttributeSet attrs) {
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
		

		pixelWidth = displayUtil.dpToPx(itemWidth);
		pixelHeight= displayUtil.dpToPx(itemHeight);
		
				
		placeholderView= new ImageViewComm(context);
		placeholderView.setImageResource(R.drawable.shop_service_g_1);
		
		
		// attribute 0: column count, attribute 1: expanded flag
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
			AttrIdGroups.attrIdsPair);
				   
		// defaultColumnCount is already 2 here, because field initializers run before the
		// constructor body even though the field is declared further down.
		columnCount = typedArray.getInteger(0, defaultColumnCount);
        expanded = typedArray.getBoolean(1, false);
        typedArray.recycle();
        
        setColumnCount(columnCount);    		
	}

	
	int columnCount = 0;
	int defaultColumnCount = 2;
	
	private void setColumnCount(int count) {
		columnCount = count;
		// Zero or negative counts fall back to the default: an attribute of 3 gives 3 columns,
		// while 0 or -1 gives 2.
		columnCount = columnCount <= 0 ? defaultColumnCount : columnCount;  
		
		columnHeights = new int[columnCount];
		// Empties the previous columns before the arrays are replaced, so their item views are
		// detached from the old columns.
		if(columns != null) {
			for(int i=0; i<columns.length; i++) {
				columns[i].removeAllViews();
			}
			
		}
		columns = new LinearLayout[columnCount];
		// With weight 1 each column gets an equal share of the row.
		columnParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,1);
		// Each item is a square of contentWidth divided by the column count, for example 720 / 2 =
		// 360 pixels; with contentWidth still 0 the result is 0.
		itemParams = new LinearLayout.LayoutParams(contentWidth/columnCount,contentWidth/columnCount);
		
		itemParams.setMargins(margin, 0, margin, margin);		
	    
		// Removes the old column layouts from this view so that repeated calls do not stack extra
		// columns.
		this.removeAllViews();
		
		for(int i=0; i<columnHeights.length ; i++){
			columnHeights[i] = 0;
			columns[i] = new LinearLayout(context);
			// Items in a column stack downward.
			columns[i].setOrientation(LinearLayout.VERTICAL);
			
			addView(columns[i],columnParams);			
		}		
	}

}
