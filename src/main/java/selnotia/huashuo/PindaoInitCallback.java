/*
 * Handles the response to the recommended-channel request. When the response has a true "ret" and
 * no user is logged in, it fills the activity's channel cache from the initial list of the static
 * pindaoListManager. Only the "ret" flag of the response is read.
 */
package selnotia.huashuo;

import android.content.Intent;
import android.util.Log;

import selnotia.pindao.PindaoInfoCacher;
import selnotia.pindao.PindaoItem;
import selnotia.pindao.PindaoListListener;

import java.util.ArrayList;

import org.json.JSONObject;

final class PindaoInitCallback implements PindaoListListener {

    final PindaoInitTask task;

    PindaoInitCallback(PindaoInitTask mt) {

        task = mt;
    }

    @Override
    public final void onTjListLoaded(JSONObject data) {
        if (data != null) {
            try {

                // A false "ret" ends here. A missing key makes getBoolean throw, which the catch
                // below also turns into a return.
                if (!data.getBoolean("ret")) {
                    return;
                }

                // Channels are only added for users who are not logged in.
                if (task.activity.isLoggedIn()) {
                    return;
                }
            } catch (Exception e) {
                return;
            }

            ArrayList myPindaoList = HuashuoViewActivity.pindaoListManager.getInitPindaoList();

            // Reuses the existing cachedHolder, creating one only if none exists.
            task.activity.cachedHolder =
                    task.activity.cachedHolder == null ? new PindaoInfoCacher(task.activity,
                            task.activity.configStore, null, false, null, null)
                            : task.activity.cachedHolder;

            boolean bDirty = false;
            // A null list skips the loop, and null entries are skipped. Each channel whose id and
            // kind findPindaoIndex does not find (negative result) is added with addPindao. bDirty
            // records whether any add reported success.
            for (int i = 0; myPindaoList != null && i < myPindaoList.size(); i++) {
                PindaoItem item = (PindaoItem) myPindaoList.get(i);
                if (item != null) {
                    if (task.activity.cachedHolder.findPindaoIndex(item.pindaoId, item.kind) < 0) {
                        boolean bAdd = task.activity.cachedHolder.addPindao(item);
                        if (bAdd) {
                            bDirty = true;
                        }
                        // The log line is written even when addPindao returned false.
                        Log.d(HuashuoViewActivity.logTag, "re-add-commfunc-pd:" + item.title);
                    }
                }
            }

            // Save, sync and broadcast happen only when at least one add succeeded, so a response
            // that adds nothing leaves storage untouched.
            if (bDirty) {
                task.activity.cachedHolder.saveLocalList();
                task.activity.cachedHolder.syncToNetwork();
                String action = task.activity.getResources().getString(
                        R.string.pindao_list_need_refresh);
                Intent i = new Intent(action);
                task.activity.sendBroadcast(i);
                Log.d(HuashuoViewActivity.logTag, "get tjpd from network! and add to init-list!");
            }
        }
    }

}
