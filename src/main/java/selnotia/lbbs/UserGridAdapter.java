/*
 * Binds NewsItem entries into grid cells showing a title and an icon, sized from pdGridConfig when
 * each cell is first inflated. Each cell keeps a UserGridViewHolder in its tag for reuse. Icons
 * are not loaded here: GridImageLoadCallback sets item.icon and calls notifyDataSetChanged on
 * pdGridView's adapter, which rebinds the cells.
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
import selnotia.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

final class UserGridAdapter extends BaseAdapter
{
    public String logTag = "MMemAdapter-TAG";

    protected LayoutInflater inflater;
    protected Context context;
    /**
     * The caller's list, cast to ArrayList; other List types throw ClassCastException.
     */
    protected ArrayList items;

    final LbbsUserHomeActivity activity;

    public UserGridAdapter(LbbsUserHomeActivity activity, Context _context, List<NewsItem> _items)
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
        // Position doubles as the id.
        return _index;
    }

    public View getView(int _index, View _convertView, ViewGroup _parent)
    {
        // recycle the view
        View view = null;
        // the view has to be recycled as well
        UserGridViewHolder vh = null;

        NewsItem item = (NewsItem)items.get(_index);

        // the view has been recycled, just set it
        if(_convertView!=null)
        {
            view = _convertView;
            // A recycled view carries the holder that was set when it was inflated below.
            vh = (UserGridViewHolder)view.getTag();
        }
        else
        {
            // Inflated with a null parent, so the layout's root params are dropped and the cell
            // size comes from setLayoutParams below. Cells are sized only here, not when they are
            // recycled.
            view = inflater.inflate(R.layout.pindao_main_user_grid_item, null);
            vh = new UserGridViewHolder(this);

            // view layout
            vh.title     = (TextView)view.findViewById(R.id.title);
            vh.innerTips = (TextView)view.findViewById(R.id.inner_tips);
            vh.newsNum   = (TextView)view.findViewById(R.id.news_num);
            vh.imgArea   = view.findViewById(R.id.img_area);
            vh.img       = (ImageView)view.findViewById(R.id.img);
            
            LbbsUserHomeActivity.setSquareSize(vh.imgArea, activity.pdGridConfig.cellHeight);
            
            // AbsListView.LayoutParams takes width then height, so the width here is cellWidth
            // and the height is cellHeight.
            view.setLayoutParams(new AbsListView.LayoutParams(
                    activity.pdGridConfig.cellWidth,
                    activity.pdGridConfig.cellHeight
            ));

            view.setTag(vh);
        }

        // update view
        vh.imgArea.setBackgroundDrawable(null);
        
        // innerTips gets the formatted updateCount but is hidden on the next line, so the text
        // never shows.
        vh.innerTips.setText(TextUtils.formatDistance(item.updateCount));
        vh.innerTips.setVisibility(View.GONE);

        // The news count badge is hidden for every item.
        vh.newsNum.setVisibility(View.GONE);
            
        vh.title.setText(item.title);
        
        // item.icon may still be null, which clears the image background; this adapter supplies no
        // default bitmap.
        vh.img.setBackgroundDrawable( item.icon );
        
        
        return view;
    }
}
