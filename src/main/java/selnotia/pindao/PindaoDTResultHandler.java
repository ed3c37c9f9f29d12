/*
 * Handles the channel news response. Each listed channel's counts, title and image id go to
 * updatePindaoItem, and if any call reports a change, the full item list is written back and
 * synced to the network. loadLocation follows every non-null response, and onRequestEnd always
 * reloads the shown items.
 */
package selnotia.pindao;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import selnotia.http.RequestCallback;

final class PindaoDTResultHandler implements RequestCallback {
	final PindaoDTActivity activity;
	
	PindaoDTResultHandler(PindaoDTActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRequestStart() {
	}

	@Override
	public final boolean onResponse(JSONObject jobj) {
		if (jobj != null) {
			boolean needUpdate = false ;
			try {
				// Only a response with "ret" true and a "list" is processed. A missing required
				// field throws into the outer catch, which also stops the loop partway, though
				// items already updated stay updated.
				if (jobj.getBoolean("ret") && jobj.has("list")) {
					JSONArray ja = jobj.getJSONArray("list") ;
					if (ja != null && ja.length() > 0) {
						for (int i = 0; i < ja.length(); i ++) {
							JSONObject job = ja.getJSONObject(i) ;
							String kind_id = job.getString("kind_id") ;
							int cnt = job.getInt("cnt") ;
							// fcnt is optional and stays 0 when it is absent or not a number.
							int fcnt = 0 ;
							try {
								fcnt = job.getInt("fcnt") ;
							} catch (Exception e) {}
							String title = job.getString("title");
							String img_id = job.getString("img_id");
							boolean reloaded = activity.updatePindaoItem(job, kind_id, cnt, fcnt, title, img_id) ;
							if (reloaded) {
								Log.d(PindaoDTActivity.logTag, "need invalide pindao-item:" + "title:" + title + " img_id:" + img_id) ;
							}
							// needUpdate becomes true once any item reports a reload, and later
							// items cannot reset it.
							if ( ! needUpdate ) {
								needUpdate = reloaded ;
							}
						}
					}
				} else {
					Log.d(PindaoDTActivity.logTag, "getPindaoNews-processResult-json:" + jobj);
				}
			} catch (Exception e) {
				e.printStackTrace() ;
			}
			
			if (needUpdate) {
				activity.pindaoList.setPindaoList(activity.allItems) ;
				activity.pindaoList.syncToNetwork() ;
			}
			activity.loadLocation() ;
		}
		return false;
	}

	@Override
	public final boolean onRequestEnd(JSONObject jobj) {
		activity.reloadItems() ;
		return false;
	}
}
