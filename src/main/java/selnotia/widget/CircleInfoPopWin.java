/*
 * Shows a dialog with a circle's details fetched from the server, offering visit and join buttons
 * and a link to the creator's page. The constructor inflates the view, wires the listeners and
 * calls requestInfo at once, so the fetch starts before show(). fillInfo turns infoResult into the
 * view. A join goes out through requestJoin, and showVerifyResult reports joinResult.
 * requestState, isLoading and isJoining track which request is in flight and are shared with the
 * listener and runnable classes that hold this instance.
 */
package selnotia.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import selnotia.db.SelnotiaDbHelper;
import selnotia.image.RecycleSafeDrawable;
import selnotia.image.UserAvatarCache;
import selnotia.net.AsyncHttpClient;
import selnotia.huashuo.R;

import org.json.JSONObject;

public final class CircleInfoPopWin {
    public static String logTag = "CircleInfoPopWin-TAG";
    protected String circleId = null;
    Context context = null;
    View rootView = null;
    MyAlertDialog popWin = null;
    ImageView logoView = null;
    TextView nameText = null;
    TextView descText = null;
    TextView userNameText = null;
    ImageView txImage = null;
    View visitBtn = null;
    View joinBtn = null;
    View cancelBtn = null;
    LinearLayout loadingLayout = null;
    TextView loadText = null;
    View loadResultView = null;
    TextView retInfoText = null;
    View refreshView = null;
    View extraView = null;
    /**
     * Holds -1 before any request, 1 while the info loads, 2 while a join is pending, and 0 once a
     * result has been shown.
     */
    int requestState = -1;
    String uid;
    String userName;
    String txId;
    String imgId;
    UserAvatarCache loader = null;
    Drawable defaultLogo = null;
    SelnotiaDbHelper prefs = null;
    String udid = null;
    String circleName;
    String description;
    /**
     * Set by fillInfo from the reply: zero or above shows the visit button, below zero shows the
     * join button.
     */
    int flag = 0;
    /**
     * The handler is created on the constructing thread, so any task posted to it runs on that
     * thread's looper.
     */
    final Handler handler = new Handler();
    final Runnable infoTask = new HideProgressRunnable(this);
    /**
     * While this is true, requestInfo does nothing, which stops a second fetch from being sent.
     */
    boolean isLoading = false;
    /**
     * The reply read by fillInfo; a null value is shown as a failed fetch.
     */
    JSONObject infoResult = null;
    boolean isJoining = false;
    /**
     * The reply read by showVerifyResult; a null value is reported as a failed join with no
     * reason.
     */
    JSONObject joinResult = null;
    /**
     * When run, this shows the join result and then clears isJoining, so another join can be sent.
     */
    final Runnable joinResultTask = new JoinResultRunnable(this);

