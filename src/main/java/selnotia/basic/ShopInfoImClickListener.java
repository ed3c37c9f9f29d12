/*
 * Opens HttpImActivity for the current shop and passes the shop id and the phone udid as the
 * extras shop_id and phone_uid.
 */
package selnotia.basic;

import android.content.Intent;
import android.view.View;

final class ShopInfoImClickListener implements View.OnClickListener{
    ShopInfoActivity activity = null;

    ShopInfoImClickListener(ShopInfoActivity activity){
        this.activity = activity; 
    }
    public final void onClick(View v) {

            Intent intent = new Intent(activity,HttpImActivity.class); 
            intent.putExtra("shop_id", activity.shopId);
            intent.putExtra("phone_uid", activity.udid);
            
            activity.startActivity(intent);
    }
}
