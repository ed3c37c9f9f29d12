/*
 * Handles the response to a channel-list request. Each entry's kind_id, cnt, title and img_id go
 * to the activity's updateItem. If any call reports a change, pindaoList is saved to
 * pindaoListStore, synced to the network and the layout is refreshed. Both boolean callbacks
 * return false.
 */
package selnotia.pindao;

import android.util.Log;

import selnotia.http.RequestCallback;

import org.json.JSONArray;
import org.json.JSONObject;

final class PindaoListLoadListener implements RequestCallback{
	
	final PindaoActivity activity;
	
	PindaoListLoadListener(PindaoActivity act){
		activity = act;
	}

	@Override
	public final void onRequestStart() {
	}

	@Override
	public final boolean onRequestEnd(JSONObject resp) {
		// The layout is refreshed whenever a request ends, whatever its response.
		activity.dragStateListener.updateLayout(true,true,true);
		return false;
	}

	@Override
	public final boolean onResponse(JSONObject response) {
		boolean need_invalidate = false;
		if(response!=null){
			try{
				JSONArray array = response.getJSONArray("list");
				if(array!=null && array.length()>0){
					for(int i=0;i<array.length();i++){
						JSONObject obj = array.getJSONObject(i);
						String pindaoId = obj.getString("kind_id");
						int cnt = obj.getInt("cnt");
						String title = obj.getString("title");
						String imgId = obj.getString("img_id");
						if(activity.updateItem(pindaoId,cnt,title,imgId)){
							need_invalidate = true;
							Log.d(PindaoActivity.logTag,"need invalide pindao-item:title:"+title+" img_id:"+imgId);
						}
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			if(need_invalidate){
				activity.pindaoListStore.setPindaoList(activity.pindaoList);
				activity.pindaoListStore.syncToNetwork();
				activity.dragStateListener.updateLayout(true,true,true);
			}
		}
		return false;
	}
}
