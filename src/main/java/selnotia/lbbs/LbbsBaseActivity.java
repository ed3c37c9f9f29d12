package selnotia.lbbs;

import android.content.Intent;
import android.os.Bundle;

import selnotia.basic.SelnotiaBaseActivity;
import selnotia.db.SelnotiaDbHelper;

/**
 * The base of the board, post, user and community screens: SelnotiaBaseActivity's session and
 * caches, with its settings db under the name these screens read it by (selnotiaDb) and the
 * viewer's ibg_udid.
 */
public class LbbsBaseActivity extends SelnotiaBaseActivity {

	/** The settings db (gps_lng, gps_lat, loc_addr, ibg_udid, login_phone ...): the same object as dbHelper. */
	public SelnotiaDbHelper selnotiaDb = null;

	/** The viewer's ibg_udid, refreshed by the screens' login checks. */
	public String ibgUdid = null;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		selnotiaDb = dbHelper;
	}

	public final void launchActivity(Intent intent) {
		startActivity(intent);
	}
}
