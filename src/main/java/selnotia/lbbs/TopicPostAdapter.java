package selnotia.lbbs;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import selnotia.huashuo.R;
import selnotia.util.DateUtil;
import selnotia.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists PostItem rows in the shared post list layout, with count, voice and image badges.
 */
final class TopicPostAdapter extends BaseAdapter
{
    public String logTag = "PostAdapter-TAG";

    protected LayoutInflater inflater;
    protected Context context;
    protected ArrayList items;

    final LbbsUserHomeActivity activity;
    
	public TopicPostAdapter( LbbsUserHomeActivity activity, Context _context, List<PostItem> _items )
	{
	    this.activity = activity;
	    
		context = _context;
		// The caller must pass an ArrayList; the list is shared, not copied.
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
		TopicPostViewHolder vh = null;
		
		PostItem item = (PostItem) items.get( _index );
		
		// the view has been recycled, just set it
		if ( _convertView != null )
		{
			view = _convertView;
			vh = (TopicPostViewHolder) view.getTag();
		}
		else
		{
			view = inflater.inflate( R.layout.pindao_main_post_list_item, null );
			vh = new TopicPostViewHolder( this );
			
			vh.title = (TextView)view.findViewById(R.id.title);
			vh.time  = (TextView)view.findViewById(R.id.time);
		    
			vh.haveImg = view.findViewById(R.id.have_img);
			vh.haveVoice = view.findViewById(R.id.have_voice);
			vh.num = (TextView)view.findViewById(R.id.num);

			view.setTag( vh );
		}
		
		
		// Both badges are hidden first because recycled rows keep the last item's visibility. They
		// are shown below only when needed.
		vh.haveImg.setVisibility(View.GONE);
		vh.haveVoice.setVisibility(View.GONE);
		
		// The counter shows replies plus sub-replies, e.g. 3 + 7 shows "10". A sum of 0
		// hides it.
		if(item.replyNum+item.subrNum>0)
			vh.num.setVisibility(View.VISIBLE);
		else vh.num.setVisibility(View.GONE);
        
        vh.num.setText((item.replyNum+item.subrNum)+"");

	    // The title is parsed as HTML, so markup in it is rendered, not shown literally.
	    vh.title.setText(Html.fromHtml(item.subject));
	    
	    // item.createTime is in seconds. Anything within the last 86400 s gets a red date.
	    if(item.createTime>System.currentTimeMillis()/1000-24*3600)
	    {
            String date = "<font color=red>" + DateUtil.friendlyMonthDay(item.createTime * 1000) + "</font>";
	        vh.time.setText(Html.fromHtml(date));
	    }else
            vh.time.setText(DateUtil.friendlyMonthDay(item.createTime * 1000));
	    
	    
	    // isInteger is checked first so parseInt only sees text it accepts. An audio id of 0 or less
	    // keeps the voice badge hidden.
	    if(TextUtils.isInteger(item.audioId)
	    		&&Integer.parseInt(item.audioId)>0)
	    {
	    	vh.haveVoice.setVisibility(View.VISIBLE);
	    }
	    
	    if(item.hasImg)
	    {
	    	vh.haveImg.setVisibility(View.VISIBLE);
	    }
	    
		return view;
	}
}
