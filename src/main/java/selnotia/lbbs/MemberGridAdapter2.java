/*
 * Binds MemberItem entries to grid cells: each cell is inflated once, its child views are cached
 * in a MemberViewHolder kept as the view's tag, and later binds reuse that holder.
 * SectionGridAdapter makes one of these per section with the square image size it computed, and
 * the class of the hosting context decides whether a cell's tip line shows a date or a distance.
 */
package selnotia.lbbs;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import selnotia.pindao.MemberItem;
import selnotia.huashuo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid adapter over a list of MemberItem items. Each cell shows the name, one tip line and the
 * avatar inside a square area of imageSize pixels.
 */
public final class MemberGridAdapter2 extends BaseAdapter{

	public String logTag = "LbbsMainMemAdapter-TAG";

	protected ArrayList items;
	protected Context context;
	protected LayoutInflater inflater;

	public MemberGridAdapter2(Context context, List items,int imageSize) {
		this.context = context;
		// The List is cast, so callers must pass an ArrayList; any other List type throws
		// ClassCastException here.
		this.items = (ArrayList)items;
		this.inflater = LayoutInflater.from(context);
		this.imageSize = imageSize;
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
		// Ids follow the position, not the member at that position.
		return position;
	}

    /**
     * Side length in pixels applied to each newly inflated cell's image area.
     */
    int imageSize = 0;
    
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		MemberViewHolder holder;

		MemberItem info = (MemberItem) items.get(position);

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.pindao_main_user_grid_item,null);

			holder = new MemberViewHolder(this);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.innerTips = (TextView) convertView
					.findViewById(R.id.inner_tips);

			holder.newsNum = (TextView) convertView.findViewById(R.id.news_num);
			holder.imgArea = convertView.findViewById(R.id.img_area);

			holder.image = (ImageView) convertView.findViewById(R.id.img);
			
			// make the image area a square of imageSize
			RelativeLayout.LayoutParams params = null;
			// Sizing happens only when a cell is first inflated, so a recycled cell keeps the size
			// it got then; a missing img_area view is only logged.
			if(holder.imgArea != null)
			{
				params = (RelativeLayout.LayoutParams)holder.imgArea.getLayoutParams();
				if(params == null)
				{
					// With no layout params yet, new RelativeLayout params of imageSize by
					// imageSize are made; otherwise the existing params are resized in place and
					// keep any other rules they carry.
					params = new RelativeLayout.LayoutParams(imageSize,imageSize);
				}
				else
				{
					params.width = imageSize;
					params.height = imageSize;
				}
				holder.imgArea.setLayoutParams( params );
			}
			else
			{
				Log.d(logTag,"imgArea:"+holder.imgArea);
			}
			
			convertView.setTag(holder);
		} else {
			holder = (MemberViewHolder) convertView.getTag();
		}

		// The news count is hidden on every bind, so a recycled cell shows no stale count.
		holder.newsNum.setVisibility(View.GONE);

		// visitor pages show a date, the others a distance
		if ((this.context instanceof LbbsMainVisitorsActivity)|| (this.context instanceof LbbsUserHomeVisitorsActivity) || (this.context instanceof LbbsPostVisitorsActivity) ) {
			// joinTime is multiplied by a long literal, so the product is computed in long
			// arithmetic.
			holder.innerTips.setText(  selnotia.util.DateUtil.friendlyMonthDay( info.joinTime * 1000L ) );
		} else {
			holder.innerTips.setText( selnotia.util.TextUtils.formatDistance((int)info.lastSeen) );
		}
		holder.image.setBackgroundDrawable( info.avatarDrawable );
		holder.title.setText(info.name);
		
		return convertView;
	}
	
}
