/*
 * Adapts hot-list items of type PindaoViewItem to rows with a logo, title, member-count area and
 * description. Each row is inflated once and has its views cached in a PindaoHotViewHolder.
 * HotListIconCallback fills in an item's image and then calls notifyDataSetChanged, which binds
 * the row again with the new logo.
 */
package selnotia.pindao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import selnotia.huashuo.R;

import java.util.ArrayList;

final class PindaoHotAdapter extends BaseAdapter {

	final PindaoHotListActivity activity;
	public String tag = "PindaoHotAdapter-TAG";
	protected boolean flag = false;
	protected Context context;
	protected ArrayList items;
	protected LayoutInflater inflater;

	public PindaoHotAdapter(PindaoHotListActivity activity,
			Context cxt, ArrayList items) {
		super();
		this.activity = activity;
		context = cxt;
		this.items = items;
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
	public final View getView(int position, View view, ViewGroup parent) {
		PindaoViewItem item = (PindaoViewItem) items.get(position);
		PindaoHotViewHolder holder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.pindao_list_item, null);
			holder = new PindaoHotViewHolder(this, (byte) 0);
			holder.title = (TextView) view
					.findViewById(R.id.title);
			
			holder.logo = (ImageView) view.findViewById(R.id.logo);
			
			holder.jiaNumArea =  view.findViewById(R.id.jia_num_area) ;
			
			holder.jiaNum = (TextView) view.findViewById(R.id.jia_num) ;
			holder.desc = (TextView) view.findViewById(R.id.desc) ;
			
			view.setTag(holder);
		} else {
			holder = (PindaoHotViewHolder) view.getTag();
		}
		
		// The title goes through a StringBuilder, so a null title shows as the text "null".
		holder.title.setText((new StringBuilder(""))
				.append(item.title).toString());
		// Clearing the background when there is no image keeps a reused row from showing the
		// previous item's logo.
		if (item != null && item.image != null) {
			holder.logo.setBackgroundDrawable(item.image);
		} else {
			holder.logo.setBackgroundDrawable(null);
		}
		
		// The member-count area shows only when showUserNum is set and showDesc is not, so the
		// description takes precedence.
		if( ! item.showDesc &&
				item.showUserNum  ){
			holder.jiaNumArea.setVisibility(View.VISIBLE) ;
		}else{
			holder.jiaNumArea.setVisibility(View.GONE) ;
		}
		
		// The desc view is optional; when the layout lacks it, the description is skipped. The
		// text is set even while hidden, and a null descText shows as "null".
		if( holder.desc != null ){
			holder.desc.setText( "" + item.descText) ;
			if(item.showDesc){
				holder.desc.setVisibility(View.VISIBLE) ;
			}else{
				holder.desc.setVisibility(View.GONE) ;
			}
		}

		return view;
	}
}
