/*
 * Opens ShopServiceActivity and copies the shop's id, keywords, name, distance, image id, notice
 * and address from the shop activity into intent extras.
 */
package selnotia.basic;

import android.content.Intent;
import android.view.View;

final class ShopInfoServiceClickListener implements View.OnClickListener{
    ShopInfoActivity activity = null;

    ShopInfoServiceClickListener(ShopInfoActivity activity){
        this.activity = activity; 
    }
    public final void onClick(View v) {
        
        Intent intent = new Intent(activity,ShopServiceActivity.class); 
        intent.putExtra("shop_id", activity.shopId);
        intent.putExtra("keywords",activity.keywords);
        intent.putExtra("shop_name",activity.intentShopName); 
        // The distance is sent under the key "distiance" as spelled, so the receiving activity
        // must read that exact key.
        intent.putExtra("distiance",activity.distance);
        intent.putExtra("img_id",activity.imgId); 
        intent.putExtra("shop_notice",activity.notice);
        intent.putExtra("shop_address",activity.address);

        activity.startActivity(intent);    
    }
}
