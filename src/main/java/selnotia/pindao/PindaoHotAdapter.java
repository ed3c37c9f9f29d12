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

/**
 * List adapter for hot channels. Row views are recycled through the PindaoHotViewHolder stored in
 * each view's tag.
 */
final class PindaoHotAdapter extends BaseAdapter {

	final PindaoHotListActivity activity;
	public String tag = "PindaoHotAdapter-TAG";
	protected boolean flag = false;
	protected Context context;
	protected ArrayList items;
	protected LayoutInflater inflater;

	public PindaoHotAdapter(PindaoHotListActivity pindaohotlistactivity,
			Context cxt, ArrayList arraylist) {
		super();
		activity = pindaohotlistactivity;
		context = cxt;
		items = arraylist;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public final long getItemId(int i) {
		return i;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup) {
		PindaoViewItem pindaoviewitem = (PindaoViewItem) items.get(i);
		PindaoHotViewHolder pindaohotviewholder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.pindao_list_item, null);
			pindaohotviewholder = new PindaoHotViewHolder(this, (byte) 0);
			pindaohotviewholder.title = (TextView) view
					.findViewById(R.id.title);
			
			pindaohotviewholder.logo = (ImageView) view.findViewById(R.id.logo);
			
			pindaohotviewholder.jiaNumArea =  view.findViewById(R.id.jia_num_area) ;
			
			pindaohotviewholder.jiaNum = (TextView) view.findViewById(R.id.jia_num) ;
			pindaohotviewholder.desc = (TextView) view.findViewById(R.id.desc) ;
			
			view.setTag(pindaohotviewholder);
		} else {
			pindaohotviewholder = (PindaoHotViewHolder) view.getTag();
		}
		
		// Appending through the builder turns a null title into the text "null".
		pindaohotviewholder.title.setText((new StringBuilder(""))
				.append(pindaoviewitem.title).toString());
		if (pindaoviewitem != null && pindaoviewitem.image != null) {
			pindaohotviewholder.logo.setBackgroundDrawable(pindaoviewitem.image);
		} else {
			// The logo is cleared when there is no icon, so a recycled row never keeps the
			// previous row's image.
			pindaohotviewholder.logo.setBackgroundDrawable(null);
		}
		
		// The member-count area shows only when showUserNum is set and showDesc is not, so the
		// description takes precedence.
		if( ! pindaoviewitem.showDesc &&
				pindaoviewitem.showUserNum  ){
			pindaohotviewholder.jiaNumArea.setVisibility(View.VISIBLE) ;
		}else{
			pindaohotviewholder.jiaNumArea.setVisibility(View.GONE) ;
		}
		
		// desc may be absent from the layout, in which case the description is skipped. A null
		// desc shows as "null".
		if( pindaohotviewholder.desc != null ){
			pindaohotviewholder.desc.setText( "" + pindaoviewitem.descText) ;
			if(pindaoviewitem.showDesc){
				pindaohotviewholder.desc.setVisibility(View.VISIBLE) ;
			}else{
				pindaohotviewholder.desc.setVisibility(View.GONE) ;
			}
		}

		return view;
	}
}
