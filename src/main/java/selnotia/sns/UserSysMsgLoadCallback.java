/*
 * Works on the activity's shared state: messages, loadedCount, pageIndex and pageSize. onResponse
 * appends one page to messages and moves pageIndex forward. onRequestEnd then binds or refreshes
 * the adapter, scrolls, and shows an error or end of data. onRequestStart records how many rows
 * existed before the request, and the later steps use that count.
 */
package selnotia.sns;

import android.util.Log;
import android.view.View;

import selnotia.http.RequestCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Callback for system message loading. onResponse parses a page, onRequestEnd updates the list,
 * onRequestStart shows the loading state.
 */
final class UserSysMsgLoadCallback implements RequestCallback {
	final UserSysMsgActivity activity;

	UserSysMsgLoadCallback(UserSysMsgActivity ac){
		super();
		activity=ac;
	}

	@Override
	public final void onRequestStart() {		
		activity.errorView.setVisibility(View.GONE);
		
		// loadedCount is only updated here; onRequestEnd uses whatever value it last held.
		activity.loadedCount=(activity.messages!=null)?(activity.messages.size()):(0);
		
		// With no rows yet, the full-screen loading view is shown; otherwise the load helper shows
		// its own loading indicator and the existing rows stay visible.
		if(activity.loadedCount<=0){
			activity.loadingView.setVisibility(View.VISIBLE);
		}
		else{
			activity.loadHelper.showLoading();
		}
	}

	@Override
	public final boolean onRequestEnd(JSONObject json) {
		try{
			activity.loadHelper.hideAll();
			
			activity.errorView.setVisibility(View.GONE);
			activity.loadingView.setVisibility(View.GONE);
			
			// getBoolean throws when "ret" is missing; the catch below logs the message and the
			// remaining steps are skipped.
			if(json!=null&&json.getBoolean("ret")){
				if(activity.adapter==null){
					activity.adapter=new SysMsgAdapter(activity,activity.messages);
					activity.listView.setAdapter(activity.adapter);
				}
				else
					activity.adapter.notifyDataSetChanged();
				
				// With no earlier rows, the first position after the headers is selected.
				// Otherwise the position equal to the old row count is selected, e.g. 20 when 20
				// rows were loaded before.
				int selectPos=(activity.loadedCount<=0)?(activity.listView.getHeaderViewsCount()):(activity.loadedCount);
				if(activity.messages!=null&&activity.messages.size()>0){
					activity.listView.setSelection(selectPos);
				}
				
				// pageIndex -2 marks that no further page exists, so load more stays off.
				if(activity.pageIndex!=-2){
					activity.loadHelper.enableLoadMore();
				}
			}
			else{
				if(activity.loadedCount<=0){
					activity.errorText.setText("获取话系统消息失败"+((json!=null)?("原因："+json.getString("msg")):(""))
							);
					activity.errorView.setVisibility(View.VISIBLE);
				}
				else{
					// On later pages, not_have marks the end of the data without an error message.
					if(json!=null&&json.optBoolean("not_have")){
						activity.pageIndex=-2;
					}
					else
						activity.loadHelper.onLoadError(
								"获取系统消息失败"+((json!=null)?("原因："+json.getString("msg")):("")));
				}
			}
			
		}
		catch(Exception e){
			Log.d(UserSysMsgActivity.TAG, ""+e.getLocalizedMessage());
		}
		
		return true;
	}

	@Override
	public final boolean onResponse(JSONObject json) {
		if(json==null){
    		return true;
    	}
    	try{
    		if(json.getBoolean("ret")){
	    		JSONArray msgArr=json.getJSONArray("list");
	    		
	    		if(activity.messages==null){
	    			activity.messages=new ArrayList<SysMsg>();
	    		}
	    		
	    		int len=msgArr.length();
	    		for(int i=0;i<len;i++){
	    			JSONObject one=msgArr.getJSONObject(i);
	    			SysMsg msg= new SysMsg();
	    			msg.title=one.getString("tip_id");
	    			msg.content=one.getString("msg");
	    			msg.read=one.getBoolean("readed");
	    			msg.time=one.getLong("save_time");
	    			activity.messages.add(msg);
	    		}
	    		
	    		// A short page ends the paging, e.g. 7 items with pageSize 20 sets -2, while a
	    		// full page of 20 advances pageIndex.
	    		if(msgArr.length()<activity.pageSize){
	    			activity.pageIndex=-2;//没有更多
	    		}
	    		else{
	    			activity.pageIndex++;
	    		}
       		}
       	}
    	
       	catch(Exception e){
       		e.printStackTrace();
       	}
		
		return true;
	}

}
