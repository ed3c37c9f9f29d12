/*
 * Collects a new channel's logo, name, description, optional audio and three status checkboxes,
 * validates them and posts a create request with the device position. The logo comes from an
 * upload dialog built by showIconDialog and is drawn by updateLogo; its image id, with the audio
 * id and length, is saved in onSaveInstanceState and restored in onActivityResult when no uploader
 * exists yet. handleCreateResult reads lastResultJson: on success it caches the new channel first,
 * broadcasts a refresh action and replaces this screen with the channel's card list. checkLogin
 * runs at the end of onCreate and prompts for login when the stored phone does not match the
 * device id.
 */
package selnotia.pindao;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import selnotia.basic.SelnotiaBaseActivity;
import selnotia.global.SelnotiaApplication;
import selnotia.image.CutImgCache;
import selnotia.image.RecycleSafeDrawable;
import selnotia.lbbs.LbbsMainCardListActivity;
import selnotia.net.AsyncHttpClient;
import selnotia.richtext.InnerPageLink;
import selnotia.richtext.ShareInfo;
import selnotia.widget.AudioTextRecord;
import selnotia.widget.ImageUploadLayout;
import selnotia.widget.MyAlertDialog;
import selnotia.widget.PortalInfoProvider;
import selnotia.widget.PortalItem;
import selnotia.widget.TitleLayout;
import selnotia.huashuo.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class PindaoHuashuoCreatorActivity extends SelnotiaBaseActivity
        implements PortalInfoProvider {
    public String logTag = "PindaoHuashuoCreatorActivity-TAG";

    ImageView logoView = null;
    EditText nameInput = null;
    EditText descInput;
    AudioTextRecord audioRecord = null;

    View createButton = null;

    /**
     * Parallel arrays indexed 0 to 2: checkbox view ids, their views, their checked state and the
     * bit each adds to k_status.
     */
    int[] statusIds = new int[]{R.id.nm_status, R.id.img_status,
            R.id.audio_status};
    CheckBox[] statusBoxes = new CheckBox[statusIds.length];
    boolean[] statusChecked = new boolean[statusIds.length];
    int[] statusFlags = new int[]{1, 2, 4};

    /**
     * Both "0" and null mean no logo: submit refuses them and updateLogo shows defaultLogo.
     */
    String logoImgId = "0";

    String kindName = null;
    String kindDesc = null;
    double gpsLng = 0.0;
    double gpsLat = 0.0;
    String locAddr = null;

    Drawable defaultLogo = null;
    CutImgCache imageFetcher = null;

    LinearLayout loadingView = null;
    TextView loadText = null;
    View loadResultView = null;
    TextView retInfoText = null;

    View refreshView = null;

    PindaoInfoParser infoParser = null;
    PindaoInfoCacher infoCacher = null;

    /**
     * Read by onActivityResult to restore the logo and audio after the activity is rebuilt.
     */
    Bundle savedState = null;

    TitleLayout titleLayout = null;
    /**
     * Set before the request is sent. Once true, submit ignores every later call for the
     * rest of this activity.
     */
    boolean submitted = false;

    /**
     * Response read by handleCreateResult; null is handled as a failure with no reason text.
     */
    JSONObject lastResultJson = null;

    final Handler handler = new Handler();
    final Runnable refreshTask = new HideProgressRunnable(this);

    @Override
    public final ShareInfo getPortalInfo() {
        // Shares whatever title text the title bar currently shows.
        return InnerPageLink.buildInfo(titleLayout.getTitleText());
    }

    /**
     * Checks in a fixed order, logo, then a name of at least 2 characters, then a description of
     * at least 10, and shows a dialog only for the first failure. Lengths count Java chars, so a
     * two-character Chinese name passes. A passing form marks submitted, gathers the position as
     * the hot list does, ORs the checked boxes into k_status and posts the request with the audio
     * id and duration.
     */
    final void submit() {
        if (!submitted) {

            kindName = nameInput.getText().toString();
            kindDesc = descInput.getText().toString();

            boolean success = true;

            if (logoImgId == null || logoImgId.equals("0")) {
                success = false;
                AlertDialog dlg = new AlertDialog.Builder(this)
                        .setMessage(
                                "图标不能为空，请点击“图标”上传")
                        .setNegativeButton("重新上传", null).create();

                dlg.show();
            } else if (kindName == null || kindName.length() < 2) {

                success = false;
                AlertDialog dlg = new AlertDialog.Builder(this)
                        .setMessage("错误的名称，须为2个字以上")
                        .setNegativeButton("重新输入", null).create();

                dlg.show();
            } else if (kindDesc == null || kindDesc.length() < 10) {

                success = false;
                AlertDialog dlg = new AlertDialog.Builder(this)
                        .setMessage("错误的文字介绍，须为10个字以上")
                        .setNegativeButton("重新输入", null).create();

                dlg.show();
            }

            if (success) {
                submitted = true;

                SelnotiaApplication app = (SelnotiaApplication) getApplication();

                try {
                    gpsLng = (Double) app.getAttribute("gps_lng");
                } catch (Exception ex) {
                    Log.d(logTag, "" + ex.getLocalizedMessage());
                }

                try {
                    gpsLat = (Double) app.getAttribute("gps_lat");
                } catch (Exception ex) {
                    Log.d(logTag, "" + ex.getLocalizedMessage());
                }

                try {
                    locAddr = (String) app.getAttribute("loc_addr");
                } catch (Exception ex) {
                    Log.d(logTag, "" + ex.getLocalizedMessage());
                }

                // Same fallback as the hot list: near-zero coordinates are replaced by the last
                // position stored in selnotiaDb.
                if ((Math.abs(gpsLng) + Math.abs(gpsLat)) < 0.1) {
                    Log.d(logTag, "from the selnotiaDb  get last gps_info!");
                    String gpsLngStr = dbHelper.getSystemInfoValue("gps_lng");
                    String gpsLatStr = dbHelper.getSystemInfoValue("gps_lat");

                    locAddr = dbHelper.getSystemInfoValue("loc_addr");

                    // Stored values are taken only when both coordinate keys exist, and are parsed
                    // with no decimal check.
                    if (gpsLngStr != null && gpsLatStr != null) {
                        gpsLng = Double.parseDouble(gpsLngStr);
                        gpsLat = Double.parseDouble(gpsLatStr);

                        locAddr = (locAddr == null || locAddr.equals("null")
                                || locAddr.length() < 3 ? "未知地点" : locAddr);
                    }
                }

                // Runs on every path, live attributes included, so e.g. a two-character address is
                // sent as the unknown-place label.
                locAddr = (locAddr == null || locAddr.equals("null")
                        || locAddr.length() < 3 ? "未知地点" : locAddr);

                loadingView.setVisibility(View.VISIBLE);
                loadResultView.setVisibility(View.GONE);

                // Example: first and third boxes checked gives 1 | 4 = 5.
                int status = 0;
                for (int i = 0; i < statusFlags.length; i++) {
                    if (statusChecked[i])
                        status |= statusFlags[i];
                }

                new AsyncHttpClient(dbHelper).postByResource(
                        R.string.pindao_huashuo_create_url,
                        new ActivityJsonCallback(this),
                        new Object[]{"uid", udid, "name", kindName, "desc",
                                kindDesc, "img_id", logoImgId, "k_status", status,
                                "audio_id", audioRecord.getAudioId(),
                                "audio_len", audioRecord.getDuration(), "gps_lng",
                                gpsLng, "gps_lat", gpsLat, "loc_addr", locAddr});
            }
        }
    }

    /**
     * On success the channel is rebuilt from this form plus the server id, turned into JSON by
     * infoParser with creation time in Unix seconds, the coordinates and zero users, and put first
     * in infoCacher. The cached list is then cleared and the pindao_list_need_refresh broadcast
     * sent before the card list for the new id opens.
     */
    final void handleCreateResult() {
        JSONObject ret = lastResultJson;
        try {
            if (ret != null && ret.getBoolean("ret")) {
                Toast.makeText(this, "创建成功", Toast.LENGTH_LONG).show();
                loadingView.setVisibility(View.GONE);
                PindaoItem pui = new PindaoItem();
                pui.pindaoId = ret.getString("id");
                pui.image = null;
                pui.imageId = logoImgId;
                pui.kind = "huashuo_pd";
                pui.title = kindName;
                pui.title = kindName;
                pui.json = infoParser.toJsonObject(pui);
                pui.json.put("create_time", System.currentTimeMillis() / 1000);
                pui.json.put("lng", gpsLng);
                pui.json.put("lat", gpsLat);
                pui.json.put("kind", kindName);
                pui.json.put("label", 0);
                pui.json.put("user_num", 0);
                infoCacher.addPindaoFirst(pui);
                infoCacher.setPindaoList((ArrayList) null);
                String action = getString(R.string.pindao_list_need_refresh);
                Intent intent = new Intent(action);
                sendBroadcast(intent);
                intent = new Intent(this, LbbsMainCardListActivity.class);

                intent.putExtra("kind_id", ret.getString("id"));
                intent.putExtra("kind", kindName);

                // finish runs before startActivity, so this form is gone from the back stack once
                // the card list opens.
                finish();
                startActivity(intent);
            } else {
                String detail = "";

                if (ret != null)
                    detail = "原因:" + ret.getString("msg");

                retInfoText.setText("创建失败！" + detail);
                loadResultView.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            retInfoText.setText("创建失败！");
            loadResultView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Logged in means the stored login_phone equals ibg_udid. As a side effect, udid is refreshed
     * from selnotiaDb. Otherwise it shows the login dialog and returns false.
     */
    final boolean checkLogin() {
        String udidLogin = dbHelper.getSystemInfoValue("login_phone");

        // udid is overwritten before the comparison, so submit and showIconDialog, which run
        // later, use the stored ibg_udid.
        udid = dbHelper.getSystemInfoValue("ibg_udid");

        Log.d(logTag, "udid:" + udidLogin + " ibg_udid:" + udid);

        if (udidLogin == null || !udidLogin.equals(udid)) {

            AlertDialog dlg = new AlertDialog.Builder(this)
                    .setTitle("请先登录帐号")
                    .setMessage(
                            getResources().getString(
                                    R.string.not_login_info2))
                    .setPositiveButton("确定",
                            new LoginDialogClickListener(this)).create();

            dlg.show();
            return false;
        }

        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features have to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        setContentView(R.layout.pindao_huashuo_creator);

        savedState = savedInstanceState;

        imageFetcher = new CutImgCache(this, 200, 200);
        defaultLogo = this.getResources().getDrawable(R.drawable.shop_service_g_1);
        infoCacher = new PindaoInfoCacher(this, dbHelper, imageFetcher, false,
                null, null);
        infoParser = new PindaoInfoParser(this);

        titleLayout = (TitleLayout) this
                .findViewById(R.id.title_area);
        titleLayout.setTitleText("创建话说频道");
        titleLayout.setInfoProvider(this);
        titleLayout.setButtonVisibility(true, true, true);
        titleLayout
                .setRefreshClickListener(new HuashuoCreatorSubmitListener(this));

        logoView = (ImageView) findViewById(R.id.logo);
        nameInput = (EditText) findViewById(R.id.name);
        descInput = (EditText) findViewById(R.id.desc);

        audioRecord = (AudioTextRecord) findViewById(R.id.text_record);
        // This item is built with udid as it stands before checkLogin refreshes it at the end of
        // onCreate.
        audioRecord.setItem(new PortalItem(udid,
                "huashuo_pindao_creator", false, true));

        logoView.setOnClickListener(new HuashuoCreatorClickListener(this));

        createButton = findViewById(R.id.create);
        createButton.setOnClickListener(new ConfirmClickListener(this));

        // Every box starts unchecked and visible, and its listener is given the box's index.
        for (int i = 0; i < statusIds.length; i++) {
            statusBoxes[i] = (CheckBox) findViewById(statusIds[i]);
            statusBoxes[i].setChecked(false);
            statusBoxes[i].setVisibility(View.VISIBLE);

            statusBoxes[i]
                    .setOnCheckedChangeListener(new ItemCheckedListener(this,
                            i));
        }

        loadingView = (LinearLayout) findViewById(R.id.loading);
        loadText = (TextView) findViewById(R.id.loadText);
        loadResultView = findViewById(R.id.load_result);
        retInfoText = (TextView) findViewById(R.id.ret_info);
        refreshView = findViewById(R.id.refresh);

        refreshView.setOnClickListener(new SaveClickListener(this));

        // The result is not used here: on failure the form stays open and the login dialog is the
        // only effect.
        checkLogin();
    }

    MyAlertDialog iconDialog = null;
    ImageUploadLayout iconUploader = null;

    /**
     * A new uploader and dialog are built only when no dialog is showing, so a tap while one is
     * open does nothing. Each build replaces iconUploader, the object onActivityResult forwards
     * results to, and names uploads udid plus "_huashuopd" with a square crop.
     */
    final void showIconDialog() {

        if (iconDialog == null || !iconDialog.isShowing()) {
            iconUploader = new ImageUploadLayout(this);

            iconUploader.setUploadParams(
                    ImageUploadLayout.sizeMiddle, this, null, udid + "_huashuopd"
            );

            iconUploader.setSquareCrop();

            iconUploader.setCallback(new UploadResultListener(this));

            iconDialog = MyAlertDialog.create(this.getDialogContext());
            iconDialog.setTitleText("设置频道图标：");

            iconDialog.setDialogView(iconUploader);
            iconDialog.hideOpArea();

            iconDialog.show();
        }
    }

    /**
     * A real id is loaded through imageFetcher with BackgroundBitmapCallback holding logoView; the
     * drawable returned is set as the background at once.
     */
    final void updateLogo() {
        Drawable drawable = null;

        if (logoImgId != null && !logoImgId.equals("0"))
            drawable = new RecycleSafeDrawable(imageFetcher.loadImage(logoImgId,
                    new BackgroundBitmapCallback(this, logoView)));
        else
            drawable = defaultLogo;

        if (drawable != null)
            logoView.setBackgroundDrawable(drawable);
    }

    @Override
    public void onActivityResult(int req, int ret, Intent intent) {
        Log.d(logTag, "onActivityResult: req:" + req + " ret:" + ret
                + " intent:" + intent);

        // A request code above 100 with no uploader in this instance rebuilds the dialog and
        // restores logo and audio from savedState. A missing bundle becomes empty, so logoImgId
        // turns null and submit asks for a logo again.
        if (req > 100 && iconUploader == null) {
            showIconDialog();

            if (savedState != null) {
                Log.d(logTag, "get info from savedInstanceState!");

                Bundle bundle = savedState.getBundle(savedStateKey);

                if (bundle == null)
                    bundle = new Bundle();

                logoImgId = bundle.getString("img_id");
                String audioId = bundle.getString("audio_id");
                long audioLength = bundle.getLong("audio_len");

                audioRecord.setAudio("", audioId, audioLength);

            } else
                Log.d(logTag, "savedInstanceState is null");
        }

        // Only successful results reach the uploader; cancelled ones are dropped.
        if (ret == RESULT_OK && iconUploader != null) {
            iconUploader.handleActivityResult(req, ret, intent);
        }
    }

    String savedStateKey = "huashuo.pindao.creator";

    /**
     * Saves under savedStateKey the three values onActivityResult restores; name, description and
     * checkbox states are not part of this bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.d(logTag, "into onSaveInstanceState");
        super.onSaveInstanceState(outState);

        Bundle bundle = new Bundle();
        bundle.putString("img_id", logoImgId);
        bundle.putString("audio_id", audioRecord.getAudioId());
        bundle.putLong("audio_len", audioRecord.getDuration());

        outState.putBundle(savedStateKey, bundle);
    }

}
