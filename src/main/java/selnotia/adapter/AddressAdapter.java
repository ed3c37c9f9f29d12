package selnotia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import selnotia.basic.UserAddrListActivity;
import selnotia.huashuo.R;

import java.util.List;

/**
 * Consignee address rows: name, phone, address, a radio button checked on the chosen address,
 * and a delete button that asks the list screen to confirm the deletion of its row.
 */
public final class AddressAdapter extends BaseAdapter implements View.OnClickListener {
	private final Context context;
	private final List items;
	private final LayoutInflater inflater;

	public AddressAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		return items == null ? 0 : items.size();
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
		AddressItem item = (AddressItem) items.get(position);
		View view = convertView;
		if (view == null)
			view = inflater.inflate(R.layout.user_addr_item, null);
		((TextView) view.findViewById(R.id.name)).setText(item.getName());
		((TextView) view.findViewById(R.id.phone)).setText(item.getPhone());
		((TextView) view.findViewById(R.id.address)).setText(item.getAddress());

		// The row click selects the address, so the radio button only shows the choice.
		RadioButton selectButton = (RadioButton) view.findViewById(R.id.select_btn);
		selectButton.setFocusable(false);
		selectButton.setClickable(false);
		selectButton.setChecked(item.isSelected());

		View deleteButton = view.findViewById(R.id.del_btn);
		deleteButton.setFocusable(false);
		deleteButton.setTag(Integer.valueOf(position));
		deleteButton.setOnClickListener(this);
		return view;
	}

	/** The delete button of a row: the list screen confirms, then deletes the address. */
	@Override
	public final void onClick(View v) {
		if (context instanceof UserAddrListActivity && v.getTag() instanceof Integer)
			((UserAddrListActivity) context).confirmDelete(((Integer) v.getTag()).intValue());
	}
}
