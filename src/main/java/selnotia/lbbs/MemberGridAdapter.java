/*
 * Binds channel members into grid cells inflated from pindao_main_user_grid_item, sizing each
 * image area square from memberLayout.cellWidth. getView reuses recycled cells through a
 * MemberGridHolder kept in the view tag. On every bind it hides the badges, sets the name, and
 * assigns an avatar. A member without an avatar gets a default drawable that is stored back on the
 * item, so later binds reuse it until CardImageCallback replaces or clears it.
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

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of channel members showing name, avatar and a role badge. Every item must be a
 * MemberItem, or getView throws ClassCastException.
 */
final class MemberGridAdapter
	extends BaseAdapter{

    public String logTag = "MMemAdapter-TAG";
	
	final LbbsMainCardListActivity activity;
    protected Context context;
    protected LayoutInflater inflater;
    protected ArrayList items;
	
    public MemberGridAdapter(LbbsMainCardListActivity a, Context c, List l){
    	super();
    	activity = a;
        context = c;
        // The caller's list is kept by reference, so changes to it show after
        // notifyDataSetChanged. A non-ArrayList throws ClassCastException here.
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
		// Ids are positions and shift when items move.
		return position;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

        MemberItem item = (MemberItem) items.get(position);
        MemberGridHolder holder = null;
        
        // Views are inflated and looked up only when nothing is recycled, and the lookups are
        // cached in the holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.pindao_main_user_grid_item, null);
            holder = new MemberGridHolder(this, (byte) 0);

            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.innerTips = (TextView) convertView.findViewById(R.id.inner_tips);
            holder.newsNum = (TextView) convertView.findViewById(R.id.news_num);
            holder.imageArea = convertView.findViewById(R.id.img_area);
            holder.image = (ImageView) convertView.findViewById(R.id.img);
            
            // Square sizing runs once per inflated cell, since recycled cells keep their size.
            LbbsMainCardListActivity.setSquareSize(holder.imageArea
                    ,activity.memberLayout.cellWidth);
            
            convertView.setTag(holder);
           }
        else
        	holder = (MemberGridHolder) convertView.getTag();
        
        // Both badges are hidden on every bind so a recycled cell cannot show the previous
        // member's role.
        holder.innerTips.setVisibility(View.GONE);
        holder.newsNum.setVisibility(View.GONE);
        
        holder.title.setText(item.name);
        // The default avatar is written back to the item, so the next bind skips creating another
        // drawable.
        item.avatarDrawable = ((item.avatarDrawable == null) ?
        		new RecycleSafeDrawable(activity.imageLoader.defaultBitmap): item.avatarDrawable);

        holder.image.setBackgroundDrawable(item.avatarDrawable);
       
        // 版主显示“主”，管理员显示“管”
        String flag = null;
		if(item.role == 1)  flag = "主";
		else if(item.role == 2) flag = "管";
		
		// The role badge reuses the newsNum view. Any role other than 1 or 2 leaves it hidden from
		// the reset above.
		if((flag != null)){
           holder.newsNum.setText(flag);
           holder.newsNum.setVisibility(View.VISIBLE);
		}
		
	    return convertView;
	}
	
}
