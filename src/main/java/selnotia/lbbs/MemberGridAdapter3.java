/*
 * Binds CircleItem entries into grid cells sized from shequnGridConfig, falling back to
 * smallImageCache's default bitmap when an item has no icon. MemberImageLoadCallback later
 * replaces item.icon and, through NotifyAdapterRunnable3, calls notifyDataSetChanged so getView
 * rebinds the cells. Each cell keeps a MemberGridViewHolder in its tag, so recycled views skip the
 * findViewById lookups.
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

import selnotia.huashuo.CircleItem;
import selnotia.huashuo.R;
import selnotia.image.RecycleSafeDrawable;
import selnotia.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

// member grid adapter
final class MemberGridAdapter3 extends BaseAdapter
{
    public String logTag = "MemAdapter-TAG";

    protected LayoutInflater inflater;
    protected Context context;
    /**
     * The caller's own list, cast to ArrayList: another List type throws ClassCastException, and
     * the caller's later changes appear after notifyDataSetChanged.
     */
    protected ArrayList items;

    final LbbsUserHomeActivity activity;

    public MemberGridAdapter3(LbbsUserHomeActivity activity, Context _context, List<CircleItem> _items)
    {
        this.activity = activity;

        context = _context;
        items = (ArrayList)_items;
        inflater = LayoutInflater.from(context);

        return;
    }

    public int getCount()
    {
        return items.size();
    }

    public Object getItem(int _index)
    {
        return items.get(_index);
    }

    public long getItemId(int _index)
    {
        // The id is just the position, so it shifts when the list changes.
        return _index;
    }

    public View getView(int _index, View _convertView, ViewGroup _parent)
    {
        // recycle the view
        View view = null;
        // the view has to be recycled as well
        MemberGridViewHolder vh = null;

        CircleItem item = (CircleItem)items.get(_index);

        // the view has been recycled, just set it
        if(_convertView!=null)
        {
            view = _convertView;
            // A recycled view carries the holder that was set when it was inflated below.
            vh = (MemberGridViewHolder)view.getTag();
        }
        else
        {
            // Inflated with a null parent, so the layout's root params are not applied;
            // setLayoutParams below gives the cell its size instead.
            view = inflater.inflate(R.layout.pindao_main_user_grid_item, null);
            vh = new MemberGridViewHolder(this);

            // view layout
            vh.title     = (TextView)view.findViewById(R.id.title);
            vh.innerTips = (TextView)view.findViewById(R.id.inner_tips);
            vh.newsNum   = (TextView)view.findViewById(R.id.news_num);
            vh.imgArea   = view.findViewById(R.id.img_area);
            vh.img       = (ImageView)view.findViewById(R.id.img);
            
            // make it square 
            LbbsUserHomeActivity.setSquareSize(vh.imgArea, activity.shequnGridConfig.cellHeight);
            
            // Width is cellWidth and height is cellHeight, following
            // AbsListView.LayoutParams(width, height). Recycled cells keep this size.
            view.setLayoutParams(new AbsListView.LayoutParams(
                    activity.shequnGridConfig.cellWidth,
                    activity.shequnGridConfig.cellHeight
            ));

            view.setTag(vh);
        }

        // update view
        vh.imgArea.setBackgroundDrawable(null);

        vh.newsNum.setVisibility(View.GONE);
        vh.innerTips.setText(TextUtils.formatDistance(item.distance));

        // The default drawable is stored back on the item, so later binds reuse it until
        // MemberImageLoadCallback sets a real icon. A null from that callback brings the default
        // back here.
        item.icon = item.icon==null?new RecycleSafeDrawable(activity.smallImageCache.defaultBitmap):item.icon;
        vh.img.setBackgroundDrawable(item.icon);
        
        vh.title.setText(item.name);

        return view;
    }
    
}
