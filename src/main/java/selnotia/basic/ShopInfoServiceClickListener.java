package selnotia.basic;

import android.content.Intent;
import android.view.View;

final class ShopInfoServiceClickListener implements View.OnClickListener{
    ShopInfoActivity spA = null;

    ShopInfoServiceClickListener(ShopInfoActivity spA){
        this.spA = spA; 
    }
    /**
     * Each key must match what ShopServiceActivity reads, including "distiance" exactly as spelled
     * here.
     */
    public final void onClick(View v) {
        
        Intent intent = new Intent(spA,ShopServiceActivity.class); 
        intent.putExtra("shop_id", spA.shopId);
        intent.putExtra("keywords",spA.keywords);
        intent.putExtra("shop_name",spA.intentShopName); 
        intent.putExtra("distiance",spA.distance);
        intent.putExtra("img_id",spA.imgId); 
        intent.putExtra("shop_notice",spA.notice);
        intent.putExtra("shop_address",spA.address);

        spA.startActivity(intent);    
    }
}
