package selnotia.circle;

import android.app.AlertDialog;
import android.view.View;

final class CircleListSearchListener implements View.OnClickListener {
  final CircleListActivity activity;
  CircleListSearchListener(CircleListActivity a) { activity = a; }
  public final void onClick(View v) {
    activity.searchKey = activity.keyInput.getText().toString();
	// An empty key shows an alert and sends nothing. Otherwise search mode is entered, then the
	// list is cleared and circles are reloaded.
	if (activity.searchKey == null || activity.searchKey.length() <= 0) {
		(new AlertDialog.Builder(activity))
		.setMessage("搜索关键词过短，须为1个字符以上").setPositiveButton("确定", null).create().show();
	}
	else {
    	activity.enterSearchMode();
    	activity.clearCircles();
	    activity.loadCircles();
	}
  }
}