    /**
     * Builds the whole view from circle_info_popwin and starts the info fetch immediately. The
     * visit button stays hidden until fillInfo chooses between visit and join.
     */
    public CircleInfoPopWin(Context ctx, String circleId) {
        this.circleId = circleId;
        this.context = ctx;
        this.rootView = LayoutInflater.from(this.context).inflate(R.layout.circle_info_popwin, null);
        this.logoView = (ImageView) this.rootView.findViewById(R.id.logo);
        this.nameText = (TextView) this.rootView.findViewById(R.id.name);
        this.descText = (TextView) this.rootView.findViewById(R.id.desc);
        this.userNameText = (TextView) this.rootView.findViewById(R.id.user_name);
        this.txImage = (ImageView) this.rootView.findViewById(R.id.tx);
        View userInfoView = this.rootView.findViewById(R.id.create_user_info);
        this.joinBtn = this.rootView.findViewById(R.id.join_btn);
        this.visitBtn = this.rootView.findViewById(R.id.visit_btn);
        this.cancelBtn = this.rootView.findViewById(R.id.cancel_btn);
        userInfoView.setOnClickListener(new OpenUserHomeClickListener(this));
        this.visitBtn.setOnClickListener(new CircleButtonListener(this));
        this.visitBtn.setVisibility(View.GONE);
        this.joinBtn.setOnClickListener(new JoinButtonListener(this));
        this.cancelBtn.setOnClickListener(new DismissButtonListener(this));
        this.popWin = MyAlertDialog.create(this.context);
        this.popWin.setTitleText("云通讯录传送门");
        this.popWin.setDialogView(this.rootView);
        this.popWin.hideOpArea();
        this.popWin.resetRootPadding();
        this.rootView.findViewById(R.id.root_view).setOnKeyListener(new DismissKeyListener(this));
        this.loadingLayout = (LinearLayout) this.rootView.findViewById(R.id.loading);
        this.loadText = (TextView) this.rootView.findViewById(R.id.loadText);
        this.loadResultView = this.rootView.findViewById(R.id.load_result);
        this.retInfoText = (TextView) this.rootView.findViewById(R.id.ret_info);
        this.refreshView = this.rootView.findViewById(R.id.refresh);
        ActionButtonListener actionBtnListener = new ActionButtonListener(this);
        // The refresh view may be absent from the layout, so its listener is set only when the
        // view is found.
        if (this.refreshView != null) {
            this.refreshView.setOnClickListener(actionBtnListener);
        }
        this.loader = new UserAvatarCache(ctx);
        this.defaultLogo = ctx.getResources().getDrawable(R.drawable.users);
        this.prefs = new SelnotiaDbHelper(ctx);
        // The fetch starts here, so a caller only needs to call show() afterwards.
        requestInfo();
    }

    public final void show() {
        if (this.popWin != null) {
            this.popWin.show();
        }
    }

    /**
     * Renders infoResult. A null reply, or ret false, shows the failure panel with the server's
     * msg as the reason. Otherwise it fills in the names, buttons and images. If ret is missing or
     * not a boolean, getBoolean throws; the outer catch only logs it and leaves the view
     * unchanged.
     */
    final void fillInfo() {
        JSONObject json = this.infoResult;
        try {
            if (json == null || !json.getBoolean("ret")) {
                String errorMsg = "";
                if (json != null) {
                    // A reply without msg leaves the reason empty.
                    errorMsg = "原因：" + json.optString("msg");
                }
                this.retInfoText.setText("无法获取通讯录资料！" + errorMsg);
                this.loadResultView.setVisibility(View.VISIBLE);
            } else {
                try {
                    // A missing field makes getString or getInt throw. The inner catch logs it,
                    // fields read before that point keep their new values, and later fields are
                    // left as they were.
                    if (!(json == null || json == null || !json.getBoolean("ret"))) {
                        this.circleName = json.getString("name");
                        this.description = json.getString("desc");
                        this.uid = json.getString("uid");
                        this.userName = json.getString("user_name");
                        this.txId = json.getString("tx_id");
                        this.imgId = json.getString("img_id");
                        Log.d(logTag, "setWidgetVal: imgId:" + this.imgId + " tx_id:" + this.txId);
                        this.flag = json.getInt("flag");
                        if (this.circleName == null) {
                            this.circleName = "";
                        }
                        if (this.description == null) {
                            this.description = "";
                        }
                        this.nameText.setText(this.circleName + "");
                        this.descText.setText(this.description + "");
                        this.userNameText.setText(this.userName);
                        // Example: flag 0 shows visit and hides join; flag -1 hides visit and
                        // shows join.
                        if (this.flag >= 0) {
                            this.visitBtn.setVisibility(View.VISIBLE);
                            this.joinBtn.setVisibility(View.GONE);
                        } else {
                            this.visitBtn.setVisibility(View.GONE);
                            this.joinBtn.setVisibility(View.VISIBLE);
                        }
                        Drawable logo = null;
                        // For an imgId of null or "0", no image is loaded and the default drawable
                        // is used below.
                        if (!(this.imgId == null || this.imgId.equals("0"))) {
                            logo = new RecycleSafeDrawable(this.loader.loadImage(this.imgId, new ImageViewBackgroundCallback(this, this.logoView)));
                        }
                        // The loaded image is always wrapped in a new object, so logo is non-null
                        // after a load. The fallback applies only when no load was made.
                        if (logo == null) {
                            logo = this.defaultLogo;
                        }
                        if (logo != null) {
                            this.logoView.setBackgroundDrawable(logo);
                        }
                        // The creator's avatar is requested for every successful reply, with no
                        // default fallback.
                        Drawable avatar = new RecycleSafeDrawable(this.loader.loadImage(this.txId, new ImageViewBackgroundCallback(this, this.txImage)));
                        this.txImage.setBackgroundDrawable(avatar);
                    }
                } catch (Exception e2) {
                    Log.d(logTag, e2.getLocalizedMessage() + "");
                }
                // This is reached even when parsing failed part way, so a partial reply still
                // hides the failure panel and sets requestState to 0.
                this.loadResultView.setVisibility(View.GONE);
                this.requestState = 0;
            }
        } catch (Exception e1) {
            Log.d(logTag, e1.getLocalizedMessage() + "");
        }
    }

