/*
 * Loads and refreshes the tj channel list and keeps channel setup state in a private
 * SharedPreferences section. The list lives in the static tjList, which all instances share, and
 * only TjListCallback.onResponse fills it. At construction it is parsed from JSON stored in the
 * database, or from a bundled string when nothing is stored; later it comes from the network
 * through requestTjPindaoList. getInitPindaoList returns the common-function items followed by the
 * tj items.
 */
package selnotia.pindao;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import selnotia.db.SelnotiaDbHelper;
import selnotia.http.HttpRequester;
import selnotia.http.RequestCallback;
import selnotia.huashuo.R;

import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONObject;

public final class PindaoListManager
{
	public String tag = "P-TAG";
	
	public Context context=null;
	HttpRequester requester = null;
	SelnotiaDbHelper dataStore = null;

	/**
	 * Replaced as a whole by each onResponse whose ret is true, and null until the first such
	 * parse.
	 */
	static public Vector tjList = null;
	
	static public boolean loading = false;

	PindaoListListener listener = null;

	RequestCallback callback = new TjListCallback(this);
	
	public PindaoListManager(Context c)
	{
		context = c;
		dataStore = new SelnotiaDbHelper(context);
		
		loadTjList();
	}

	
	/**
	 * requester is still null here, so onResponse parses the list without writing it back to the
	 * database.
	 */
	private void loadTjList()
	{
		String jsonStr = dataStore.getSystemInfoValue(context.getString(R.string.pindao_tj_list_save_key));

		// With nothing stored, the bundled default string is parsed. A parse failure leaves tjList
		// as it was.
		if (jsonStr==null)
			jsonStr = context.getResources().getString(R.string.pindao_tj_list_save);

		try
		{
			JSONObject json = new JSONObject(jsonStr);

			callback.onResponse(json);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	//一些状态变量
	final boolean isInited()
	{
		String sec_name = context.getString(R.string.pindao_setting_sec);
		SharedPreferences pdSet = context.getSharedPreferences(sec_name,Activity.MODE_PRIVATE);

		return pdSet.getBoolean("inited",false);
	}

	public final int getVersion(String kind)
	{
		String sec_name = context.getString(R.string.pindao_setting_sec);
		SharedPreferences pdSet = context.getSharedPreferences(sec_name,Activity.MODE_PRIVATE);

		return pdSet.getInt("ver_"+kind,0);
	}

	/**
	 * Returns 1, a positive time, for a null kind or "0" without reading preferences. A kind with
	 * no saved time gives 0.
	 */
	public final long getSteadyTime(String kind)
	{
		if (kind==null||kind.equals("0")) return 1;

		String sec_name = context.getString(R.string.pindao_setting_sec);
		SharedPreferences pdSet = context.getSharedPreferences(sec_name,Activity.MODE_PRIVATE);

		return pdSet.getLong("steady_"+kind,0);
	}

	public final boolean saveVersion(String kind,int version)
	{
		String sec_name = context.getString(R.string.pindao_setting_sec);
		SharedPreferences pdSet = context.getSharedPreferences(sec_name,Activity.MODE_PRIVATE);
		Editor editor = pdSet.edit();

		editor.putInt("ver_"+kind,version);

		return editor.commit();
	}

	public final boolean saveSteadyTime(String kind,long time)
	{
		String sec_name = context.getString(R.string.pindao_setting_sec);
		SharedPreferences pdSet = context.getSharedPreferences(sec_name,Activity.MODE_PRIVATE);
		Editor editor = pdSet.edit();

		editor.putLong("steady_"+kind,time);

		return editor.commit();
	}
	
	public final boolean markInited()
	{
		String sec_name = context.getString(R.string.pindao_setting_sec);
		SharedPreferences pdSet = context.getSharedPreferences(sec_name,Activity.MODE_PRIVATE);
		Editor editor = pdSet.edit();

		editor.putBoolean("inited",true);

		return editor.commit();
	}
	
	/**
	 * Saves the current time and retries once if the commit fails. After the retry, success is
	 * judged by reading back a positive steady time.
	 */
	public final boolean markSteadyState(String kind)
	{
		if (kind==null)
			return false;

		if (!saveSteadyTime(kind,System.currentTimeMillis()))
		{
			boolean steadyState = saveSteadyTime(kind,System.currentTimeMillis());
			Log.d(tag,"set steady-state twice:"+steadyState);
			if (getSteadyTime(kind)>0)
			{
				return true;
			}
			return false;
		}
		return true;
	}

	/**
	 * A null tjList is reloaded first, and null entries are skipped. A new parser builds the
	 * common-function part on each call.
	 */
	public final ArrayList getInitPindaoList()
	{
		Log.d(tag,"getInitPindaoList tjPlist:"+(tjList!=null?tjList.size():0));

		if (tjList == null)
			loadTjList();
		
		PindaoInfoParser parser = new PindaoInfoParser(context);

		ArrayList<PindaoItem> list = parser.buildPindaoList();

		if (tjList!=null && tjList.size()>0)
		{
			for (int i=0;i<tjList.size();i++)
			{
				PindaoItem item = (PindaoItem)tjList.get(i);
				if (item!=null)
					list.add(item);
			}
		}

		return list;
	}

	/**
	 * Each call replaces the listener and the requester, so only the last caller is told when the
	 * request ends.
	 */
	public final void requestTjPindaoList(PindaoListListener l)
	{
		Log.d(tag,"into forceGetNetTjPd!");

		listener = l;
		requester = new HttpRequester(dataStore);
		requester.setCallback(callback);
		requester.request(R.string.pindao_init_tj_url, new Object[0]);
	}

	
}
