/*
 * List adapter that shows each PindaoItem of the given list as a row with its title and icon. It
 * holds the caller's list object, so the count and rows follow that list as it stands when the
 * view asks.
 */
package selnotia.pindao;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import selnotia.huashuo.R;

import java.util.ArrayList;

public final class PindaoSelectAdapter extends BaseAdapter {
	public static String LOG_TAG = "PindaoSelectAdapter-TAG";
	protected ArrayList items;
	protected Context context;
	protected PindaoInfoCacher loader = null;
	protected LayoutInflater inflater;

	public PindaoSelectAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int pos) {
		return items.get(pos);
	}

	/**
	 * The id is the position, so an item's id changes when it moves.
	 */
	public final long getItemId(int pos) {
		return pos;
	}

	public final View getView(int pos, View view, ViewGroup parent) {
		View newView = view;
		PindaoItem info = (PindaoItem) items.get(pos);
		Log.d(LOG_TAG, "info-pos:" + pos + " info:" + info + " title:"
				+ (info != null ? info.title : "null"));
		// A new row is inflated on every call; the passed-in view is not reused, and a fresh
		// holder is tagged on the new row.
		newView = inflater.inflate(R.layout.pindao_select_item, null);
		ViewHolder holder = new ViewHolder(this, (byte) 0);
		holder.title = (TextView) newView.findViewById(R.id.title);
		holder.logo = (ImageView) newView.findViewById(R.id.logo);
		newView.setTag(holder);
		// String concatenation turns a null title into the text null, and a missing image falls
		// back to a default resource.
		holder.title.setText("" + info.title);
		if (info.image != null) {
			holder.logo.setBackgroundDrawable(info.image);
		} else {
			holder.logo.setBackgroundResource(R.drawable.chanel_picture_nature);
		}
		return newView;
	}

}
