/*
 * Adapts PindaoViewItem entries to rows of the pindao_jia_item layout. Each row shows only the
 * title and logo, and the jia, count, distance, location and eye views are hidden. The items and
 * inflater are inherited from PindaoJiaAdapter.
 */
package selnotia.pindao;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import selnotia.huashuo.R;

import java.util.ArrayList;

/**
 * 频道列表适配器
 * */
public final class PindaoJiaLifeAdapter extends PindaoJiaAdapter{
	
	public static String TAG = "PindaoJiaLifeAdapter-TAG";
	
	public PindaoJiaLifeAdapter(Context context, ArrayList items,PindaoInfoCacher infoCacher){
	  super(context,items,infoCacher);
	}
	
	@Override
	public final void setInfoCacher(PindaoInfoCacher infoCacher){
	  // This replaces the infoCacher passed to the constructor.
	  this.infoCacher = infoCacher;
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
		// The id is just the position, so ids shift when rows are inserted or removed.
		return pos;
	}

	/**
	 * Builds a fresh row on every call: cv is overwritten rather than reused, and the new holder
	 * is attached as the tag.
	 */
	@Override
	public final View getView(int pos, View cv, ViewGroup parent) {
		
		PindaoViewItem item = (PindaoViewItem)items.get(pos);
			cv = inflater.inflate(R.layout.pindao_jia_item, null);
			PindaoJiaViewHolder holder = new PindaoJiaViewHolder(this, (byte) 0);
			holder.title = ((TextView)cv.findViewById(R.id.title));
			holder.logo = ((ImageView)cv.findViewById(R.id.logo));
			holder.eye = cv.findViewById(R.id.eye);
			holder.jiaArea = cv.findViewById(R.id.jia_area);
			holder.locArea = cv.findViewById(R.id.loc_area);
			holder.jia = (ImageView)cv.findViewById(R.id.jia);
			holder.jiaNum = (TextView)cv.findViewById(R.id.jia_num);
			holder.distance = (TextView)cv.findViewById(R.id.distance);
			cv.setTag(holder);
			
		// All five extra areas are hidden on every row, so only the title and logo stay visible.
		holder.jiaArea.setVisibility(View.GONE);
		holder.jiaNum.setVisibility(View.GONE);
		holder.distance.setVisibility(View.GONE);
		holder.locArea.setVisibility(View.GONE);
		holder.eye.setVisibility(View.GONE);
		
		// Concatenating with an empty string turns a null title into the text null.
		holder.title.setText(""+item.title);
		// Without an image the logo background is cleared rather than left as the layout defines
		// it.
		if(item!=null && item.image!=null){
			holder.logo.setBackgroundDrawable(item.image);
		}else{
			holder.logo.setBackgroundDrawable(null);
		}
		return cv;
	}
}
