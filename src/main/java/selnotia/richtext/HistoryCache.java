/*
 * Keeps the current user's link history in memory, newest first. It loads the history at
 * construction and writes it back only when saveHistory is called. The file is chosen by udid,
 * which loadUdid sets from the stored login phone and ibg_udid. CsHistoryStore does the file work
 * and CsHistoryJson does the conversion.
 */
package selnotia.richtext;

import android.content.Context;
import android.util.Log;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

import selnotia.db.SelnotiaDbHelper;

final public class HistoryCache {
    public static String TAG = "CSHistoryCache-TAG";

    String udid = null;
    Context context = null;

    SelnotiaDbHelper storage = null;
    Vector history = null;

    public HistoryCache(Context ctx) {
	context = ctx;
	storage = new SelnotiaDbHelper(ctx);
	history = loadHistory();
    }

    private boolean loadUdid() {
	boolean ret = false;
	String loginPhone = storage.getSystemInfoValue("login_phone");
	udid = storage.getSystemInfoValue("ibg_udid");
	Log.d(TAG, "udid:" + loginPhone + " ibg_udid:" + udid);

	// When the two stored values differ, or the phone is missing, the history goes to the shared
	// udid "0".
	if (loginPhone != null && loginPhone.equals(udid)) {
	    ret = true;
	} else {
	    udid = "0";
	}
	return ret;
    }

    public Vector loadHistory() {
	Vector ret = null;
	loadUdid();
	JSONObject data = CsHistoryStore.readHistory(context, udid);
	if (data != null) {
	    try {
		// A file without "list" throws here and the method returns null. Entries that fail to
		// parse are dropped.
		JSONArray list = data.getJSONArray("list");
		if (list != null) {
		    Vector tmp = new Vector();
		    for (int i = 0; i < list.length(); i++) {
			CsHistoryItem item = CsHistoryJson.parseItem(list
				.getJSONObject(i));
			if (item != null) {
			    tmp.add(item);
			}
		    }
		    ret = tmp;
		} else {
		    Log.d(TAG, "cs-history is null!");
		}
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}
	return ret;
    }

    public boolean addHistory(CsHistoryItem item) {
	boolean ret = false;
	if (item == null)
	    return ret;

	if (item.csCode == null || item.saveTime == 0)
	    return ret;

	if (history == null)
	    history = new Vector();

	CsHistoryItem last = null;
	if (history.size() > 0) {
	    last = (CsHistoryItem) history.get(0);
	}

	// Repeating the newest code only refreshes its save time instead of adding a row.
	if (last != null && item.csCode.equals(last.csCode)) {
	    last.saveTime = item.saveTime;
	    ret = true;
	} else {
	    if (history != null) {
		for (int i = 0; i < history.size(); i++) {
		    CsHistoryItem old = (CsHistoryItem) history.get(i);
		    if (old == null)
			continue;

		    if (old.csCode.equals(item.csCode)) {
			history.remove(i);
			i--;
		    }
		}
	    }

	    // The list is trimmed to 500 before the insert, so after an insert it holds at most 501
	    // entries.
	    while (history.size() > 500) {
		Log.d(TAG, "remove pos:" + (history.size() - 1));
		history.remove(history.size() - 1);
	    }

	    history.add(0, item);
	    ret = true;
	}
	return ret;
    }

    public Vector getHistory() {
	return history;
    }

    public boolean saveHistory() {
	boolean ret = false;
	JSONObject data = CsHistoryJson.toJsonArray(history);

	if (data == null)
	    return ret;

	// The udid last set by loadUdid is stored with the list and also names the file.
	try {
	    data.put("uid", udid);
	} catch (Exception e) {

	}

	ret = CsHistoryStore.writeHistory(context, udid, data.toString());
	return ret;
    }

    public boolean clearHistory() {
	loadUdid();
	boolean ret = CsHistoryStore.deleteHistory(context, udid);
	if (history != null)
	    history.clear();
	return ret;
    }
}
