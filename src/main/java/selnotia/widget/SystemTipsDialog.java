/*
 * Dialog that fetches a system notice from a remote URL and shows it. getTips sends the last
 * stored version number; onResponse shows the returned title and content. The new version is
 * stored in shared preferences only when the notice has expired or will expire within 20 seconds.
 * The dialog is its own request callback, and back key handling goes through
 * SystemTipsKeyListener.
 */
package selnotia.widget;

import android.content.Context;
import android.util.Log;

import selnotia.db.SelnotiaDbHelper;
import selnotia.http.HttpRequester;
import selnotia.http.RequestCallback;
import selnotia.util.SharedPrefsUtil;
import selnotia.huashuo.R;

import org.json.JSONObject;

public final class SystemTipsDialog extends MyAlertDialog implements RequestCallback{

    /**
     * Private; instances come from createDialog.
     */
    private SystemTipsDialog(Context context) {
        super(context);
        // The field resets come before initViews so they do not wipe out the requester and store
        // that initViews creates.
        versionStore = null;
        dataRequest = null;
        initViews(context);
    }

    @Override
    final void initViews(Context context) {
        super.initViews(context);
        this.context = context;
        dataRequest = new HttpRequester(new SelnotiaDbHelper(context));
        versionStore = new SharedPrefsUtil(context, context
                .getString(R.string.huashuo_systemtips_sec));
        setCancelable(true);
        super.scrollToTop();
        setOnKeyListener(new SystemTipsKeyListener(this));

        new SystemTipsClickListener(this);
    }

    /**
     * Needs initViews to have run. Registers this dialog as the callback before sending the
     * request.
     */
    public final void getTips() {
        Log.d(TAG, "into getTips!");
        dataRequest.setCallback(this);
        String urlString = context.getResources().getString(
                R.string.remote_hx_tips__url);

        // Sends the stored version as "ver", so the server can compare it with its current notice.
        dataRequest.request(urlString, new Object[] { "ver",
                Long.valueOf(versionStore.getLong("ver")) });
    }

    @Override
    public boolean onResponse(JSONObject jsonObject) {
        try {
            boolean bFlag;

            // A null body or ret false goes to the log branch below.
            if ((jsonObject != null) && (jsonObject.getBoolean("ret"))) {
                String title = jsonObject.getString("title");
                String content = jsonObject.getString("content");
                String tip_id = jsonObject.getString("tip_id");

                long ver = jsonObject.getLong("ver");
                long save_time_i = jsonObject.getLong("save_time_i");
                long expire_time_i = jsonObject.getLong("expire_time");

                // Seconds, matching the server's save and expire fields.
                long cur_time_i = System.currentTimeMillis() / 1000;

                // The notice is shown before the expiry check, so it appears whatever the outcome.
                showTips(title, tip_id, content);

                boolean hide_tips = false;
                // Example: saved at 1000 with expiry 100 ends at 1100. At now 1090 the test reads
                // 1100 <= 1110 and the version is stored; at now 1000 it reads 1100 <= 1020,
                // fails, and the old version is sent next time.
                if (save_time_i + expire_time_i <= cur_time_i + 20) {
                    hide_tips = false;
                } else {
                    hide_tips = true;
                }
                // hide_tips true means the notice is still live; its version stays unsaved, so the
                // same notice can come back on a later request.
                if (!hide_tips) {
                	bFlag = versionStore.putLong("ver", ver);
                    Log.d(TAG, "bFlag:" + bFlag);
                } else {
                    Log.d(TAG, "not-save-tips:" + hide_tips);
                }
            } else {
                Log.d(TAG, "get-tips-failed:" + jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * A null title is replaced by a fixed prefix plus tip_id, and a null text by fixed placeholder
     * text.
     */
    public final void showTips(String tip_title, String tip_id, String tip_text) {
        if (tip_title == null) {
            tip_title = "系统公告(" + tip_id + ")";
        }

        if (tip_text == null) {
            tip_text = "内容为空";
        }

        setTitleText(tip_title);
        setContentText(tip_text);

        show();
    }

    /**
     * The only way to get an instance from outside.
     */
    public static SystemTipsDialog createDialog(Context con) {
        return new SystemTipsDialog(con);
    }

    public static String TAG = "SystemTipsDialog-TAG";

    public Context context;
    SharedPrefsUtil versionStore;
    HttpRequester dataRequest;
    public static int shownCount = 0;
    public static int dismissCount = 0;

    @Override
    public final void dismissDialog() {
        super.dismiss();
    }

	@Override
	public void onRequestStart() {
	}

	@Override
	public boolean onRequestEnd(JSONObject jsonObject) {
		return true;
	}


}
