package selnotia.basic;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ItemViewHolder {
	
	private ItemViewHolder(ServiceAdapter adapter) {
        this.adapter = adapter;
    }

	// Entry point usable from the adapter; the byte argument is ignored.
	ItemViewHolder(ServiceAdapter adapter, byte unused) {
		this(adapter);
	}

	final ServiceAdapter adapter;
	View rowView;
	ImageView avatarView;
	TextView nameView;
	TextView titleView;
	TextView timeView;
	TextView countView;
	TextView detailView;
	View bottomView;
	View actionView;
}
