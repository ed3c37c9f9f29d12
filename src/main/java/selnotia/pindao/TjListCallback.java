/*
 * Parses tj-list responses for PindaoListManager: it replaces the static tjList and stores the raw
 * JSON. It also sets the static loading flag when a network request starts and clears it when the
 * request ends.
 */
package selnotia.pindao;

import android.util.Log;

import selnotia.http.RequestCallback;
import selnotia.huashuo.R;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

final class TjListCallback implements RequestCallback
{
    final PindaoListManager manager;

	TjListCallback(PindaoListManager manager)
	{
		this.manager = manager;
	}

	@Override
	public final void onRequestStart()
	{
		PindaoListManager.loading = true;
	}

	@Override
	public final boolean onRequestEnd(JSONObject json)
	{
		boolean ret = true;
		PindaoListManager.loading = false;
		
		if (manager.listener!=null)
		{
			manager.listener.onTjListLoaded(json);
		}
		
		return ret;
	}

	@Override
	public final boolean onResponse(JSONObject json)
	{
		boolean ret = false;
		JSONObject j = null;
		JSONArray jList = null;
		
		Log.d(manager.tag,"tj-list-json:"+json);
		
		try
		{			
			// A missing or non-boolean ret throws, and onResponse then returns false. A false ret
			// or a null json keeps the old list and still returns true.
			if (json!=null&&json.getBoolean("ret"))
			{
				jList = json.getJSONArray("list");
				PindaoListManager.tjList = new Vector();
				
				if (jList!=null&&jList.length()>0)
				{
					for (int i=0;i<jList.length();i++)
					{
						// Each entry becomes a channel-list item whose title comes from "kind". A
						// missing id, img_id or kind throws, and the earlier entries stay in
						// tjList.
						PindaoItem pItem = new PindaoItem();
						
						j = jList.getJSONObject(i);
						
						pItem.pindaoId = j.getString("id");
						pItem.imageId = j.getString("img_id");
						pItem.kind = PindaoInfoParser.HUASHUO_PD;
						pItem.title = j.getString("kind");
						pItem.json = j;
						
						PindaoListManager.tjList.add(pItem);
					}
				}
				// Saving needs a requester, which only requestTjPindaoList creates. The init flag
				// is written only after the list itself has been saved.
				if (manager.requester!=null)
				{
					if (manager.requester.getDbHelper().saveSystemInfo(manager.context.getString(R.string.pindao_tj_list_save_key),
							json.toString(), ""))
					{
						manager.requester.getDbHelper().saveSystemInfo("net-tjpd-inited","yes","");
						Log.d(manager.tag,"save tj_list json success!");
					}
				}
				else
				{
					Log.d(manager.tag,"save tj_list json failed!");					
				}				
			}
			ret = true;
			
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return ret;
	}
}
