/*
 * Binds MemberItem entries into grid cells inflated from pindao_main_user_grid_item, with image
 * areas squared to visitorLayout.cellWidth. getView recycles cells through a TimeGridHolder in the
 * view tag. Each bind hides the badge, shows joinTime as a friendly month-day, and sets the name
 * and avatar. A member without an avatar gets a default drawable that is stored on the item.
 */
package selnotia.lbbs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import selnotia.huashuo.R;
import selnotia.image.RecycleSafeDrawable;
import selnotia.pindao.MemberItem;
import selnotia.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

final class TimeGridAdapter
	extends BaseAdapter{

    public String logTag = "PostAdapter-TAG";
	
	final LbbsMainCardListActivity activity;
    protected Context context;
    protected LayoutInflater inflater;
    protected ArrayList items;
	
    public TimeGridAdapter(LbbsMainCardListActivity a, Context c, List l){
    	super();
    	activity = a;
        context = c;
        // The caller's list is stored by reference, and the cast throws ClassCastException for a
        // non-ArrayList.
        items = (ArrayList)l;
        inflater = LayoutInflater.from(context);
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
		return position;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

        // Every item must be a MemberItem, or this cast throws ClassCastException.
        MemberItem item = (MemberItem) items.get(position);
        TimeGridHolder holder = null;
        
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.pindao_main_user_grid_item, null);
            holder = new TimeGridHolder(this, (byte) 0);

            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.innerTips = (TextView) convertView.findViewById(R.id.inner_tips);
            holder.newsNum = (TextView) convertView.findViewById(R.id.news_num);
            holder.imageArea = convertView.findViewById(R.id.img_area);
            holder.image = (ImageView) convertView.findViewById(R.id.img);
            
            // Square sizing runs only when a cell is first inflated.
            LbbsMainCardListActivity.setSquareSize(holder.imageArea
                    ,activity.visitorLayout.cellWidth);
            
            convertView.setTag(holder);
           }
        else
        	holder = (TimeGridHolder) convertView.getTag();

        holder.newsNum.setVisibility(View.GONE);
        // joinTime is in seconds. The 1000L literal makes the product long, so 2,000,000,000
        // seconds becomes 2,000,000,000,000 milliseconds without int overflow.
        holder.innerTips.setText(DateUtil.friendlyMonthDay(item.joinTime*1000L));
        
        // The default avatar is written back to the item, so later binds reuse one drawable.
        item.avatarDrawable = ((item.avatarDrawable == null) ?
        		new RecycleSafeDrawable(activity.imageLoader.defaultBitmap): item.avatarDrawable);

        holder.image.setBackgroundDrawable(item.avatarDrawable);
        
        holder.title.setText(item.name);
       
	    return convertView;
	}
	
}
