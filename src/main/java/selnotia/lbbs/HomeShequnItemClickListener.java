/*
 * Opens the main screen of the tapped community from shequnList, passing its name, its kind as
 * app_kind, an empty desc and its logo. pos is used as the shequnList index with no header offset,
 * so the grid's entries must match the list's order.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import selnotia.huashuo.CircleItem;
import selnotia.huashuo.HuashuoShequnMainActivity;

final class HomeShequnItemClickListener implements AdapterView.OnItemClickListener {
    final LbbsUserHomeActivity activity;
    HomeShequnItemClickListener( LbbsUserHomeActivity a ) {
        activity = a;
    }
    public void onItemClick( AdapterView parent, View v, int pos, long id ) {
        CircleItem c = activity.shequnList.get(pos);
        Intent intent = new Intent( activity, HuashuoShequnMainActivity.class );
        intent.putExtra("name",c.name);
        intent.putExtra("app_kind", c.kind );
        intent.putExtra("desc","");
        intent.putExtra("logo",c.logo);
        activity.startActivity(intent);
    }

}
