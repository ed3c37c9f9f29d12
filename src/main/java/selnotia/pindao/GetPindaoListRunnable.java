/*
 * Applies a server reply to the list request on the handler thread, after GetPindaoListCallback
 * has stored it in networkJson.
 */
package selnotia.pindao;

import android.util.Log;
import android.widget.Toast;

import org.json.JSONObject;

final class GetPindaoListRunnable implements Runnable {
	final PindaoInfoCacher cacher;

	GetPindaoListRunnable(PindaoInfoCacher cacher) {
		this.cacher = cacher;
	}

	@Override
	public final void run() {
		try {
			// ret true: record the returned version, parse the list carried as a JSON string under
			// "list", and save it locally under that version.
			if (cacher.networkJson != null
					&& cacher.networkJson.getBoolean("ret")) {
				int newVer = cacher.networkJson.getInt("ver");

				cacher.localStore.saveVersion(cacher.userId, newVer);
				String listText = cacher.networkJson.getString("list");
				JSONObject newList = new JSONObject(listText);
				cacher.parsePindaoList(newList);
				cacher.removeDuplicates();

				boolean bRet;
				String udid = cacher.settings.getSystemInfoValue("ibg_udid");
				bRet = PindaoInfoReader.savePindaoList(cacher.settings, newVer, udid,
						newList.toString());
				if (bRet) {

					// After a successful save the steady time is reset to 0, with one retry, so
					// loadPindaoList reads this versioned list instead of the temporary JSON.
					bRet = cacher.localStore.saveSteadyTime(cacher.userId, 0L);
					if (!bRet) {
						bRet = cacher.localStore.saveSteadyTime(cacher.userId, 0L);
					}

					if (cacher.loadCallback != null) {
						cacher.loadCallback
								.onPindaoListLoaded(cacher.pindaoList);
					}

					Log.d(PindaoInfoCacher.logTag,
							"save network pindaolist success!");
				} else {
					// The write failed, so the user is warned with a long toast and the load
					// callback is not called.
					Toast.makeText(cacher.context, "云同步的频道无法写入SD卡，请检查SD是否已满或者未挂载",
							Toast.LENGTH_LONG).show();
					Log.d(PindaoInfoCacher.logTag,
							"save network pindaolist  failed!");
				}
			} else if (cacher.networkJson != null
					&& !cacher.networkJson.getBoolean("ret")) {
				Log.d(PindaoInfoCacher.logTag,
						"getNetworkVer:" + cacher.networkVer);
				// ret false on a first fetch (version 0 or below): the current local list is saved
				// and then uploaded to become the server copy.
				if (cacher.networkVer <= 0) {

					cacher.setPindaoList(null);
					cacher.syncToNetwork();

					Toast.makeText(cacher.context, "初始化频道将进行云备份...", Toast.LENGTH_SHORT)
							.show();

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Cleared after every branch and after any caught exception, so requestPindaoList can
		// start a new fetch.
		cacher.loading = false;
	}
}
