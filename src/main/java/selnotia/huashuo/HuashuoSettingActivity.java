/*
 * Settings screen showing the login state and entries for sharing the app, checking for updates,
 * clearing the image and audio caches, the user protocol and more info. Each entry's click goes to
 * a small listener class that calls back into methods here, such as recycleImages or checkUpdate.
 * A checkbox toggles image downloads. A news marker appears when the stored user status names a
 * newer app version than this build's. refreshUserInfo runs in onCreate and again on every
 * onResume, so its listeners and texts are rebuilt each time.
 */
package selnotia.huashuo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import selnotia.basic.SelnotiaBaseActivity;
import selnotia.basic.MoreInfoActivity;
import selnotia.basic.UserRegistShareAppActivity;
import selnotia.image.ImageCache;
import selnotia.image.RecycleSafeDrawable;
import selnotia.image.UserAvatarCache;
import selnotia.util.NetworkUtils;
import selnotia.widget.LoadingPopupWindow;
import selnotia.widget.MyAlertDialog;
import selnotia.widget.TitleLayout;
import selnotia.widget.UpdateAppPopWin;

import org.json.JSONObject;

public class HuashuoSettingActivity extends SelnotiaBaseActivity   {
    
    public  String              logTag          = "HuashuoSettingActivity-TAG";
    
	ImageView       			avatarView 	  	= null;
	TextView            		nameView  	   	= null;
	
	View						shareView		;
	View 						checkUpdateView	;
	View 						clearImgCacheView;
	View 						clearAudioCacheView;
	View 						userProtocolView;
	View 						moreInfoView	;
	
	View             			userInfoView 	= null;
	
	View						newsView		= null;

	
	CheckBox              		phoneDownImgCheckBox   		=  null;
	
	/**
	 * "0" means no custom avatar. refreshUserInfo overwrites it with the stored value, which may
	 * be null.
	 */
	String  userImgId = "0";

	String userName;
	
	UserAvatarCache imageLoader = null;
	
	TitleLayout 			titleLayout         = null;
	
	Handler handler = new Handler();
	
	/**
	 * Re-reads user data from selnotiaDb on each call. onResume calls it so that a login made
	 * elsewhere shows up.
	 */
	final void refreshUserInfo() {

		userName = dbHelper.getSystemInfoValue("user-name");
		
		userName = (userName == null) ? "" : userName;
		
		udid = dbHelper.getSystemInfoValue("ibg_udid");
		
		userImgId = dbHelper.getSystemInfoValue("user-img-id");
		
		String loginPhone = dbHelper.getSystemInfoValue("login_phone");
		
		udid = dbHelper.getSystemInfoValue("ibg_udid");
		
		Log.d(logTag,"udid:"+loginPhone +" ibg_udid:"+udid);
		
		// logged in when the stored login phone matches the device udid
		boolean isLoginUser = (loginPhone != null && loginPhone.equals(udid)) ? true : false;

		if(isLoginUser)
		{
    		Drawable img = null;
    		
    		// A real image id fetches a round bitmap from imageLoader, passing a callback bound to
    		// avatarView. A null id or "0" falls back to the default drawable.
    		if(userImgId != null && !userImgId.equals("0"))
    		{
	    		Bitmap bd = imageLoader.getRoundBitmap(userImgId, 
    				new SetActivityBackgroundCallback(this,avatarView));
	    		
	    		img = new RecycleSafeDrawable(bd);
    		}
    		else img = getResources().getDrawable(R.drawable.nm);
	    	
    		if(img != null)
    			avatarView.setBackgroundDrawable(img);
	    	
    		nameView.setText(userName);
    		
    		// The user-area click listener is replaced on every refresh: it opens the user's home
    		// when logged in and the login flow otherwise.
    		userInfoView.setOnClickListener(new OpenUserHomeClickListener(this));		
		}
		else
		{
			avatarView.setBackgroundResource(R.drawable.nm);
			nameView.setText(getString(R.string.user_unlogin_tips));
			userInfoView.setOnClickListener(new selnotia.pindao.UserLoginClickListener(this));
		}
		
	}
    	
	final void setDownloadImage(boolean checked)
	{
		imageLoader.setNetDownEnabled(checked);
	}
	
	/**
	 * The loading popup is created first and handed to the confirm listener; nothing is cleared
	 * unless button 1 of the dialog is pressed.
	 */
	final void recycleImages()
	{
		LoadingPopupWindow loadingWin = LoadingPopupWindow.create(this);
		
		
		MyAlertDialog.create(this)
				.setTitleText("确定清除图片缓存？")
				.setContentText(getResources().getString(R.string.clear_cache_tips))
				.setButtonListener(
							1, 
							new ClearCacheConfirmClickListener(this,loadingWin))
				.show();
	}
	
