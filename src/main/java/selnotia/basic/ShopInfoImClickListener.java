package selnotia.basic;

import android.content.Intent;
import android.view.View;

final class ShopInfoImClickListener implements View.OnClickListener{
    ShopInfoActivity spA = null;

    ShopInfoImClickListener(ShopInfoActivity spA){
        this.spA = spA; 
    }
    /**
     * Opens the chat screen for this shop. The receiver reads "shop_id" and "phone_uid".
     */
    public final void onClick(View v) {

            Intent intent = new Intent(spA,HttpImActivity.class); 
            intent.putExtra("shop_id", spA.shopId);
            intent.putExtra("phone_uid", spA.udid);
            
            spA.startActivity(intent);
    }
}
