/*
 * Starts a search from the text in keyView. Mode 2 is set even when the text is empty. A non-empty
 * keyword takes the query URL from resources, resets the list and loads a page, and empty input
 * shows an alert.
 */
package selnotia.pindao;

import android.app.AlertDialog;
import android.view.View;

import selnotia.huashuo.R;

final class JiaHuashuoSearchClickListener implements View.OnClickListener{
	
	final PindaoJiaHuashuoActivity activity;
	
	JiaHuashuoSearchClickListener(PindaoJiaHuashuoActivity act){
		activity = act;
	}
	@Override
	public final void onClick(View v) {
		activity.mode = 2;
		activity.keyword = activity.keyView.getText().toString();
		if(activity.keyword!=null && activity.keyword.length()>0){
			activity.queryUrl = activity.getString(R.string.bbs_kinds_query_url);
			activity.resetList();
			activity.loadPage();
		}else{
			new AlertDialog.Builder(activity).setTitle("请您输入正确的搜索关键词").setMessage("可以为频道名称或者频道ID").create().show();
		}
	}
}
