/*
 * A long press shows the admin dialog for the data row: header views are subtracted, so with one
 * header position 3 becomes 2, and returning true consumes the long press.
 */
package selnotia.lbbs;

import android.view.View;
import android.widget.AdapterView;

final class SetManagerItemLongClickListener implements AdapterView.OnItemLongClickListener{
	final LbbsMainMemSetManagerActivity activity;
	SetManagerItemLongClickListener(LbbsMainMemSetManagerActivity activity)
	{
		this.activity = activity;
	}

	
	@Override
	public final boolean onItemLongClick(AdapterView parent, View v, int position, long id) {
		int realPos = position - activity.listView.getHeaderViewsCount();
		activity.showAdminDialog(realPos);
		return true;
	}
}
