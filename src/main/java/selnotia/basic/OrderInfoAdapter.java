/*
 * Feeds a list of OrderInfo rows to a list view. Each row shows the name, unit price, unit and
 * count, along with the line total. Row views are recycled, and each one keeps its two TextViews
 * in an OrderInfoViewHolder stored as the view's tag.
 */
package selnotia.basic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import selnotia.huashuo.R;

import java.util.List;

public final class OrderInfoAdapter extends BaseAdapter{
    
    private LayoutInflater inflater;
    /**
     * This is the caller's list itself. Every element must be an OrderInfo, or the cast in getView
     * throws.
     */
    private List items;

    public OrderInfoAdapter(Context context, List list){
        this.items = list;
        this.inflater = LayoutInflater.from(context);
    }
    @Override
    public final int getCount() {
        return items.size(); 
    }
  
    @Override
    public final Object getItem(int position) {
      return items.get(position);
    }
  
    @Override
    public final long getItemId(int position) {
      // The position also serves as the row id, so ids shift when items are inserted or removed.
      return position;
    }
    
    public final View getView(int position, View convertView, 
            ViewGroup parent) {
        OrderInfoViewHolder holder; 
        double totalPrice = 0;
        double tmpIntPrice = 0;
        double tmpIntCount = 0;
        OrderInfo tmpMprd = null;

        // A recycled view already holds its holder in its tag, which skips inflation and the
        // findViewById lookups.
        if (convertView != null) {
            holder = (OrderInfoViewHolder)convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.order_info_item, null);
            
            holder = new OrderInfoViewHolder();
            holder.infoView = (TextView)convertView.findViewById(R.id.info);
            holder.moneyView = (TextView)convertView.findViewById(R.id.money);
            
            convertView.setTag(holder);
        }
        tmpMprd = (OrderInfo)items.get(position);

        holder.infoView.setText(tmpMprd.name + "(" + "￥" +
                tmpMprd.price + "/" + tmpMprd.unit + " ×" +
                tmpMprd.count + ")");
        
        // The price is parsed as a double and the count as an int. For example, price "2.5" and
        // count "3" give 7.5, shown as "￥7.5". An empty or non-numeric value, or a count such as
        // "1.5", throws NumberFormatException.
        tmpIntPrice = Double.parseDouble(tmpMprd.price);
        tmpIntCount = Integer.parseInt(tmpMprd.count);
        totalPrice = tmpIntPrice * tmpIntCount;
        
        holder.moneyView.setText("￥" + totalPrice);
        
        return convertView;
    }
}
