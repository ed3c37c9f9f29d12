/*
 * Shows the loading_progress layout in a 150 dp square popup centered on the screen. create
 * inflates the layout and looks up its views; show resets the view states to just the spinner and
 * then displays the popup, and hide dismisses it.
 */
package selnotia.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import selnotia.util.ScreenUtil;
import selnotia.huashuo.R;

public final class LoadingPopupWindow {
	public static String logTag = "LoadingPopWin-TAG";
	Context context = null;
	PopupWindow popupWindow = null;
	View loadingArea = null;
	View loadingBar = null;
	View refreshArea = null;
	TextView infoText = null;
	View anchorView = null;

	private LoadingPopupWindow(Context context) {
		this.context = context;
	}

	public static LoadingPopupWindow create(Context context){
		LoadingPopupWindow ret = new LoadingPopupWindow(context);

		LayoutInflater inflater = LayoutInflater.from(ret.context);
		View layout = inflater.inflate(R.layout.loading_progress, null);

		// The constructor's focusable flag true is overridden by setFocusable(false) below before
		// the popup is ever shown.
		ret.popupWindow = new PopupWindow(layout,
				ScreenUtil.dipToPx(ret.context,150.0),
				ScreenUtil.dipToPx(ret.context,150.0), 
				true);

		ret.popupWindow.setOutsideTouchable(true);
		ret.popupWindow.setFocusable(false);

		ret.loadingArea = layout.findViewById(R.id.loading_area);
		ret.loadingBar = layout.findViewById(R.id.loading);
		ret.infoText = (TextView)layout.findViewById(R.id.retInfo);
		ret.refreshArea = layout.findViewById(R.id.refresh_area);
		ret.refreshArea.setOnClickListener(null);
		ret.anchorView = ret.loadingArea;

		// Key events on the loading area go to LoadingPopupKeyListener.
		ret.loadingArea.setOnKeyListener(new LoadingPopupKeyListener(ret));

		return ret;
	}

	private void setShown(boolean shown){
		if( popupWindow != null ){
			// Acts only on a change: dismiss when showing and asked to hide, show when hidden and
			// asked to show; repeated calls and a null popup do nothing.
			if( popupWindow.isShowing() && !shown ){
				popupWindow.dismiss();
			}
			else if( !popupWindow.isShowing() && shown ){
				popupWindow.showAtLocation(anchorView, Gravity.CENTER,0,0);
			}
		}
	}

	public final void hide(){
		setShown(false);
	}

	public final void show(){
		loadingBar.setVisibility(View.VISIBLE);
		infoText.setVisibility(View.GONE);
		refreshArea.setVisibility(View.GONE);
		setShown(true);
	}
}
