/*
 * Opens LbbsUserHomeActivity for a tapped member of one section, passing uid, name and tx_id
 * extras taken from memberId, name and photoUrl.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import selnotia.pindao.MemberItem;

final class SectionItemClickListener implements AdapterView.OnItemClickListener{
	final SectionGridAdapter owner;
	final SectionItem section;
	SectionItemClickListener(SectionGridAdapter owner,SectionItem section)
	{
		this.owner = owner;
		this.section = section;
	}
	
	
	@Override
	public final void onItemClick(AdapterView ap, View v, int position, long id) {

		// The grid position indexes section.list directly, the same list its MemberGridAdapter2
		// shows, so no header offset applies.
		MemberItem info = (MemberItem) section.list.get(position);

		Intent intent = new Intent(owner.context, LbbsUserHomeActivity.class);

		intent.putExtra("uid", info.memberId);
		intent.putExtra("name", info.name);
		intent.putExtra("tx_id", info.photoUrl);

		owner.context.startActivity(intent);
	}
}
