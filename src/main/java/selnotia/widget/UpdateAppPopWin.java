/*
 * Checks a server for a newer app build and offers it. checkUpdate posts the device id, version
 * and kind. UpdateInfoCallback stores the reply and posts UpdateAppRunnable to uiHandler, which
 * calls showUpdateDialog and clears the checking flag. The dialog either offers a download, which
 * starts UpdateDownloadService with the URL and file name, or shows a toast saying no update is
 * needed. The "later" button stores a next check time.
 */
package selnotia.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import selnotia.global.UpdateDownloadService;
import selnotia.net.AsyncHttpClient;
import selnotia.util.TextUtils;
import selnotia.huashuo.R;

import org.json.JSONObject;

public final class UpdateAppPopWin {

    /**
     * context comes from the client, so a null client leaves context null, and checkUpdate then
     * needs a non-null client.
     */
    public UpdateAppPopWin(AsyncHttpClient apiHelper) {
        context = null;
        this.apiHelper = null;
        versionCode = 0;
        // Handler() binds to the constructing thread's Looper, so construct on a Looper thread;
        // the reply's dialog then runs there.
        uiHandler = new Handler();
        showUpdateTask = new UpdateAppRunnable(this);
        downloadHandler = new UpdateDownloadHandler(this);
        updateInfo = null;
        checking = false;
        this.apiHelper = apiHelper;
        if (this.apiHelper != null) {
            context = this.apiHelper.getContext();
        }
    }

    /**
     * Reads updateInfo set by UpdateInfoCallback. Any JSON error is logged and produces neither
     * dialog nor toast.
     */
    final void showUpdateDialog() {
        JSONObject json = updateInfo;
        boolean update = false;
        try {
            // A null reply, ret false, or update false all lead to the toast saying no update is
            // needed.
            if (json != null && json.getBoolean("ret")) {
                update = json.getBoolean("update");
            }
            if (update) {
                LayoutInflater inflater = LayoutInflater.from(context);
                View dialogView = inflater.inflate(R.layout.update_client, null);

                String updateUrl = json.getString("url");
                // Example: ver 23 becomes 2.3 before roundTo, so kind "k" gives "k2.3.apk".
                double ver = json.getInt("ver");
                ver /= 10D;
                ver = TextUtils.roundTo(ver, 1);
                String apkName = json.getString("kind") + ver + ".apk";

                String updateTips = "";
                // update_info is optional; if it is missing, the tips text stays empty while the
                // dialog still opens.
                try {
                    updateTips = json.getString("update_info");

                    if (updateTips == null) {
                        updateTips = "";
                    }
                } catch (Exception e) {
                }

                TextView tipsView = (TextView) dialogView.findViewById(R.id.update_info);
                TextView urlView = (TextView) dialogView.findViewById(R.id.update_url_text);
                tipsView.setText(updateTips);
                urlView.setText(updateUrl);

                // Download starts the background service, and later stores the next check time.
                MyAlertDialog popup = MyAlertDialog.create(context);
                popup.scrollToTop();
                popup.resetRootPadding();
                popup.setTitleText("请升级应用");
                popup.setDialogView(dialogView);
                popup.setButton("下载更新", 1, new UpdateDownloadClickListener(this, updateUrl, apkName));
                popup.setButton("下次再说", 4, new UpdateLaterClickListener(this));
                popup.show();
            } else {
                Toast.makeText(context, "当前版本已是最新版本，无须更新!",
                        Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Log.d(TAG, "" + e.getLocalizedMessage());
        }
    }

    /**
     * versionCode is updated on every call. While checking is true, no new request is sent; the
     * flag clears only when UpdateAppRunnable runs.
     */
    public final void checkUpdate(int ver) {
        versionCode = ver;
        if (!checking) {
            checking = true;
            String udid = apiHelper.getApp().getSystemInfoValue("ibg_udid");
            apiHelper.postByResource(R.string.app_update_url,
                    new UpdateInfoCallback(this),
                    new Object[] { "phone_uid", udid, "ver",
                    Integer.valueOf(versionCode), "kind",
                    context.getResources().getString(R.string.ibg_kind) });
        }
    }

    /**
     * Hands the URL and file name to UpdateDownloadService in an ACTION_RUN intent and shows a
     * toast.
     */
    final void startDownload(String updateUrl, String apkName) {
        Toast.makeText(context, "后台下载更新，通知栏查看进度...", Toast.LENGTH_LONG).show();
        Intent serviceIntent = new Intent(Intent.ACTION_RUN);
        serviceIntent.setClass(context, UpdateDownloadService.class);
        serviceIntent.putExtra("url", updateUrl);
        serviceIntent.putExtra("apk", apkName);
        context.startService(serviceIntent);
    }

    public static String TAG = "UpdateAppPopWin-TAG";
    Context context;
    AsyncHttpClient apiHelper;
    int versionCode;
    final Handler uiHandler;
    final Runnable showUpdateTask;
    final Handler downloadHandler;
    JSONObject updateInfo;
    /**
     * True from request send until the reply's dialog task has run.
     */
    boolean checking;
}
