/*
 * Opens the user home screen for the tapped visitor, passing the member's id, name and photo url
 * as the uid, name and tx_id extras.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import selnotia.pindao.PindaoMember;

final class PostUserListItemClickListener implements AdapterView.OnItemClickListener {

    final LbbsPostViewActivity activity;

    PostUserListItemClickListener(LbbsPostViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
        // pos indexes activity.visitors directly, so the list must show visitors in the same order
        // with no header rows ahead of them.
        PindaoMember item = activity.visitors.get(pos);
        Intent intent = new Intent(activity, LbbsUserHomeActivity.class);
        intent.putExtra("uid", item.memberId);
        intent.putExtra("name", item.name);
        intent.putExtra("tx_id", item.photoUrl);
        activity.startActivity(intent);
    }

}
