/*
 * Handles a popup-menu entry click. It always dismisses the activity's popup menu and clears the
 * shared Configure.hidePopMenu flag first, then acts on the class given to the constructor.
 */
package selnotia.pindao;

import android.content.Intent;
import android.view.View;

import com.pelsarix.laucher.util.Configure;

import selnotia.huashuo.R;

final class ActivityLaunchClickListener implements View.OnClickListener {
	final PindaoDTActivity activity;
	Class targetClass = null;

	public ActivityLaunchClickListener(PindaoDTActivity activity,
			Class targetClass) {
		this.activity = activity;
		this.targetClass = targetClass;
	}

	@Override
	public final void onClick(View v) {
		activity.popupMenu.dismiss();
		Configure.hidePopMenu = false;

		// When a class is given, that activity is started; a null class turns on list editing and
		// shows the edit tip.
		if (targetClass != null) {
			Intent intent = new Intent(activity, targetClass);
			activity.startActivity(intent);
		} else {
			// 编辑列表
			Configure.isEditing = true;
			activity.showTips(activity.getString(R.string.lbbs_edit_pindao_list)) ;
		}
	}
}