    /**
     * Sends uid (the stored ibg_udid) and cid to the circle-info URL, after showing the loading
     * panel and hiding any earlier failure panel. While isLoading is set, later calls do nothing.
     */
    public final void requestInfo() {
        if (!this.isLoading) {
            this.isLoading = true;
            this.udid = this.prefs.getSystemInfoValue("ibg_udid");
            this.requestState = 1;
            this.loadingLayout.setVisibility(View.VISIBLE);
            this.loadResultView.setVisibility(View.GONE);
            AsyncHttpClient req = new AsyncHttpClient(this.prefs);
            CircleInfoCallback callback = new CircleInfoCallback(this);
            req.postByResource(R.string.circle_info_flag_url, callback, "uid", udid, "cid", this.circleId);
        }
    }

    /**
     * Treats the user as logged in only when the stored login_phone is non-null and equals the
     * stored ibg_udid. Otherwise it shows a login prompt and returns false. As a side effect it
     * refreshes udid, which requestJoin then sends.
     */
    final boolean checkLogin() {
        String token = this.prefs.getSystemInfoValue("login_phone");
        this.udid = this.prefs.getSystemInfoValue("ibg_udid");
        Log.d(logTag, "udid:" + token + " ibg_udid:" + this.udid);
        if (token != null && token.equals(this.udid)) {
            return true;
        }
        new AlertDialog.Builder(this.context).setTitle("请先登录帐号").setMessage(this.context.getResources().getString(R.string.not_login_info2)).setPositiveButton("确定", null).create().show();
        return false;
    }

    /**
     * Both a success reply and a failure reply reset requestState to 0. If reading ret throws,
     * only a log line is written and requestState keeps its value.
     */
    final void showVerifyResult() {
        JSONObject json = this.joinResult;
        try {
            if (json != null && json.getBoolean("ret")) {
                new AlertDialog.Builder(this.context).setTitle("验证请求发送成功").setMessage("请等待通讯录管理员审核！").setPositiveButton("确定", null).create().show();
                this.requestState = 0;
                return;
            }
            String reason = "";
            Log.d(logTag, "json:" + json);
            if (json != null) {
                // A reply without msg leaves the reason empty.
                reason = "原因：" + json.optString("msg");
            }
            new AlertDialog.Builder(this.context).setTitle("发送申请请求失败").setMessage(reason + "").setPositiveButton("确定", null).create().show();
            this.requestState = 0;
        } catch (Exception e) {
            Log.d(logTag, e.getLocalizedMessage() + "");
        }
    }

    /**
     * Posts uid and cid to the join URL unless a join is already pending; isJoining is cleared by
     * joinResultTask after the result is shown. It sends the udid stored by the last requestInfo
     * or checkLogin call.
     */
    final void requestJoin() {
        if (!this.isJoining) {
            this.isJoining = true;
            this.requestState = 2;
            new AsyncHttpClient(this.prefs).postByResource(R.string.join_circle_url, new CircleDataCallback(this), "uid", this.udid, "cid", this.circleId);
        }
    }
}
