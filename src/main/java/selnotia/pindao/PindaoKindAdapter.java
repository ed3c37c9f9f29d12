/*
 * Adapts PindaoKindItem entries to rows of the pindao_kind_item layout, reusing recycled rows
 * through a PindaoKindViewHolder kept in each row's tag. Each row shows the kind title and icon.
 * Titles containing both 关注 and 话说 are drawn in red.
 */
package selnotia.pindao;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import selnotia.huashuo.R;

import java.util.ArrayList;

public final class PindaoKindAdapter extends BaseAdapter{
	public static String TAG = "PindaoKindAdapter-TAG";
	
	private Context context;
	private ArrayList items;
	LayoutInflater inflater=null;
	
	public PindaoKindAdapter(Context context, ArrayList items){
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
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
		
		PindaoKindItem item = (PindaoKindItem)items.get(pos);
		
		// A row is inflated and its holder attached only when no recycled view comes in, and the
		// holder is read back from the tag either way.
		if(cv==null){
			cv = inflater.inflate(R.layout.pindao_kind_item,null);
			PindaoKindViewHolder holder = new PindaoKindViewHolder(this, (byte) 0);
			holder.title = (TextView)cv.findViewById(R.id.title);
			holder.logo = (ImageView)cv.findViewById(R.id.logo);
			cv.setTag(holder);
		}
		
		PindaoKindViewHolder holder = (PindaoKindViewHolder)cv.getTag();
		holder.title.setText(""+item.title);
		if(item.title.indexOf("关注")>=0 && item.title.indexOf("话说")>=0){
			holder.title.setTextColor(Color.RED);
		}else{
			// The colour is set in this branch too, because a recycled row may still carry red
			// from an earlier title.
			holder.title.setTextColor(0xff4c4948);
		}
		// The icon is cleared when missing so a recycled row does not keep another kind's icon.
		if(item!=null && item.icon!=null){
			holder.logo.setBackgroundDrawable(item.icon);
		}else{
			holder.logo.setBackgroundDrawable(null);
		}
		return cv;
	}

}
