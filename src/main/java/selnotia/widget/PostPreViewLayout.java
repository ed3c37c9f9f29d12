/*
 * Shows a preview of one forum post. setPostId stores the id and calls loadPreview, which shows
 * the loading area and sends a request with a "post_id" parameter and a PostInfoCallback bound to
 * this layout. populate reads the JSON held in the response field. When "ret" is true it copies
 * the post fields into postData, sets up audio, fills the texts and starts the image loads;
 * otherwise it shows a failure message. getPortalInfo builds share data from the post id and
 * subject.
 */
package selnotia.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import selnotia.db.SelnotiaDbHelper;
import selnotia.huashuo.R;
import selnotia.image.RecycleSafeDrawable;
import selnotia.image.UserAvatarCache;
import selnotia.lbbs.PostItem;
import selnotia.net.AsyncHttpClient;
import selnotia.richtext.PostParser;
import selnotia.richtext.ShareInfo;
import selnotia.util.ScreenUtil;

import org.json.JSONObject;

public class PostPreViewLayout extends LinearLayout implements PortalInfoProvider {

	public static String TAG = "PostPreViewLayout-TAG";
	TextView subjectText = null;
	TextView simpleText;
	TextView nameText;
	TextView kindText;
	TextView replyNumText;
	View     avatarView = null;
	View     imageView = null;
	
	String audioId;
	String audioKind;
	AudioPlayLayout audioPlayLayout = null;
	
	LinearLayout loadingLayout = null;
	TextView loadingText = null;	
	View resultView = null;
	TextView resultText = null;
	View refreshView = null;
	
	String extraInfo = null;
	String postId = null;
	long audioLength = 0;
	
	PostItem postData = new PostItem();
		
	SelnotiaDbHelper cache = null; 
    UserAvatarCache imageLoader = null;
	
	boolean loading = false;
	JSONObject response = null;    
	
    final Handler handler = new Handler();
    final Runnable refreshTask = new HidePostRunnable(this);
    
	
	public PostPreViewLayout(Context context) {
		super(context);
		initView();		
	}

	public PostPreViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		
		cache = new SelnotiaDbHelper(getContext());     
	    imageLoader = new UserAvatarCache(getContext());
		
		LayoutInflater.from(getContext()).inflate(R.layout.lbbs_post_preview, this, true);
		
		subjectText = (TextView)this.findViewById(R.id.subject);
		simpleText  = (TextView)this.findViewById(R.id.simple);
		nameText    = (TextView)this.findViewById(R.id.name);
		kindText    = (TextView)this.findViewById(R.id.kind);
		replyNumText= (TextView)this.findViewById(R.id.reply_num);
		
		avatarView  = this.findViewById(R.id.touxiang);
		imageView   = this.findViewById(R.id.img);
		audioPlayLayout = (AudioPlayLayout)this.findViewById(R.id.audio_play);
		audioPlayLayout.setCallback(this);
		
