/*
 * Dialog button listener for the shop service screen with an empty onClick, so a press only lets
 * the dialog close.
 */
package selnotia.basic;

import android.content.DialogInterface;

final class ShopServiceDialogListener implements DialogInterface.OnClickListener {

	ShopServiceActivity activity;

	ShopServiceDialogListener(ShopServiceActivity activity){
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
	}

}
