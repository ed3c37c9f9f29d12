/*
 * Shows a share screen where the user edits text that a chooser sends as plain text. When the
 * launching intent lacks share_app or has it false, onCreate also builds a PindaoInfoCacher with a
 * 120x120 image cache, loads the channel list, and syncs it over the network, reporting to
 * channelListener. When the chooser returns with request code 1000, a dialog offers to close the
 * page.
 */
package selnotia.basic;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import selnotia.image.CutImgCache;
import selnotia.pindao.PindaoInfoCacher;
import selnotia.pindao.PindaoLoadCallback;
import selnotia.widget.MyAlertDialog;
import selnotia.huashuo.R;

public class UserRegistShareAppActivity extends SelnotiaBaseActivity
{
	EditText shareContent = null;
	View shareButton = null;
	View cancelButton = null;	
	
	TextView shareTitle = null;
	
	PindaoInfoCacher channelView = null;
	
	boolean shareAppMode = false;
	
	PindaoLoadCallback channelListener = new UserRegistShareAppListCallback(this);
	
	final void shareApp()
	{	
		
		String text = shareContent.getText().toString();
		
		// Text of ten characters or fewer, for example "hello", is replaced by the default
		// share_friend_info text.
		if(text==null || text.length()<=10)
			text = getResources().getString(R.string.share_friend_info);
		
		Intent intent = new Intent(Intent.ACTION_SEND);  
		 
		intent.setType("text/plain");  
		intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name)+"非常有意思，分享给朋友");
		
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// The same text goes into sms_body as well as EXTRA_TEXT, because SMS apps read that
		// extra.
		intent.putExtra("sms_body", text);
		
		startActivityForResult(Intent.createChooser(intent, "分享应用"), 1000);  
	}	
	
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		Log.d(TAG, "requestCode:"+requestCode+" ret:"+resultCode);
		
		// Any result code from the chooser, including a cancel, brings up the close prompt.
		if(requestCode==1000)
		{
			MyAlertDialog.create(this)
				.setTitleText("是否关闭分享页面？")
				.setButton("关闭", 1, new UserRegistShareAppDialogCloseListener(this))
				.show();
		}		
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.user_share_app);
        
        Intent intent = getIntent();
        
        shareAppMode = intent.getBooleanExtra("share_app", false);
        
        // The channel list is loaded and then synced only outside share_app mode.
        if(!shareAppMode)
        {
        	CutImgCache imgCache =  new CutImgCache(this, 120, 120);			
      		
      		channelView = new PindaoInfoCacher(this, dbHelper, imgCache, false, channelListener, null);	
      		
      		if(channelView!=null)
      			channelView.loadPindaoList();
      		
      		if(channelView!=null)	
      		{
      			channelView.syncToNetwork();
      		}
        }
        
        shareTitle = (TextView)findViewById(R.id.share_title);
        
        // Only share_app mode replaces the title with the app name; otherwise the layout's own
        // title text stays.
        if(shareAppMode)
        {
        	shareTitle.setText(getString(R.string.app_name));
        }
        
        shareContent = (EditText)findViewById(R.id.share_content);
        shareButton = findViewById(R.id.share_btn);
        
        cancelButton = findViewById(R.id.cancel_btn);
        
        shareButton.setOnClickListener(new UserRegistShareAppClickListener(this));
        
        cancelButton.setOnClickListener(new UserRegistShareAppCloseListener(this));
	}
}
