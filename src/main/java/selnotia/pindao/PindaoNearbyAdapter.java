/*
 * Adapts PindaoViewItem entries to rows of the pindao_nearby_item layout, reusing recycled rows
 * through a PindaoNearbyViewHolder kept in each row's tag. Each row shows the title, logo,
 * follower count and formatted distance. The description is always hidden.
 */
package selnotia.pindao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import selnotia.util.TextUtils;
import selnotia.huashuo.R;

import java.util.ArrayList;

final class PindaoNearbyAdapter extends BaseAdapter{
	
	final PindaoNearbyListActivity activity;
	
	public String TAG = "PindaoHotAdapter-TAG";
	
	protected LayoutInflater inflater=null;
	
	protected Context context;
	
	protected ArrayList items;
	
	protected boolean refreshing = false;
	
	public PindaoNearbyAdapter(PindaoNearbyListActivity activity,Context context, ArrayList items){
		super();
		this.activity = activity;
		
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int pos) {
		return items.get(pos);
	}

	@Override
	public final long getItemId(int pos) {
		return pos;
	}

	@Override
	public final View getView(int pos, View cv, ViewGroup parent) {
		
		PindaoViewItem item = (PindaoViewItem)items.get(pos);
		
		// Views are looked up only when a row is first inflated, and a recycled row reuses the
		// holder from its tag.
		if(cv==null){
			cv = inflater.inflate(R.layout.pindao_nearby_item, null);
			PindaoNearbyViewHolder holder = new PindaoNearbyViewHolder(this, (byte) 0);
			holder.title = ((TextView)cv.findViewById(R.id.title));
			holder.logo = ((ImageView)cv.findViewById(R.id.logo));
			holder.jiaNumArea = cv.findViewById(R.id.jia_num_area);
			holder.jiaNum = (TextView)cv.findViewById(R.id.jia_num);
			holder.desc = (TextView)cv.findViewById(R.id.desc);
			holder.distance = (TextView)cv.findViewById(R.id.distance);
			cv.setTag(holder);
		}
		PindaoNearbyViewHolder holder = (PindaoNearbyViewHolder)cv.getTag();
			
		// A null title is shown as the text null because of the string concatenation.
		holder.title.setText(""+item.title);
			
		// The logo is cleared when there is no image, so a recycled row does not keep the previous
		// item's logo.
		if(item!=null && item.image!=null){
			holder.logo.setBackgroundDrawable(item.image);
		}else{
			holder.logo.setBackgroundDrawable(null);
		}
			
		holder.jiaNumArea.setVisibility(View.VISIBLE);
		// The count is followed by 人关注, e.g. userNum 12 gives 12人关注.
		holder.jiaNum.setText(item.userNum+"人关注");
			
		holder.desc.setVisibility(View.GONE);
			
		holder.distance.setText(TextUtils.formatDistance(item.distance));
			
		return cv;
	}
}
