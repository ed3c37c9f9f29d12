/*
 * Caches the child views of one shop row, so ShopItemAdapter fills recycled rows without repeating
 * the findViewById lookups.
 */
package selnotia.basic;

import android.widget.ImageView;
import android.widget.TextView;

final class ShopItemViewHolder {
    ImageView logo;
    TextView name;
    TextView distance;
    TextView notice;
    TextView etcInfo;
    ImageView likeImg;
    TextView addr;
    final ShopItemAdapter adapter;

    ShopItemViewHolder(ShopItemAdapter adapter) {
        this.adapter = adapter;
    }
}
