/*
 * Draws a row of page indicator dots, one ImageView per page, with the current page in the
 * selected drawable and the rest in the unselected one. setPageCount clamps the count and the page
 * and then rebuilds the dots. setCurrentPage clamps the page and only recolours the existing dots.
 */
package selnotia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import selnotia.huashuo.R;
import selnotia.util.ScreenUtil;

public class PageLinearLayout extends LinearLayout {
	
	Context context = null;
	
	int currentPage = 0;
	int pageCount = 0;
	
	ImageView[] dots = null;	
	LinearLayout.LayoutParams dotParams = null;
	
	/**
	 * Dot size and side margins in dp, converted with ScreenUtil.dipToPx when the dots are built.
	 */
	int dotWidth = 6;
	int dotHeight = 6;
	int leftMargin = 5;
	int rightMargin = 5;
	
	int selectedDotRes = R.drawable.page_white;
	int unselectedDotRes = R.drawable.page_gray; 
	
	public PageLinearLayout(Context context,AttributeSet attr) {
		super(context, attr);
		this.context = context;

		// pageCount is 0 at construction, so no dots appear until setPageCount is called.
		this.buildDots();
	}

	public PageLinearLayout(Context context) {
		super(context);
		this.context = context;

		this.buildDots();
		
	}

	/**
	 * Rebuilds one dot per page; with pageCount 0 no dots are built and any earlier dots are
	 * removed.
	 */
	private void buildDots() {

		if (pageCount > 0) {
			dotParams = new LinearLayout.LayoutParams(
					ScreenUtil.dipToPx(context, dotWidth), ScreenUtil.dipToPx(
							context, dotHeight));
			
			dotParams.leftMargin = ScreenUtil.dipToPx(context, leftMargin);
			dotParams.rightMargin = ScreenUtil.dipToPx(context, rightMargin);			
		
			this.removeAllViews();
			dots = new ImageView[pageCount];

			for (int i = 0; i < pageCount; i++) {				
				dots[i] = new ImageView(context);
				dots[i].setBackgroundResource(unselectedDotRes);
				this.addView(dots[i], dotParams);	
			}
	
			if (currentPage >= 0 && currentPage < dots.length)
				dots[currentPage].setBackgroundResource(selectedDotRes);
		} else if (dots != null) {
			this.removeAllViews();
			dots = null;
		}
	}
    
	
	public final void setCurrentPage(int page) {
		currentPage = page;
		
		// With 5 pages, page 7 becomes 4 and page -2 becomes 0; with 0 pages the first clamp gives
		// -1 and the second lifts it to 0.
		currentPage = currentPage >= pageCount ? pageCount - 1 : currentPage;
		currentPage = currentPage < 0 ? 0 : currentPage; 
				
		if( pageCount > 0 && dots != null ){
			for (int i = 0; i < pageCount; i++) {				
				dots[i].setBackgroundResource(unselectedDotRes);
			}
			if(currentPage >= 0 && currentPage < dots.length)
			    dots[currentPage].setBackgroundResource(selectedDotRes);
		}
		
	}
	
	public final void setPageCount(int pageCount,int page)
	{
		this.pageCount = pageCount;
		this.currentPage = page;
		
		this.pageCount = this.pageCount <= 0 ? 0 : this.pageCount;
		// setPageCount(3, 5) leaves 3 pages with page 2; a negative count becomes 0, which makes
		// the page -1 and then 0.
		this.currentPage = this.currentPage >= this.pageCount ? this.pageCount -1 : this.currentPage;
		this.currentPage = this.currentPage >= 0                             ? this.currentPage : 0;		
		
		this.buildDots();		
	}


}
