/*
 * Adapts a list of ShopItem objects to list rows. getView reuses a recycled row when one is passed
 * in; otherwise it inflates the shop_item3 layout and caches the child views in a
 * ShopItemViewHolder kept as the row's tag. It then fills the logo, name, distance, notice, extra
 * info, address and like icon from the item at that position.
 */
package selnotia.basic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import selnotia.huashuo.R;

import java.util.List;

public final class ShopItemAdapter extends BaseAdapter {
    /**
     * A raw list held by reference; every element must be a ShopItem or the casts in getView fail,
     * and changes to it appear only after notifyDataSetChanged.
     */
    private List shops;
    private LayoutInflater inflater;

    public ShopItemAdapter(Context context, List list) {
        this.shops = list;
        this.inflater = LayoutInflater.from(context);
    }

    public final int getCount() {
        return this.shops.size();
    }

    public final Object getItem(int position) {
        return this.shops.get(position);
    }

    public final long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot rather than the shop when
        // items move.
        return position;
    }

    public final View getView(int i, View view, ViewGroup viewGroup) {
        ShopItemViewHolder holder;
        View view2;
        // A null view means there is no recycled row; only then are the layout lookups done.
        if (view == null) {
            view2 = this.inflater.inflate(R.layout.shop_item3, null);
            holder = new ShopItemViewHolder(this);
            holder.logo = (ImageView) view2.findViewById(R.id.ShopItemLogo);
            holder.name = (TextView) view2.findViewById(R.id.shop_name);
            holder.name.getPaint();
            holder.distance = (TextView) view2.findViewById(R.id.DistanceText);
            holder.notice = (TextView) view2.findViewById(R.id.shop_notice);
            holder.etcInfo = (TextView) view2.findViewById(R.id.shop_item_etcinfo);
            holder.addr = (TextView) view2.findViewById(R.id.shop_addr);
            holder.likeImg = (ImageView) view2.findViewById(R.id.like_img);
            view2.setTag(holder);
        } else {
            view2 = view;
            // A recycled row must carry the holder tag set in the branch above.
            holder = (ShopItemViewHolder) view.getTag();
        }
        ShopItem shopItem = (ShopItem) this.shops.get(i);
        holder.logo.setBackgroundDrawable(((ShopItem) this.shops.get(i)).getLogo());
        holder.name.setText(((ShopItem) this.shops.get(i)).getName());
        holder.distance.setText(((ShopItem) this.shops.get(i)).getDistance());
        holder.notice.setText(((ShopItem) this.shops.get(i)).getNotice());
        holder.etcInfo.setText(((ShopItem) this.shops.get(i)).getEtcInfo());
        // A null address shows as "@null", because string concatenation turns null into that text.
        holder.addr.setText("@" + ((ShopItem) this.shops.get(i)).getAddress());
        // Visibility is set in both branches because a recycled row may still show the icon of its
        // previous item.
        if (shopItem.getLiked())
            holder.likeImg.setVisibility(View.VISIBLE);
        else
            holder.likeImg.setVisibility(View.GONE);
        return view2;
    }
}
