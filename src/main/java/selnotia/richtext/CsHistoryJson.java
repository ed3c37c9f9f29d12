/*
 * Converts link-history entries to and from JSON objects with the keys "cs" and "save_time". A
 * whole history is wrapped as one object that holds these entries under "list".
 */
package selnotia.richtext;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

final public class CsHistoryJson {
    public static CsHistoryItem parseItem(JSONObject data) {
	CsHistoryItem ret = null;
	if (data == null)
	    return ret;

	ret = new CsHistoryItem();
	// A missing or mistyped key throws inside the try, which gives null instead of a half-filled
	// item.
	try {
	    ret.csCode = data.getString("cs");
	    ret.saveTime = data.getLong("save_time");
	} catch (Exception e) {
	    e.printStackTrace();
	    ret = null;
	}
	return ret;
    }

    private static JSONObject toJson(CsHistoryItem item) {
	JSONObject ret = null;
	if (item == null)
	    return ret;

	// Entries without a code, or with a save time of zero, are left out of the output.
	if (item.csCode == null || item.saveTime == 0)
	    return ret;

	ret = new JSONObject();
	try {
	    ret.put("cs", item.csCode);
	    ret.put("save_time", item.saveTime);
	} catch (Exception e) {
	    e.printStackTrace();
	    ret = null;
	}
	return ret;
    }

    public static JSONObject toJsonArray(Vector history) {
	JSONObject ret = null;
	if (history == null)
	    return ret;

	if (history.size() <= 0)
	    return ret;

	ret = new JSONObject();
	try {
	    JSONArray list = new JSONArray();
	    for (int i = 0; i < history.size(); i++) {
		CsHistoryItem item = (CsHistoryItem) history.get(i);
		JSONObject tmp = toJson(item);
		if (tmp != null)
		    list.put(tmp);
	    }

	    // Returns null when no entry survived, so a history where every entry is invalid is never
	    // written.
	    if (list.length() <= 0)
		ret = null;
	    else
		ret.put("list", list);
	} catch (Exception e) {
	    e.printStackTrace();
	    ret = null;
	}

	return ret;
    }
}
