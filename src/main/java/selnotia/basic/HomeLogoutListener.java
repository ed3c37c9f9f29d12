/*
 * Logs the user out from the home screen and then restores the device's temporary identity. The
 * saved temporary udid and md5 are read first from the database helper's system info, then from
 * KeyValueDb if either is missing. If both are found they are written back as the active ibg_udid
 * and safe_md5; otherwise a new udid is created. A toast reports the outcome, and the screen
 * either finishes or broadcasts a switch to the main tab.
 */
package selnotia.basic;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import selnotia.db.KeyValueDb;
import selnotia.huashuo.R;

final class HomeLogoutListener implements View.OnClickListener {
    
    HomeLogoutListener(final UserHomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    final UserHomeActivity activity;
    
    @Override
    public void onClick(View v)
    {
        if(UserHomeActivity.logout(activity.selnotiaDb)) {
            String udid = activity.dbHelper.getSystemInfoValue(activity.getString(R.string.device_tmp_user_udid));
            String md5 = activity.dbHelper.getSystemInfoValue(activity.getString(R.string.device_tmp_user_md5));
            
            // Both values must be present. A stored udid with no md5 makes both reads come from
            // KeyValueDb, and if that store also lacks either value, initUdid runs.
            if(udid == null || md5 == null){
                KeyValueDb keyValueDb = new KeyValueDb(activity.dbHelper.getContext());
                udid = keyValueDb.getValue(activity.getString(R.string.device_tmp_user_udid));
                md5 = keyValueDb.getValue(activity.getString(R.string.device_tmp_user_md5));
                Log.d(SelnotiaBaseActivity.TAG, "get device-tmp-udid from sd! udid:" + udid + " md5:" + md5);
            }
            
            if (udid == null || md5 == null){
                activity.initUdid();
            } else {
                Log.d(SelnotiaBaseActivity.TAG, "recover device-tmp-udid:" + udid + " md5:" + md5);
                activity.dbHelper.saveSystemInfo("ibg_udid", udid, "");
                activity.dbHelper.saveSystemInfo("safe_md5", md5, "");
            }
            Toast.makeText(activity, "退出成功", Toast.LENGTH_LONG).show();
            
            if(activity.fromUserStart){
                activity.finish();
            } else {
                String viewActionName = activity.getString(R.string.huashuo_view_action);
                Intent storeIntent = new Intent(viewActionName);
                storeIntent.putExtra("tab_id", "主页");
                activity.sendBroadcast(storeIntent);
            }
            
        } else {
            Toast.makeText(activity, "退出失败", Toast.LENGTH_LONG).show();
        }
    }
}
