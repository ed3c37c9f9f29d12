/*
 * Caches channel-list JSON per page number in two layers: a pair of system-info entries in the
 * database and a file under pindao_cache. savePindaoList writes both layers. loadPindaoList tries
 * the database pair first, then the file, and refills the pair after a successful file read. The
 * pair holds only the last saved page for a device id, while the file name depends on the page
 * number alone. A separate tmp_<udid> file holds one JSON string per device id.
 */
package selnotia.pindao;

import android.content.Context;
import android.util.Log;

import selnotia.db.SelnotiaDbHelper;
import selnotia.util.AppStorage;
import selnotia.util.TextUtils;

import java.io.File;

import org.json.JSONObject;

final public class PindaoInfoReader
{
	public static String tag = "PindaoInfoReader-TAG";

	public static String CACHE_DIR = "pindao_cache";
	public static String LIST_PREFIX = "pindao_list_";

	public static String MEM_UID_PID_KEY = "pindaolist-uid-pid:";
	public static String MEM_UID_KEY = "pindaolist-uid:";

	/**
	 * The return value reflects only the file write; a failed database save is not reported.
	 */
	public static boolean savePindaoList(SelnotiaDbHelper dataStore,int pn,String udid,String json)
	{
		if (udid==null||dataStore==null||json==null)
			return false;
		
		saveToMem(dataStore,pn,udid,json);
		
		boolean saveStatus = false;
		Context context = dataStore.getContext();
		String cacheName = AppStorage.getSubPath(context,CACHE_DIR)+"/"+pn;
		
		
		saveStatus = AppStorage.writeFile(new File(cacheName),json);
		
		return saveStatus;
	}
	
	public static JSONObject loadPindaoList(SelnotiaDbHelper dataStore,String udid,int pn)
	{
		if (udid==null||dataStore==null)
			return null;

		JSONObject json = null;
		
		json = loadFromMem(dataStore,udid,pn);
		
		if (json == null)
		{
			Context context = dataStore.getContext();
			String cacheName = AppStorage.getSubPath(context,CACHE_DIR)+"/"+pn;
			String jsonStr = AppStorage.readFile(new File(cacheName));

			// An empty or unparsable file yields null, and a parse failure leaves the database
			// pair unchanged.
			if (jsonStr!=null && jsonStr.length()>0)
			{
				try
				{
					json = new JSONObject(jsonStr);

					boolean ok = saveToMem(dataStore,pn,udid,jsonStr);

					Log.d(tag,"save pindaolist into mem:"+ok);
				} catch (Exception e)
				{
					e.printStackTrace();
					json = null;
				}
			}
		}

		return json;
	}
	
	public static boolean saveTmpJson(Context context,String udid,String json)
	{
		if (udid==null || context==null)
			return false;
		
		boolean saveStatus = false;
		String cacheName = AppStorage.getSubPath(context,CACHE_DIR)+"/tmp_"+udid;
		
		saveStatus = AppStorage.writeFile(new File(cacheName),json);
		
		return saveStatus;
	}
	
	public static JSONObject readTmpJson(Context context,String udid)
	{
		if (udid==null || context==null)
			return null;
		
		JSONObject json = null;		
		String cacheName = AppStorage.getSubPath(context,CACHE_DIR)+"/tmp_"+udid;
		String jsonStr = AppStorage.readFile(new File(cacheName));
		
		if (jsonStr!=null && jsonStr.length()>0)
		{
			try
			{
				json = new JSONObject(jsonStr);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		return json;
	}
	
	
	/**
	 * The stored page number must be an integer string equal to pn, for example "3" for pn 3. Any
	 * other page returns null even when JSON is stored.
	 */
	private static JSONObject loadFromMem(SelnotiaDbHelper dataStore,String udid,int pn)
	{
		if (udid==null || dataStore==null)
			return null;
		
		JSONObject json = null;
		
		String udid_key = MEM_UID_PID_KEY+udid;
		String cached_pn = dataStore.getSystemInfoValue(udid_key);
		
		if (TextUtils.isInteger(cached_pn) && cached_pn.equals(""+pn))
		{
			udid_key = MEM_UID_KEY+udid;
			cached_pn = dataStore.getSystemInfoValue(udid_key);
			
			if (cached_pn!=null)
			{
				try
				{
					Log.d(tag,"pindaolist load from mem!");
					json = new JSONObject(cached_pn);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		
		return json;
	}

	/**
	 * The page number is written before the data and deleted again if either write fails. After a
	 * failed call, loadFromMem therefore finds no page number, and loadPindaoList falls back to
	 * the file.
	 */
	private  static boolean saveToMem(SelnotiaDbHelper dataStore,int pn,String udid,String data)
	{
		if (udid==null || dataStore==null || data==null)
			return false;

		boolean ok = false;

		String udid_key = MEM_UID_PID_KEY+udid;

		if (dataStore.saveSystemInfo(udid_key,""+pn,""))
		{
			udid_key = MEM_UID_KEY+udid;
			
			if (dataStore.saveSystemInfo(udid_key,data,null))
			{
				ok = true;
			}
			else
			{
				dataStore.deleteSystemInfo(MEM_UID_PID_KEY+udid);
			}
		}
		else
		{
			dataStore.deleteSystemInfo(MEM_UID_PID_KEY+udid);
		}
		
		return ok;
	}
}
