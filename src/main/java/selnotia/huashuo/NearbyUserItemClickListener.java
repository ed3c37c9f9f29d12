package selnotia.huashuo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import selnotia.lbbs.LbbsUserHomeActivity;
import selnotia.pindao.PindaoMember;

/**
 * A nearby user tile opens that user's home page.
 */
final class NearbyUserItemClickListener implements AdapterView.OnItemClickListener {
	final HuashuoNearbyActivity activity;

	NearbyUserItemClickListener(HuashuoNearbyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.userList == null || position < 0 || position >= activity.userList.size())
			return;
		PindaoMember item = (PindaoMember) activity.userList.get(position);
		Intent i = new Intent(activity, LbbsUserHomeActivity.class);
		i.putExtra("uid", item.memberId);
		i.putExtra("name", item.name);
		i.putExtra("tx_id", item.photoUrl);
		activity.startActivity(i);
	}
}
