/*
 * Click handler that opens ShopServiceActivity and passes the layout's shop fields as extras.
 */
package selnotia.widget;

import android.content.Intent;
import android.view.View;

import selnotia.basic.ShopServiceActivity;

final class ShopServiceClickListener implements View.OnClickListener {

    final ShopInfoLayout layout;

    ShopServiceClickListener(ShopInfoLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        ShopInfoLayout s = layout;
        Intent intent = new Intent(s.context, ShopServiceActivity.class);
        intent.putExtra("shop_id", s.shopId);
        intent.putExtra("shop_name", s.shopName);
        intent.putExtra("img_id", s.imageId);
        intent.putExtra("shop_address", s.address);
        intent.putExtra("shop_notice", s.notice);
        // extraInfo is sent under the "shop_phone" key, so a receiver reading that key gets
        // extraInfo.
        intent.putExtra("shop_phone", s.extraInfo);
        s.context.startActivity(intent);
    }
}
