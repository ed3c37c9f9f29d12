/*
 * Opens the card list screen for the tapped channel, passing its id as kind_id and its title as
 * kind. pos is used as the channelList index with no header offset, unlike
 * HomeKindListItemClickListener.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class HomeKindItemClickListener implements AdapterView.OnItemClickListener {
    final LbbsUserHomeActivity activity;
    HomeKindItemClickListener(LbbsUserHomeActivity a) {
        activity = a;
    }

    public void onItemClick( AdapterView parent, View v, int pos, long id ) {
        NewsItem i = activity.channelList.get(pos);
        Intent intent = new Intent( activity, LbbsMainCardListActivity.class );
        intent.putExtra("kind_id",i.id);
        intent.putExtra("kind",i.title);
        activity.startActivity(intent);
    }
}
