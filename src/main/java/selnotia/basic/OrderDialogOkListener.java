/*
 * OK-button handler for the order dialog; its click does nothing, so pressing the button only
 * dismisses the dialog.
 */
package selnotia.basic;

import android.content.DialogInterface;

final class OrderDialogOkListener implements DialogInterface.OnClickListener {

	ShopServiceOrderClickListener owner;

	OrderDialogOkListener(ShopServiceOrderClickListener owner){
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
	}

}
