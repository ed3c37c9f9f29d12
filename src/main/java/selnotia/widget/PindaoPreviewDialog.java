/*
 * A MyAlertDialog that previews a channel (kind), showing its name, description, counts, logo and
 * audio, and lets the user join it or open its card list. create stores the kind id and name, and
 * 50 ms later a PreviewLoader runs loadPindaoInfo and then loadTips. The HTTP request calls back
 * onRequestStart, onResponse and onRequestEnd to fill the views or report a failure.
 * JoinClickListener reads pindaoManager, imgId, kindId and kind from this dialog. The view button
 * and body clicks open LbbsMainCardListActivity, and dismissDialog stops the audio before closing.
 */
package selnotia.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import selnotia.db.SelnotiaDbHelper;
import selnotia.http.HttpRequester;
import selnotia.http.RequestCallback;
import selnotia.image.CutImgCache;
import selnotia.image.RecycleSafeDrawable;
import selnotia.lbbs.LbbsMainCardListActivity;
import selnotia.pindao.PindaoInfoCacher;
import selnotia.util.ScreenUtil;
import selnotia.huashuo.R;

import org.json.JSONObject;

public final class PindaoPreviewDialog extends MyAlertDialog implements
        RequestCallback
{
    public static String TAG = "PindaoPreviewDialog-TAG";

    public Context context2;

    /**
     * Set in initViews; create also uses its handler to schedule loading.
     */
    HttpRequester tipsRequest = null;

    String kindId = null;
    String kind = null;

    TextView nameView;
    TextView descView;
    TextView postNumView;
    TextView replyNumView;
    TextView joinNumView;

    View previewView = null;

    ImageView logoView = null;
    AudioPlayMiniLayout audioPlayLayout = null;

    View joinView = null;

    Drawable defaultLogo = null;

    String imgId = null;

    View loadingView = null;
    TextView loadText = null;

    View loadResultView = null;

    TextView retInfoView = null;

    View refreshView = null;

    PindaoInfoCacher pindaoManager = null;

    CutImgCache imageLoader = null;

    SelnotiaDbHelper localStorage = null;

    String udid = null;

    View.OnClickListener joinListener = new JoinClickListener(this);

    /**
     * Sends the bbs_preview request with the kind id as "id" and this dialog as callback.
     * PreviewRetryClickListener calls it again to retry.
     */
    public final void loadTips()
    {
        Log.d(TAG, "into getTips!");

        this.tipsRequest.setCallback(this);
        this.tipsRequest.request(R.string.bbs_preview, new Object[] {"id",
                this.kindId});
    }

    private PindaoPreviewDialog(Context context)
    {
        super(context);

        this.initViews(context);
    }

    /**
     * kindId and kind are set only after construction, so initViews cannot use them. Loading is
     * posted 50 ms later on the request's handler so it runs after create returns with both fields
     * set.
     */
    static public PindaoPreviewDialog create(Context context, String kindId,
            String kind)
    {
        PindaoPreviewDialog dialog = new PindaoPreviewDialog(context);
        dialog.kindId = kindId;
        dialog.kind = kind;

        dialog.tipsRequest.handler.postDelayed(new PreviewLoader(dialog),
                50L);
        return dialog;
    }

    /**
     * Stops the audio first so playback ends with the dialog.
     */
    @Override
    public final void dismissDialog()
    {
        if (this.audioPlayLayout != null)
        {
            this.audioPlayLayout.stop();
        }

        super.dismissDialog();
    }

    /**
     * Extends the base setup by creating the 400x400 image cache, the database helper and the
     * requester. It replaces the back-key listener with PreviewKeyListener so back goes through
     * this class's dismissDialog. It inflates lbbs_preview as the content and makes the left
     * button open the card list.
     */
    @Override
    final void initViews(Context context)
    {
        super.initViews(context);

        this.context2 = context;

        this.imageLoader = new CutImgCache(this.context2, 400, 400);

        this.localStorage = new SelnotiaDbHelper(this.context2);
        this.udid = this.localStorage.getSystemInfoValue("ibg_udid");

        this.tipsRequest = new HttpRequester(this.localStorage);

        this.setCancelable(true);

        this.scrollToTop();

        this.setTitleText(this.context2.getString(R.string.preview_tips));

        this.setOnKeyListener(new PreviewKeyListener(this));

        // 如果驱动环境没有传入值，那么主动计算显示宽度；
        if (ScreenUtil.screenWidth <= 0
                && this.context2 instanceof Activity)
        {
            ScreenUtil.getScreenWidth((Activity) this.context2);
        }

        previewView = LayoutInflater.from(this.context2).inflate(
                R.layout.lbbs_preview, null);

        View topArea = previewView.findViewById(R.id.top_area);
        // The top area is 80% of the screen width tall; for example, a 900 px wide screen gives
        // 720 px.
        int th = (int) (ScreenUtil.screenWidth * 0.8);

        if (topArea.getLayoutParams() != null)
            topArea.getLayoutParams().height = th;
        else
            topArea.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, th));

        if (previewView != null)
        {

            logoView = (ImageView) previewView.findViewById(R.id.bbs_logo);
            nameView = (TextView) previewView.findViewById(R.id.name);

            joinView = previewView.findViewById(R.id.join);

            if (joinView != null)
            {
                joinView.setOnClickListener(joinListener);
            }

            descView = (TextView) previewView.findViewById(R.id.desc);
            postNumView = (TextView) previewView.findViewById(R.id.post_num);
            replyNumView = (TextView) previewView.findViewById(R.id.reply_num);
            joinNumView = (TextView) previewView.findViewById(R.id.jia_num);

            audioPlayLayout = (AudioPlayMiniLayout) previewView
                    .findViewById(R.id.audio_play);
        }


        loadingView = previewView.findViewById(R.id.loading);

        loadText = (TextView) previewView.findViewById(R.id.loadText);

        loadResultView = previewView.findViewById(R.id.load_result);

        retInfoView = (TextView) previewView.findViewById(R.id.ret_info);

        refreshView = previewView.findViewById(R.id.refresh);

        refreshView.setOnClickListener(new PreviewRetryClickListener(this));

        this.setContentView(previewView);

        this.setButton("查看", 1,
                new ViewPostClickListener(this));

        previewView.setOnClickListener(new PreviewBodyClickListener(this));

    }

    /**
     * Shows the loading view and hides any earlier failure panel.
     */
    @Override
    public final void onRequestStart()
    {
        this.loadingView.setVisibility(View.VISIBLE);
        this.loadResultView.setVisibility(View.GONE);
    }

    /**
     * Hides the loading view. If the reply is null or its "ret" is not true, the failure panel
     * with its retry view is shown, with the server's "msg" appended when there is a reply. A
     * missing "ret" throws and is only logged, so no panel appears. Returns true.
     */
    @Override
    public final boolean onRequestEnd(JSONObject json)
    {
        this.loadingView.setVisibility(View.GONE);

        try
        {
            if (json == null || json.getBoolean("ret") != true)
            {
                String err = "";
                if (json != null)
                {
                    err = "原因：" + json.optString("msg");
                }

                this.retInfoView.setText("无法获取频道信息！"+err);
                this.loadResultView.setVisibility(View.VISIBLE);
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Fills the views in order: name, follower count, audio, logo, then counts and description. A
     * missing or mistyped kind, user_num, audio_id, audio_len or img_id throws into the outer
     * catch and stops the fill there. post_num, reply_num and desc have their own catch, so they
     * fail together without undoing earlier fields. Returns true for any input.
     */
    @Override
    public final boolean onResponse(JSONObject json)
    {
        Log.d(TAG, "into setBbsInfoWidget!");

        if (json != null)
        {
            try
            {
                String lname = json.getString("kind");

                // show the pd name here;
                nameView.setText(lname + "");

                String userNum = json.getString("user_num");
                this.joinNumView.setText(userNum + "关注");

                int audioId = json.getInt("audio_id");
                long audioLen = json.getLong("audio_len");

                this.audioPlayLayout.setAudio(audioId + "", audioLen);

                if (audioLen > 0)
                    this.audioPlayLayout.stop();

                this.imgId = json.getString("img_id");

                // -- display logo --
                this.logoView = (ImageView) this
                        .findViewById(R.id.bbs_logo);

                Log.d(TAG, "lbbs-logo img-id:" + this.imgId
                        + " logo-view:" + this.logoView);

                // An img_id of "0" keeps defaultLogo. Any other id shows a drawable wrapping what
                // loadImage returns now, and PreviewLogoCallback applies the bitmap it is handed
                // later.
                Drawable logo = this.defaultLogo;

                if (json != null && !this.imgId.equals("0"))
                {
                    logo = new RecycleSafeDrawable(this.imageLoader.loadImage(this.imgId,
                            new PreviewLogoCallback(this, this.logoView)));
                }

                if (logo != null)
                {
                    logoView.setBackgroundDrawable(logo);
                }

                // pm and creator fall back to -1 and false when absent and are only logged.
                int pm = -1;
                boolean creator = false;
                try
                {
                    pm = json.getInt("pm");
                }
                catch (Exception e)
                {}

                try
                {
                    creator = json.getBoolean("creator");
                }
                catch (Exception e)
                {}

                Log.d(TAG, "pm:" + pm + " creator:" + creator);

                try
                {

                    int postNum = json.getInt("post_num");
                    int replyNum = json.getInt("reply_num");
                    String descStr = json.getString("desc");

                    this.descView.setText(descStr + "");

                    this.replyNumView.setText(replyNum + "参与");

                    this.postNumView.setText(postNum + "主题");

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }

        return true;
    }

    /**
     * Starts the card list for this kind with user_num and label set to 0.
     */
    final void openMainCardList()
    {
        Intent intent = new Intent(this.context2, LbbsMainCardListActivity.class);

        intent.putExtra("kind_id", this.kindId);
        intent.putExtra("kind", this.kind);

        intent.putExtra("user_num", 0);
        intent.putExtra("label", 0);

        this.context2.startActivity(intent);
    }

    /**
     * Creates the channel manager that JoinClickListener needs and shows the kind name before the
     * request returns. It hides the join view when the kind is already listed under "huashuo_pd".
     */
    final void loadPindaoInfo()
    {
        this.pindaoManager = new PindaoInfoCacher(this.context2,
                null, this.imageLoader, false, null, null);

        this.nameView.setText(this.kind + "");

        if (this.pindaoManager.findPindaoIndex(this.kindId,
                "huashuo_pd") >= 0)
        {
            this.joinView.setVisibility(View.GONE);
        }
        else
        {
            this.joinView.setVisibility(View.VISIBLE);
        }
    }

}