	final void  recycleAudios()
	{
		LoadingPopupWindow loadingWin = LoadingPopupWindow.create(this);
		
		MyAlertDialog.create(this)
				.setTitleText("确定清除语音缓存？")
				.setContentText(getResources().getString(R.string.clear_audio_cache_tips))
				.setButtonListener(
							1, 
							new ClearAudioCacheConfirmClickListener(this, loadingWin))
				.show();
	}
	
	final void	openMoreInfo()
	{
		Intent intent = new Intent(this,MoreInfoActivity.class);
		
		startActivity(intent);
	}
	
	final void	openShareApp()
	{
		Intent intent = new Intent(this,UserRegistShareAppActivity.class);
		
		intent.putExtra("share_app", true);
		
		startActivity(intent);
	}
	
	/**
	 * getNetworkType returning -1 means no connection, which brings up a dialog whose button leads
	 * to the wireless settings. R.string.version must hold an integer string, or parseInt throws.
	 */
	final void checkUpdate()
	{
		
		if(-1 == NetworkUtils.getNetworkType(this))
		{
			MyAlertDialog.create(this)
			.setTitleText("无法联网")
			.setContentText("无法联网，请设置网络连接")
			.setButton("设置", 1, 
					new OpenWirelessSettingsClickListener(this))
			.show();
		}
		else
		{
			new UpdateAppPopWin(httpClient).checkUpdate(Integer.parseInt(getString(R.string.version)));
		}
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        
		// Requested before setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.huashuo_setting);
        
        imageLoader   = new UserAvatarCache(this);

        imageLoader.defaultResId = R.drawable.nm;
        
        titleLayout = (TitleLayout)findViewById(R.id.title_area);
        
        titleLayout.setTitleText("  设置");
        
        Intent intent = getIntent();
        
        // When user_start is true, the title bar also shows its first button and applyDefaults is
        // skipped.
        boolean userStart = intent.getBooleanExtra("user_start", false);
        
        if(userStart)
        	titleLayout.setButtonVisibility(true, false, true);
        else
        	titleLayout.setButtonVisibility(false, false, true);

		titleLayout.setRefreshClickListener(new RefreshUserInfoClickListener(this));
		
		if(!userStart) titleLayout.applyDefaults();
		
        avatarView       =  (ImageView)findViewById(R.id.touxiang);
        nameView         =  (TextView)findViewById(R.id.name);	
        userInfoView     =  findViewById(R.id.user_info_area);		
        shareView		=	findViewById(R.id.share);
        shareView.setOnClickListener(new OpenShareAppClickListener(this));
        checkUpdateView	=	findViewById(R.id.check_update_area);
        checkUpdateView.setOnClickListener(new CheckUpdateClickListener(this));
        clearImgCacheView	=	findViewById(R.id.clear_img_cache);
        clearImgCacheView.setOnClickListener(new ClearImageCacheClickListener(this));
        clearAudioCacheView	=	findViewById(R.id.clear_audio_cache);
        clearAudioCacheView.setOnClickListener(new ClearAudioCacheClickListener(this));
        userProtocolView	=	findViewById(R.id.user_protocol_tips);
        userProtocolView.setOnClickListener(new UserProtocolClickListener(this));
        moreInfoView	=	findViewById(R.id.more_info_area);
        moreInfoView.setOnClickListener(new OpenMoreInfoClickListener(this));
        
        phoneDownImgCheckBox = (CheckBox)findViewById(R.id.phone_down_img_checkbox);
        
        ImageCache cache = new ImageCache(this);
        
        // The checkbox starts from the current download setting held by ImageCache.
        boolean downChecked = cache.isNetDownAllowed();
        
        phoneDownImgCheckBox.setChecked(downChecked);
        
        ToggleSettingClickListener toggleListener = new ToggleSettingClickListener(this);

        phoneDownImgCheckBox.setOnClickListener(toggleListener);
                
        this.newsView = findViewById(R.id.app_news);
        // The news marker stays hidden unless the status check below finds a newer version.
        this.newsView.setVisibility(View.GONE);
        
        refreshUserInfo();
        
        // Example: a stored app_ver of 12 against a build version of 11 shows the marker.
        // Malformed JSON is ignored silently, and a missing app_ver only prints a stack trace.
        String userStatus = dbHelper.getSystemInfoValue("user_status");
        
        if(userStatus !=null)
        {
        	try{
        		JSONObject json = new JSONObject(userStatus);
        		
        		try{
        			int ver = json.getInt("app_ver");
        			
        			Log.d(logTag,"user-status-app-ver:"+ver);
        			
        			if(ver > Integer.parseInt(getString(R.string.version)))
        				this.newsView.setVisibility(View.VISIBLE);
        		}catch(Exception e2)
        		{
        			e2.printStackTrace();
        		}
        		
        	}catch(Exception e) {
        		
        	}
        }
        
    }	
    
	@Override
	public void onResume()
	{
		super.onResume();
		
		// On first start this runs right after onCreate's call, so user data is read twice.
		refreshUserInfo();
	}

}
