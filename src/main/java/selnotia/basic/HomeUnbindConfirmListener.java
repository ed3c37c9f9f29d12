/*
 * Handles the positive button of the unbind dialog by reaching the home activity through the shop
 * listener that created it and calling unbindShop.
 */
package selnotia.basic;

import android.content.DialogInterface;

final class HomeUnbindConfirmListener
    implements DialogInterface.OnClickListener
{
    HomeUnbindConfirmListener(final HomeUnbindShopListener listener) {
        this.owner = listener;
    }

    final HomeUnbindShopListener owner;
    
    @Override
    public void onClick(DialogInterface dialog, int which){
        owner.activity.unbindShop();
    }
}
