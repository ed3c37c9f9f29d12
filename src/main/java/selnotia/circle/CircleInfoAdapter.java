/*
 * Supplies circle rows to a list: each CircleItem becomes one circle_item2 row showing name,
 * description, member count, logo and an unread marker. getView inflates a new row on every call
 * instead of reusing the recycled one, so no row carries state over from an earlier item.
 */
package selnotia.circle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import selnotia.huashuo.R;

import java.util.List;

public final class CircleInfoAdapter extends BaseAdapter {

  public String TAG = "CircleInfoAdapter-TAG";

  private LayoutInflater inflater;

  private List items;

  public CircleInfoAdapter(Context context, List list) {
    super();
    this.items = list;
    inflater = LayoutInflater.from(context);
  }

  public final int getCount() {
    return items.size();
  }

  public final Object getItem(int i) {
    Object object = items.get(i);
    return object;
  }

  public final long getItemId(int i) {
    return i;
  }

  public final View getView(int position, View view, ViewGroup viewGroup) {
    CircleItem item = (CircleItem) items.get(position);
    view = inflater.inflate(R.layout.circle_item2, null);
    CircleInfoItemHolder holder = new CircleInfoItemHolder(this, (byte) 0);
    holder.nameView = (TextView) view.findViewById(R.id.name);
    holder.nameView.setText(item.name);
    // Only highlighted items get red text; otherwise the freshly inflated row keeps its layout
    // colour.
    if(item.highlighted) {
		holder.nameView.setTextColor(0xffff0000);
	}
    holder.descView = (TextView) view.findViewById(R.id.desc);
    // A null description is replaced by an empty string on the item itself, so later reads of
    // item.desc also see "".
    item.desc = item.desc == null ? "" : item.desc;
    holder.descView.setText(item.desc + "");
    holder.numView = (TextView) view.findViewById(R.id.num);
    holder.numView.setText(item.memberCount + "人");
    holder.logoView = (ImageView) view.findViewById(R.id.logo);
    if (item.logoDrawable != null) {
      holder.logoView.setBackgroundDrawable(item.logoDrawable);
    } else if(item.defaultLogoDrawable != null) {
      holder.logoView.setBackgroundDrawable(item.defaultLogoDrawable);
    }
    holder.unreadView = view.findViewById(R.id.unread);
    // The marker shows when the message, notice and check counts sum above zero: 0 + 2 + 0 = 2
    // shows it, while 0 + 0 + 0 hides it.
    if(item.msgCnt + item.nfyCnt + item.checkCnt > 0) {
      holder.unreadView.setVisibility(View.VISIBLE);
    } else {
      holder.unreadView.setVisibility(View.GONE);
    }
    view.setTag(holder);
    return view;
  }
}