		UserPageClickListener userPageListener = new UserPageClickListener(this);
		avatarView.setOnClickListener(userPageListener);
		nameText.setOnClickListener(userPageListener);
		kindText.setOnClickListener(new KindClickListener(this));

		
		loadingLayout = (LinearLayout)this.findViewById(R.id.loading);
		loadingText = (TextView)this.findViewById(R.id.loadText);
		resultView  = this.findViewById(R.id.load_result);
		resultText  = (TextView)this.findViewById(R.id.ret_info);
		refreshView = this.findViewById(R.id.refresh);
		refreshView.setOnClickListener(new ReloadClickListener(this));
		
	}
	
	final void loadPreview(){
	    // While loading is true a call does nothing, so repeated setPostId calls do not start
	    // overlapping requests.
	    if(!loading) {
			loading = true;
			loadingLayout.setVisibility(View.VISIBLE);
			resultView.setVisibility(View.GONE);

            AsyncHttpClient client = new AsyncHttpClient(cache);
	        client.postByResource(R.string.post_info_preview_url,new PostInfoCallback(this),
						        "post_id",postId
						        );

	    }
	    
	}

	@Override
	public final ShareInfo getPortalInfo() {
		return PostParser.buildInfo(postId, postData.subject);
	}

	public final void setPostId(String postId)
	{
		this.postId = postId;
		this.loadPreview();
	}
	
	public final void stopAudio() {
		if(audioPlayLayout != null)
		   audioPlayLayout.stop();
	}

	final void fitHeight() {
	     int h = ScreenUtil.getViewHeight(this);
	                 
	     if(this.getLayoutParams() != null) {
	           Log.d(TAG,"h:"+h+" param-h:"+this.getLayoutParams().height);                 
	           // Keeps the larger of the measured height and the current layout height: 300
	           // against a measured 200 stays 300, and 300 against 450 becomes 450. WRAP_CONTENT
	           // and MATCH_PARENT are negative, so any measured height replaces them with a fixed
	           // size.
	           this.getLayoutParams().height = h <= this.getLayoutParams().height ? this.getLayoutParams().height : h;
	           this.invalidate();

	     }
    }	

	final void populate() {
		JSONObject resp = response;
		
	    try {
	      // getBoolean throws if "ret" is missing or not a boolean value; the outer catch then
	      // only logs, so no failure text appears.
	      if(resp != null && resp.getBoolean("ret")) {
	    	
	    	postData.simple = resp.getString("simple");
	    	postData.kindId = resp.getString("kind_id");
	    	postData.kind = resp.getString("bbs_kind");
	    	// subr_num is optional: when it is absent the exception is swallowed and
	    	// postData.subrNum keeps its earlier value.
	    	try {  
	    	   postData.subrNum = resp.getLong("subr_num");	    	   
	    	} catch (Exception e) { }
	    	
	    	// The remaining fields are required; a missing one jumps to the outer catch after the
	    	// earlier fields have already been written into postData.
	    	postData.replyNum = resp.getLong("reply_num");
	    	
	    	postData.subject = resp.getString("subject");
	    	postData.txId = resp.getString("tx_id");
	    	
	    	postData.uid = resp.getString("uid");
	    	postData.userName = resp.getString("user_name");
	    	postData.imgId = resp.getString("img_id");

	    	// The three audio keys are read together; if any is missing, the rest of this block is
	    	// skipped and the player's visibility is left as it was.
	    	try { 
	    	  audioLength = resp.getLong("xlen");
	    	  audioId     = resp.getString("xid");
	    	  audioKind   = resp.getString("xkind");
				  
	    	  // An id of "0" or a length of 0 or less counts as no audio and hides the player.
	    	  if(audioLength > 0 && audioId != null && !audioId.equals("0")){
	    	      audioPlayLayout.setAudio(audioId, audioLength);
			      audioPlayLayout.setVisibility(View.VISIBLE);
			      audioPlayLayout.setCallback(this);
			  } else
			      audioPlayLayout.setVisibility(View.GONE);
			} catch (Exception e) {e.printStackTrace();}
			
			Log.d(TAG, "into setWidgetVal");
			
			subjectText.setText(""+postData.subject);			
			simpleText.setText(""+postData.simple);
			

			nameText.setText(""+postData.userName);
			kindText.setText("#"+postData.kind + "#");
			// The two numbers are added before the string is appended, so 12 replies and a
			// subr_num of 3 give "15度".
			replyNumText.setText(postData.replyNum +postData.subrNum+ "度");

			RecycleSafeDrawable avatarImg = null;
				
				// A txId of "0" means no avatar, so the avatar background is left unchanged.
				if(postData.txId != null && !postData.txId.equals("0"))	
					avatarImg  =new RecycleSafeDrawable(
						imageLoader.loadImage(postData.txId, 
						new LogoLoadCallback(this, avatarView)));

				if(avatarImg != null) 
					avatarView.setBackgroundDrawable(avatarImg);

				Log.d(TAG,"img_id:"+postData.imgId);
				// The image view is made visible first and hidden again below when imgId is "0",
				// so a view hidden for an earlier post reappears for a post that has an image.
				imageView.setVisibility(View.VISIBLE);
				if(postData.imgId != null && !postData.imgId.equals("0")){
					final RecycleSafeDrawable img = new RecycleSafeDrawable(
							imageLoader.loadImage(postData.imgId, 
							   new LogoLoadCallback(this, imageView)));

					imageView.setBackgroundDrawable(img);
				} else{
					imageView.setVisibility(View.GONE);
				}
			
			final Handler 	h = new Handler();
			// Posts a RefreshRunnable to run 50 ms later on the current thread's Looper, after the
			// views above have been filled.
			h.postDelayed(new RefreshRunnable(this) , 50);
			
			loadingLayout.setVisibility(View.GONE);
			  
			   
        } else {
        	// A null response gives an empty reason; a missing "msg" leaves the reason text empty.
        	String errorTxt=(resp!=null?("原因:"+resp.optString("msg")):"");
			resultText.setText("获取帖子失败！"+errorTxt);
			resultView.setVisibility(View.VISIBLE);
        }
	    
	    } catch(Exception e) {
	    	// An exception only logs, so no failure text is shown and the loading area is not
	    	// hidden.
	    	Log.d(TAG,""+e.getLocalizedMessage());
	    	e.printStackTrace();
	    }
	}

}
