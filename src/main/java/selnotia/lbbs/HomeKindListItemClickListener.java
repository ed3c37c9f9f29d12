/*
 * Opens another user home screen for a tapped channel row in the post list, passing the channel id
 * and title plus user_num and label of 0.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

final class HomeKindListItemClickListener implements AdapterView.OnItemClickListener {
    final LbbsUserHomeActivity activity;
    HomeKindListItemClickListener( LbbsUserHomeActivity a ) {
        activity = a;
    }
    public void onItemClick( AdapterView parent, View v, int pos, long id ) {

        Log.d(LbbsUserHomeActivity.TAG,"pos:"+pos);
        // Header rows shift positions: with one header, a tap at pos 3 reads channelList index 2,
        // while taps on the header (negative index) or past the list end are ignored.
        int npos = pos - activity.postListView.getHeaderViewsCount() ;
        if(npos >=0 && npos < activity.channelList.size()  ) {

            NewsItem i = activity.channelList.get(npos);
            Intent intent = new Intent( activity, LbbsUserHomeActivity.class );
            intent.putExtra("kind_id",i.id);
            intent.putExtra("kind",i.title);
            intent.putExtra("user_num",0);
            intent.putExtra("label",0);
            activity.startActivity(intent);
        }
    }
}
