/*
 * Process-wide mutable state shared by DragGrid, ScrollLayout and the drag helpers: flags that
 * gate touch handling, screen metrics, page indices and pixel paddings. initMetrics must run with
 * an Activity before DragGrid uses screenWidth or density for its page offsets and edge zones.
 */
package com.pelsarix.laucher.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import selnotia.huashuo.R;

/**
 * 运行时改变变量
 *
 */

public final class Configure {

	public static boolean isDragging=false,isSwapping=false,isPageChanging=false,isDeleteDark=false,isEditing=false,hidePopMenu=false;

	public static int screenHeight=0,screenWidth=0;
	public static float density;
	public static int
			itemWidth =0,itemHeight =0;

	public static int editingPaddingPx;
	public static int itemPaddingPx;


	public static DragDataSource dataSource=null;
	public static PageListener pageListener=null;

	/**
	 * currentPage is written both by DragGrid's edge paging and by ScrollLayout.snapToPage.
	 * pageCount caps DragGrid's rightward paging, so while it is 0, no page turn to the right
	 * happens.
	 */
	public static int currentPage=0,pageCount=0;

	public static int deletePosition=0;

	private static int dipToPx(Context context, int dipValue){
		if(null == context){
			return 0;
		}

		final float scale=context.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel: 5 dp at density 1.5 gives 7.5 + 0.5 = 8 px.
		return (int) (dipValue*scale+0.5f);
	}

	public static void initMetrics(Activity activity){
		// Metrics are read only while any of the three is still 0. The page indices below are
		// reset on every call.
		if(density==0||screenWidth==0||screenHeight==0) {
			DisplayMetrics metrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			density=metrics.density;
			screenHeight = metrics.heightPixels;
			screenWidth = metrics.widthPixels;
		}
		currentPage=0;
		pageCount=0;
		final int defaultItemEditingPadding=activity.getResources().getInteger(R.integer.pindao_item_editing_padding_dp);
		final int defaultItemPadding=activity.getResources().getInteger(R.integer.pindao_item_padding_dp);
		editingPaddingPx=dipToPx(activity,defaultItemEditingPadding);
		itemPaddingPx=dipToPx(activity,defaultItemPadding);
	}
}
