/*
 * Reads, writes and deletes a user's link history, kept as one file per udid. The path is the app
 * storage district directory "cs_history" joined with the udid, and each method rebuilds that same
 * path.
 */
package selnotia.richtext;

import android.content.Context;

import java.io.File;

import org.json.JSONObject;

import selnotia.util.AppStorage;

final public class CsHistoryStore {
    public static String TAG = "CSHistoryReader-TAG";
    public static String dirName = "cs_history";
    public static String filePrefix = "cs_history_";

    public static JSONObject readHistory(Context context, String udid) {
	JSONObject ret = null;
	AppStorage store = AppStorage.forContext(context);
	String dirPath = store.getDistrictDir(dirName);
	String filePath = dirPath + "/" + udid;
	File file = new File(filePath);

	String data = AppStorage.readFile(file);
	// A missing or empty file gives null, and so does text that is not a JSON object, after its
	// exception is printed.
	if (data == null || data.length() == 0)
	    return ret;

	try {
	    ret = new JSONObject(data);
	} catch (Exception e) {
	    e.printStackTrace();
	}

	return ret;
    }

    public static boolean writeHistory(Context context, String udid, String data) {
	boolean ret = false;
	AppStorage store = AppStorage.forContext(context);
	String dirPath = store.getDistrictDir(dirName);
	String filePath = dirPath + "/" + udid;
	File file = new File(filePath);

	ret = AppStorage.writeFile(file, data);
	return ret;
    }

    public static boolean deleteHistory(Context ctx, String udid) {
	boolean ret = false;
	AppStorage appStorage = AppStorage.forContext(ctx);
	String dirPath = appStorage.getDistrictDir(dirName);
	String filePath = dirPath + "/" + udid;

	File file = new File(filePath);
	// Returns false when the file is absent or cannot be removed.
	ret = file.delete();
	return ret;
    }
}
