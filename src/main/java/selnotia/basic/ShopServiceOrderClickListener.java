/*
 * Order-button handler that shows a dialog saying ordering is unsupported and pointing the user to
 * the call button; its OK button uses OrderDialogOkListener, which does nothing.
 */
package selnotia.basic;

import android.app.AlertDialog;
import android.view.View;

final class ShopServiceOrderClickListener implements View.OnClickListener {

	ShopServiceActivity activity;

	ShopServiceOrderClickListener(ShopServiceActivity activity){
		this.activity = activity;
	}

	public void onClick(View v) {
		//弹出提示
		new AlertDialog.Builder(activity).setTitle("暂不支持订单功能")
			.setMessage(
				"暂不支持直接下订单功能，请您直接拨打该商家的电话号码。拨打按钮为左下角的绿色按钮！")
			.setPositiveButton("确定",new OrderDialogOkListener(this) ).show();
	}

}
