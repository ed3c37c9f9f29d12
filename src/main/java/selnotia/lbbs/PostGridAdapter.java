/*
 * Binds MemberItem entries into grid cells inflated from pindao_main_user_grid_item, with image
 * areas squared to memLayout.cellWidth. getView recycles cells through a PostGridHolder in the
 * view tag. Each bind hides the badge, shows the formatted lastSeen distance, and sets the name
 * and avatar. A member without an avatar gets a default drawable that is stored on the item for
 * later binds.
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
import selnotia.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

final class PostGridAdapter
	extends BaseAdapter{

    public String logTag = "PostAdapter-TAG";
	
	final LbbsMainCardListActivity activity;
    protected Context context;
    protected LayoutInflater inflater;
    protected ArrayList items;
	
    public PostGridAdapter(LbbsMainCardListActivity a, Context c, List l){
    	super();
    	activity = a;
        context = c;
        // The list is stored by reference, and the cast throws ClassCastException for any List
        // that is not an ArrayList.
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
        PostGridHolder holder = null;
        
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.pindao_main_user_grid_item, null);
            holder = new PostGridHolder(this, (byte) 0);

            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.innerTips = (TextView) convertView.findViewById(R.id.inner_tips);
            holder.newsNum = (TextView) convertView.findViewById(R.id.news_num);
            holder.imageArea = convertView.findViewById(R.id.img_area);
            holder.image = (ImageView) convertView.findViewById(R.id.img);
            
            // Sizing happens only on inflation, because recycled cells already carry it.
            LbbsMainCardListActivity.setSquareSize(holder.imageArea
                    ,activity.memLayout.cellWidth);
            
            convertView.setTag(holder);
           }
        else
        	holder = (PostGridHolder) convertView.getTag();
        
        // Unlike the badge, innerTips is never hidden here, and its text is overwritten on every
        // bind.
        holder.newsNum.setVisibility(View.GONE);
        // lastSeen is narrowed to int before TextUtils.formatDistance formats it.
        holder.innerTips.setText(TextUtils.formatDistance((int)(item.lastSeen)));
        
        // The default avatar is cached on the item, so repeated binds reuse one drawable.
        item.avatarDrawable = ((item.avatarDrawable == null) ?
        		new RecycleSafeDrawable(activity.imageLoader.defaultBitmap): item.avatarDrawable);
        
        holder.image.setBackgroundDrawable(item.avatarDrawable);
        
        holder.title.setText(item.name);
       
	    return convertView;
	}
	
}
