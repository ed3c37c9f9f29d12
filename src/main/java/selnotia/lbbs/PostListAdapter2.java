/*
 * Lists FeedItem entries as rows of title plus user name and a month-day date, colouring the date
 * red for items saved in the last 24 hours. Each new row is inflated from the post list item
 * layout, and its two text views are cached in a PostViewHolder3 tag for reuse.
 */
package selnotia.lbbs;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import selnotia.huashuo.R;
import selnotia.sns.FeedItem;
import selnotia.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

final class PostListAdapter2 extends BaseAdapter
{
    public String logTag = "PostAdapter-TAG";

    protected LayoutInflater inflater;
    protected Context context;
    /**
     * The caller's list, cast to ArrayList; other List types fail with ClassCastException.
     */
    protected ArrayList items;

    final LbbsUserHomeActivity activity;
    
	public PostListAdapter2( LbbsUserHomeActivity activity, Context _context, List<FeedItem> _items )
	{
	    this.activity = activity;
	    
		context = _context;
		items = (ArrayList) _items;
		inflater = LayoutInflater.from( context );

		return;
	}

	public int getCount()
	{
		return items.size();
	}

	public Object getItem( int _index )
	{
		return items.get( _index );
	}

	public long getItemId( int _index )
	{
		return _index;
	}

	public View getView( int _index, View _convertView, ViewGroup _parent )
	{
		// recycle the view
		View view = null;
		// the view has to be recycled as well
		PostViewHolder3 vh = null;
		
		FeedItem item = (FeedItem) items.get( _index );
		
		// the view has been recycled, just set it
		if ( _convertView != null )
		{
			view = _convertView;
			// A recycled row carries the holder set when it was inflated.
			vh = (PostViewHolder3) view.getTag();
		}
		else
		{
			view = inflater.inflate( R.layout.pindao_main_post_list_item, null );
			vh = new PostViewHolder3( this );
			
			vh.title = (TextView)view.findViewById(R.id.title);
			vh.time  = (TextView)view.findViewById(R.id.time);
		    
			view.setTag( vh );
		}

	    // Title and user name are joined by one space, so "A" and "B" show as "A B".
	    vh.title.setText(item.title+" "+item.userName);
	    
	    // item.saveTime is in seconds. Items newer than 24 hours (24*3600 = 86400 s) get a red date;
	    // *1000 converts to milliseconds.
	    if(item.saveTime>System.currentTimeMillis()/1000-24*3600)
	    {
            // For example, at now = 200000 s the cutoff is 113600, so a saveTime of 150000 is red
            // and 113600 itself is not, because the test is strict.
            String date = "<font color=red>" + DateUtil.friendlyMonthDay(item.saveTime * 1000) + "</font>";
	        // Html.fromHtml turns the font tag into a coloured span; plain setText would show the
	        // tag as text.
	        vh.time.setText(Html.fromHtml(date));
	    }else
            vh.time.setText(DateUtil.friendlyMonthDay(item.saveTime * 1000));
	    
		return view;
	}
}
