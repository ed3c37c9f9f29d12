/*
 * Binds FeedItem rows into bbs_feed_item views for a list. New rows are inflated once, with their
 * child views cached in a ChannelItemHolder stored as the tag, and recycled rows reuse that
 * holder. Because rows are recycled, getView re-sets every text, visibility and listener on each
 * call. It also normalizes a few item fields before showing them.
 */
package selnotia.lbbs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import selnotia.sns.FeedItem;
import selnotia.sns.FeedItemClickListener;
import selnotia.sns.UserFeedsActivity;
import selnotia.util.DateUtil;
import selnotia.widget.CommTextView;
import selnotia.huashuo.R;

import java.util.List;

public final class UserNetFriendAdapter extends BaseAdapter {
	
	public String TAG = "UserNetFriendAdapter-TAG";

	private java.util.List items;


	private LayoutInflater inflater;
	
	Context context = null;

    public UserNetFriendAdapter(Context context, java.util.List items) {
        this.items = items;
        inflater = LayoutInflater.from( context );
        this.context = context;
    }

    @Override
    public final int getCount() {
        // A null list shows zero rows.
        return items != null ? items.size() : 0;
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
    public final View getView(int position, View convertView, ViewGroup parent) 
    { 
    	FeedItem it = (FeedItem)items.get( position );
    	
        ChannelItemHolder holder;
        if (convertView == null) {

        	
            convertView = inflater.inflate(R.layout.bbs_feed_item, null);
            holder = new ChannelItemHolder(this, (byte) 0);
            
            holder.iconView = (ImageView) convertView.findViewById(R.id.touxiang);
            
            holder.nameView  =  (TextView) convertView.findViewById(R.id.name);
            
            holder.titleView  =  (TextView) convertView.findViewById(R.id.title);
            
            holder.descView  =  (TextView) convertView.findViewById(R.id.content);
            holder.msgView  =   (TextView) convertView.findViewById(R.id.msg);
            holder.locAddrView  =   (TextView) convertView.findViewById(R.id.loc_addr);
            holder.timeView  =   (TextView) convertView.findViewById(R.id.time);
            
            holder.unreadView = convertView.findViewById(R.id.unread);
            
            holder.csView  =   (TextView) convertView.findViewById(R.id.cs);
            
            convertView.setTag(holder);
        } else {
            holder = (ChannelItemHolder) convertView.getTag();
        }
        
        // The unread marker is always hidden in this adapter.
        holder.unreadView.setVisibility( View.GONE );

        // Line breaks are removed so the title stays on one line; a null title shows as empty.
        String title = it.title == null ? "" : it.title.replace( "\n", "");
        
        holder.titleView.setText( title ); 
        holder.titleView.getPaint().setFakeBoldText( false );
        
        holder.descView.setText( it.content );
        
        holder.msgView.setText( it.msg );
        // The message line takes no space when its text is empty.
        holder.msgView.setVisibility( 
        	it.msg.equals( "") ? View.GONE : View.VISIBLE
        );

		// New listeners are made on every bind so a recycled row acts on its current item and not
		// on the one it showed before.
		TeleportClickListener teleportListener = new TeleportClickListener(
				this, it, holder);
		
		holder.titleView.setOnClickListener( teleportListener );
		convertView.setOnClickListener( teleportListener );
        
		SnsUserClickListener userClickListener = new SnsUserClickListener(
				this, it);

		holder.nameView.setOnClickListener(userClickListener);
		holder.iconView.setOnClickListener(userClickListener);

        // saveTime is multiplied by 1000 to get the milliseconds friendlyDateTime takes, so 60
        // becomes 60000.
        holder.timeView.setText( "" + DateUtil.friendlyDateTime( it.saveTime * 1000L ) );
        if( it.mine ){
        	// For items marked mine, context must be a UserFeedsActivity, or the cast throws.
        	holder.timeView.setOnClickListener( new FeedItemClickListener( (UserFeedsActivity)context, it) );
        }else{
        	// a recycled row of the user's own feed keeps no tap on the time
        	holder.timeView.setOnClickListener( null );
        	holder.timeView.setClickable( false );
        }
        
        holder.nameView.setText( it.userName );	
        
	    // With a null avatar the background is not touched, so a recycled row keeps the drawable
	    // it last showed.
	    if( it.avatar != null )
        holder.iconView.setBackgroundDrawable( it.avatar );
        
        // The item itself is rewritten, turning null or the text "null" into "", so later binds
        // see the cleaned value.
        it.locAddr = it.locAddr == null || it.locAddr.equals( "null" ) ? "" : it.locAddr; 
        
        holder.locAddrView.setText("" + it.locAddr );

        it.cs = it.cs == null ? "" : it.cs;
	    holder.csView.setText("" + it.cs );
		 
	    // The content and msg views must be CommTextView in the layout, or these casts throw.
	    if(  it.needFormat ) {
	        ((CommTextView)holder.descView).expand();
        	((CommTextView)holder.msgView).expand();
	    }
        
		
        return convertView;
    }

    
}
