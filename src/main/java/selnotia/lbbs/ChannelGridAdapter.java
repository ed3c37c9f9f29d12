/*
 * Adapts a list of NewsItem entries to grid cells inflated from pindao_main_user_grid_item.
 * getView inflates a cell only when no recycled view is passed in. It caches the child views in a
 * ChannelGridHolder stored as the view's tag, and every bind resets the badge views before it sets
 * the title and icon. The adapter reads cell sizes from the activity's pdLayout each time it
 * creates a cell.
 */
package selnotia.lbbs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import selnotia.huashuo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of NewsItem entries showing a title and an icon. Each cell takes its width and height from
 * pdLayout.
 */
final class ChannelGridAdapter
	extends BaseAdapter{

    public String logTag = "MMemAdapter-TAG";
	
	final LbbsMainCardListActivity activity;
    protected Context context;
    protected LayoutInflater inflater;
    /**
     * The constructor stores the caller's list without copying it, casting it to ArrayList, so any
     * other List type throws ClassCastException there.
     */
    protected ArrayList items;
	
    public ChannelGridAdapter(LbbsMainCardListActivity a, Context c, List l){
    	super();
    	activity = a;
        context = c;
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
		// The position doubles as the id, so ids shift whenever items are inserted or removed
		// ahead of a row.
		return position;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

	    // Every item must be a NewsItem, or this cast throws ClassCastException.
	    NewsItem item = (NewsItem) items.get(position);

        ChannelGridHolder holder = null;
        
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.pindao_main_user_grid_item, null);
            holder = new ChannelGridHolder(this, (byte) 0);

            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.innerTips = (TextView) convertView.findViewById(R.id.inner_tips);
            holder.newsNum = (TextView) convertView.findViewById(R.id.news_num);
            holder.imageArea = convertView.findViewById(R.id.img_area);
            holder.image = (ImageView) convertView.findViewById(R.id.img);
            
            // Square sizing and layout params are applied only to newly inflated cells, because
            // recycled cells keep the size they were given.
            LbbsMainCardListActivity.setSquareSize(holder.imageArea
                    ,activity.pdLayout.cellWidth);

            convertView.setLayoutParams(new AbsListView.LayoutParams(activity.pdLayout.cellWidth,
            		activity.pdLayout.cellHeight));
            
            convertView.setTag(holder);
           }
        else
        	holder = (ChannelGridHolder) convertView.getTag();
        
        // These resets run on every bind so a recycled cell cannot keep a background or badge from
        // another adapter's use of the same layout.
        holder.imageArea.setBackgroundDrawable(null);
        holder.innerTips.setVisibility(View.GONE);
        holder.newsNum.setVisibility(View.GONE);
        
        holder.title.setText(item.title);
        holder.image.setBackgroundDrawable(item.icon);

        return convertView;
	}
	
}
