package selnotia.sns;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import selnotia.richtext.CsHistoryItem;
import selnotia.util.DateUtil;
import selnotia.widget.CommTextView;

import java.util.List;

/**
 * Rows of the browsing history: the visited link, rendered by CommTextView, over the time it was
 * saved. A null list is an empty one.
 */
final class CsHistoryAdapter extends BaseAdapter {
	final Context context;
	final List items;

	CsHistoryAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	public final int getCount() {
		return items == null ? 0 : items.size();
	}

	public final Object getItem(int position) {
		return items.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		CsHistoryItem item = (CsHistoryItem) items.get(position);
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(context);
			row.setOrientation(LinearLayout.VERTICAL);
			row.setPadding(12, 8, 12, 8);
			row.addView(new CommTextView(context));
			row.addView(new TextView(context));
		}
		((TextView) row.getChildAt(0)).setText(item.csCode == null ? "" : item.csCode);
		((TextView) row.getChildAt(1)).setText(DateUtil.friendlyDateTime(item.saveTime * 1000L));
		return row;
	}
}
