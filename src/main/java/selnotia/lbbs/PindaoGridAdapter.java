/*
 * Binds PindaoMember entries into grid cells showing the member's name, join date and avatar. New
 * cells are inflated from the shared grid item layout and reused for later positions through a
 * PindaoGridViewHolder kept in the tag. A missing avatar is replaced by a drawable of
 * imageLoader's default bitmap. PindaoImageLoadCallback writes the real avatar to the item, and it
 * appears the next time that cell is bound.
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
import selnotia.pindao.PindaoMember;
import selnotia.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

// pindao grid adapter
final class PindaoGridAdapter extends BaseAdapter
{
    /**
     * Binds PindaoMember entries into grid cells; the image area is sized by
     * visitorGridConfig.
     */
    public String logTag = "PostAdapter-TAG";

    protected LayoutInflater inflater;
    protected Context context;
    /**
     * The caller's list, cast to ArrayList; any other List type throws ClassCastException here.
     */
    protected ArrayList items;

    final LbbsUserHomeActivity activity;

    public PindaoGridAdapter(LbbsUserHomeActivity activity, Context _context, List<PindaoMember> _items)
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
        // Position doubles as the id, so ids shift when entries are added or removed.
        return _index;
    }

    public View getView(int _index, View _convertView, ViewGroup _parent)
    {
        // recycle the view
        View view = null;
        // the view has to be recycled as well
        PindaoGridViewHolder vh = null;

        PindaoMember item = (PindaoMember)items.get(_index);

        // the view has been recycled, just set it
        if(_convertView!=null)
        {
            view = _convertView;
            // A recycled view carries the holder that was set when it was inflated.
            vh = (PindaoGridViewHolder)view.getTag();
        }
        else
        {
            // No layout params are set on the cell here; only the image area is sized, from
            // visitorGridConfig.cellHeight.
            view = inflater.inflate(R.layout.pindao_main_user_grid_item, null);
            vh = new PindaoGridViewHolder(this);

            // view layout
            vh.title     = (TextView)view.findViewById(R.id.title);
            vh.innerTips = (TextView)view.findViewById(R.id.inner_tips);
            vh.newsNum   = (TextView)view.findViewById(R.id.news_num);
            vh.imgArea   = view.findViewById(R.id.img_area);
            vh.img       = (ImageView)view.findViewById(R.id.img);
            
            LbbsUserHomeActivity.setSquareSize(vh.imgArea, activity.visitorGridConfig.cellHeight);

            view.setTag(vh);
        }

        // update view

        vh.newsNum.setVisibility(View.GONE);
        // joinTime is multiplied by 1000 before friendlyMonthDay, the same step the post adapters
        // use to turn seconds into milliseconds.
        vh.innerTips.setText(DateUtil.friendlyMonthDay(item.joinTime * 1000));

        // The default drawable is stored on the item, so it is built once per member and kept
        // until the load callback sets or clears avatarDrawable.
        item.avatarDrawable = item.avatarDrawable==null?new RecycleSafeDrawable(activity.imageLoader.defaultBitmap):item.avatarDrawable;
        vh.img.setBackgroundDrawable(item.avatarDrawable);
        
        vh.title.setText(item.name);

        return view;
    }
}
