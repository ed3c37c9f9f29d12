/*
 * Copies the app's database file to and from a backup folder on external storage. backupData
 * writes two copies, one with the current date in its name and one with a fixed name; recoverData
 * reads only the fixed-name copy back over the database. Both return true only when their checks
 * pass and the copy runs without an exception. Failures are logged under TAG instead of being
 * thrown.
 */
package selnotia.basic;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

import selnotia.util.AppStorage;
import selnotia.util.DateUtil;

public final class BackupTool {

	public static String TAG = "BackupTool-Tag";

	public static boolean recoverData(Context context) {
		Log.d(TAG, "into recoverData");
		boolean ret = false;
		File selnotiaDir = Environment.getExternalStorageDirectory();
		String ibgDir = selnotiaDir.getAbsolutePath() + "/" + "selnotia" + "/data-bak";
		Log.d(TAG, "ibgDir:" + ibgDir);
		File commFile = new File(ibgDir + "/" + "selnotia.shuiji.db.bak");
		if (!commFile.exists()) {
			Log.d(TAG, "commFile unExists!");
			return ret;
		}
		File dbFile = context.getDatabasePath("selnotia.shuiji.db");
		if (!dbFile.exists()) {
			// A missing database file is created first so the size check and the copy have a
			// target.
			if (!AppStorage.ensureFile(dbFile)) {
				Log.d(TAG, "create files failed!");
				return ret;
			}
		}
		// A backup smaller than the current database is refused. For example, a 40 KB backup
		// against a 64 KB database returns false with nothing copied.
		if (AppStorage.fileSize(commFile) < AppStorage.fileSize(dbFile)) {
			Log.d(TAG, " comFile size < dbFile! recover failed!");
			return ret;
		}
		try {
			AppStorage.copyFile(commFile, dbFile);
			ret = true;
		} catch (Exception e) {
			Log.d(TAG, "" + e.getMessage());
		}
		return ret;
	}

	public static boolean backupData(Context context) {
		Log.d(TAG, "into backupData");
		boolean ret = false;
		try {
			File selnotiaDir = Environment.getExternalStorageDirectory();
			if (!AppStorage.ensureDir(selnotiaDir.getAbsolutePath() + "/" + "selnotia")) {
				return ret;
			}
			String ibgDir = selnotiaDir.getAbsolutePath() + "/" + "selnotia" + "/data-bak";
			if (AppStorage.ensureDir(ibgDir)) {
				File dbFile = context.getDatabasePath("selnotia.shuiji.db");
				if (!dbFile.exists()) {
					return ret;
				}

				// The fixed-name copy is the one recoverData reads; the dated copy is left
				// alongside it.
				File tmpBakFile = new File(ibgDir + "/" + DateUtil.getCurrentDate() + "-" + "selnotia.shuiji.db.bak");
				File commBakFile = new File(ibgDir + "/" + "selnotia.shuiji.db.bak");
				if (AppStorage.ensureFile(tmpBakFile) && AppStorage.ensureFile(commBakFile)) {
					AppStorage.copyFile(dbFile, tmpBakFile);
					AppStorage.copyFile(dbFile, commBakFile);
					ret = true;
				}
			}
		} catch (Exception e) {
			Log.d(TAG, "" + e.getMessage());
		}

		return ret;
	}
}
