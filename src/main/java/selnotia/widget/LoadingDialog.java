/*
 * Cancelable loading dialog built from the loading_progress layout and created only through the
 * static factories. createWithRefresh wires one click listener to the loading area, refresh area
 * and info text. showLoading shows the dialog with only the progress bar visible, and Back on
 * key-up dismisses it.
 */
package selnotia.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import selnotia.huashuo.R;

public final class LoadingDialog extends Dialog {
	public static String logTag = "LoadingDialog-TAG";
	public Context context;
	public static int screenWidth = 0;
	public static int screenHeight= 0;

	View loadingArea = null;
	View loadingBar = null;
	View refreshArea = null;
	TextView infoText = null;

	private LoadingDialog(Context context) {
		super(context, R.style.CustomProgressDialog);

		this.context = context;

		setContentView(R.layout.loading_progress);

		loadingArea = findViewById(R.id.loading_area);
		loadingBar = findViewById(R.id.loading);
		infoText = (TextView)findViewById(R.id.retInfo); 
		refreshArea = findViewById(R.id.refresh_area);

		setCanceledOnTouchOutside(true);
		setCancelable(true);

		setOnKeyListener(new LoadingKeyListener(this));
	}

	public static LoadingDialog create(Context context){
		return new LoadingDialog(context);
	}

	public static LoadingDialog createWithRefresh(Context context,View.OnClickListener listener){
		LoadingDialog dialog = new LoadingDialog(context);
		// The listeners are attached only if loading_area was found; refreshArea and infoText are
		// then used without their own null checks.
		if( dialog.loadingArea != null ){
			Log.d(logTag,"setRefreshLisenter! ");

			dialog.loadingArea.setOnClickListener(listener);
			dialog.refreshArea.setOnClickListener(listener);
			dialog.infoText.setOnClickListener(listener);
		}

		return dialog;
	}

	public final void dismissLoading(){
		dismiss();
	}

	public final void showLoading(){
		// The dialog is shown first, then the info text and refresh area are hidden so an earlier
		// error state does not linger.
		super.show();
		loadingBar.setVisibility(View.VISIBLE);
		infoText.setVisibility(View.GONE);
		refreshArea.setVisibility(View.GONE);
	}
}
