/*
 * Lets a logged-in user edit a channel. onCreate wires the views and listeners, checks login, then
 * requestChannelInfo fetches the channel, and showChannelInfo copies the data into the name,
 * description, icon, audio and status fields. submitEdit validates the form and posts the edit
 * with location and status bits. onEditFinished reads the reply held in editResult, updates the
 * local channel cache, broadcasts a refresh and finishes with the new values. The loading and
 * editing flags block a second request, and state marks the phase.
 */
package selnotia.lbbs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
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
import selnotia.http.HttpRequester;
import selnotia.http.RequestCallback;
import selnotia.image.CutImgCache;
import selnotia.image.RecycleSafeDrawable;
import selnotia.net.AsyncHttpClient;
import selnotia.pindao.PindaoInfoCacher;
import selnotia.pindao.PindaoInfoParser;
import selnotia.pindao.PindaoItem;
import selnotia.util.TextUtils;
import selnotia.widget.AudioTextRecord;
import selnotia.widget.ImageUploadLayout;
import selnotia.widget.MyAlertDialog;
import selnotia.widget.PortalItem;
import selnotia.widget.TitleLayout;
import selnotia.huashuo.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The RequestCallback methods handle replies to the recommend request that requestRecommend sends
 * through submitter.
 */
public class LbbsEditActivity extends LbbsBaseActivity implements RequestCallback {
	public String logTag = "LbbsEditActivity-TAG";
	ImageView logoView = null;
	EditText  nameInput = null;
	AudioTextRecord audioRecord = null;
	View  editButton = null;
	View  submitButton = null;
	CheckBox gpsEditBox = null;
	boolean  gpsEdit =  false; 
	
	/**
	 * These arrays are parallel by index: the checkbox id, the box found in onCreate, its checked
	 * state and its bit in the k_status value.
	 */
	int  checkStatusIds[] = { R.id.nm_status, R.id.img_status, R.id.audio_status };
	CheckBox statusBoxes[] = new CheckBox[checkStatusIds.length];
	boolean  statusChecked[]= new boolean[checkStatusIds.length];
	/**
	 * The bits combine with OR, so checking name and audio gives 1|4 = 5, and a k_status of 6
	 * decodes to image and audio checked.
	 */
	int  statusFlags[] = { 1, 2, 4 };
	
	
	EditText  descInput = null;
	/**
	 * A value of "0" means no icon is set; submitEdit refuses to send and loadIconImage shows
	 * defaultIcon in that case.
	 */
	String  imgId = "0";
	String  kindId = "0";
	int  pm = -1;
	//pindao doc 
	String  kindName = null;
	String  desc = null;
	
	/**
	 * loadLocation fills these fields just before an edit is posted.
	 */
	double  gpsLng = 0.0;
	double  gpsLat = 0.0;
	String  addr = null;
	
	Drawable defaultIcon = null;
	CutImgCache imageLoader = null;
	HttpRequester  submitter = null;
	LinearLayout loadingLayout = null;
	TextView  loadText = null;
	View  loadResultView = null;
	TextView  retInfoView = null;
	View   refreshButton = null;
	PindaoInfoParser  channelHelper = null;
	PindaoInfoCacher  channelAdapter = null;
	Bundle savedState = null;
	
	/**
	 * Holds 1 while the info request runs, 2 while an edit is posted, and 0 after a successful
	 * load or edit.
	 */
	int  state = 0;
	
	TitleLayout   titleArea = null;
	
	boolean loading = false;
	JSONObject  infoJson = null;
	
	final Runnable loadRunnable = new LbbsEditLoadRunnable(this);
	
	boolean editing = false;
    JSONObject  editResult = null;
	final Handler handler = new Handler(); 
	final Runnable refreshRunnable = new EditCompleteRunnable(this);
	/**
	 * Being static, once a fallback location has been taken from selnotiaDb the flag stays set for
	 * every instance.
	 */
	static boolean gpsFromDb = false;

	final void requestChannelInfo(){
		if(!loading)
		{
			loading = true;
			state = 1;
			loadingLayout.setVisibility(View.VISIBLE);
			loadResultView.setVisibility(View.GONE);
			 
			// The request carries only the channel id, and LbbsEditDataCallback receives the
			// reply.
			new AsyncHttpClient(selnotiaDb).postByResource(R.string.bbs_info_url,
						new LbbsEditDataCallback(this),
						 new Object[]{"id",kindId});
		}
	} 
	
	final void showChannelInfo(JSONObject json){
		try{
		 // Only a reply with ret true fills the form; a null reply or ret false shows the failure
		 // text and reveals loadResultView with its refresh button.
		 if( json != null && json.getBoolean("ret")) {
			 if(json != null){
			 // The fields are read in order inside one try, so a missing key skips the rest, but
			 // the result view is still hidden and state reset below.
			 try{ nameInput.setText(""+json.getString("kind"));
				  descInput.setText(""+json.getString("desc"));
				  imgId = json.getString("img_id");
				  loadIconImage();
				  String audioId = json.getString("audio_id");
				  long  audioLen = json.getLong("audio_len");
				  audioRecord.setAudio("",audioId,audioLen);
				  try{
					  // k_status has its own try, so when it is absent the checkboxes keep their
					  // current state.
					  int kStatus = json.getInt("k_status");
					  for(int s = 0; s< statusFlags.length; s++){
						  // Each flag bit sets its box; for example, kStatus 3 checks name and
						  // image and leaves audio unchecked.
						  statusChecked[s] = (statusFlags[s]&kStatus)>  0;
						  statusBoxes[s].setChecked(statusChecked[s]);
					  }
				  }catch (Exception e){ }
			    }catch(Exception e){e.printStackTrace();
			    }
			 }
			 loadResultView.setVisibility(View.GONE);
			 state = 0;
		 }else {
			String  errInfo = "";
			// getString throws when msg is missing, and the outer catch then only prints the
			// trace.
			if(json!=null){ errInfo="原因:"+json.getString("msg");}
			retInfoView.setText("获取话说频道信息失败."+errInfo);
		    loadResultView.setVisibility(View.VISIBLE);
		 };
		}catch(Exception e) {e.printStackTrace();} 
	}
	
	final void submitEdit(){
		// Returns at once while an edit is pending.
		if(editing) return; 
		kindName  = nameInput.getText().toString();
		desc = descInput.getText().toString();
		boolean needEdit = true;
		
		// The checks run in order and only the first failure shows a dialog: icon set, name of at
		// least 2 characters, description of at least 10. With a valid icon and name, a
		// 5-character description shows the description dialog and sends nothing.
		if(imgId==null || imgId.equals("0")){
			new AlertDialog.Builder(this)
				.setMessage("图标不能为空，请点击“图标”上传")
				.setNegativeButton("重新上传", null).create().show();
			needEdit = false;
		}else if(kindName== null || kindName.length() < 2){
			new AlertDialog.Builder(this)
				.setMessage("错误的名称，须为2个字以上")
				.setNegativeButton("重新输入", null).create().show();
			needEdit = false;
		}else if (desc == null || desc.length() < 10){
			new AlertDialog.Builder(this)
				.setMessage("错误的文字介绍，须为10个字以上")
				.setNegativeButton("重新输入", null).create().show();
			needEdit = false;
		}
		
		if(needEdit){
		    editing = true;
		    state = 2;
		    
		    // Runs before the parameters are built, so gpsLng, gpsLat and addr hold current
		    // values.
		    loadLocation();
		    loadingLayout.setVisibility(View.VISIBLE);
			loadResultView.setVisibility(View.GONE);
		    
			// k_status is rebuilt from statusChecked, not read from the boxes themselves.
			int statusFlag = 0;
			for(int s = 0 ; s < statusFlags.length; s++)
			    if(statusChecked[s]) statusFlag |= statusFlags[s];
		    
		    new AsyncHttpClient(selnotiaDb).postByResource(R.string.bbs_info_edit_url ,
					new EditDataCallback(this),
					 new Object[]{ "id", kindId, 
					 			   "uid",udid,
					 			   "name", kindName, 
					 			   "desc", desc,
					 			   "img_id",imgId,
					 			   "gps_edit", gpsEdit, 
					 			   "k_status",statusFlag , 
					 			   "gps_lng", gpsLng, 
					 			   "gps_lat", gpsLat, 
					 			   "addr", addr, 
					 			   "audio_id" , audioRecord.getAudioId(),
					 			   "audio_len" , audioRecord.getDuration()});
		}
	}
	
	final void onEditFinished(){
		// editResult must be set before this runs; a null value takes the failure branch.
		JSONObject json = editResult;
		try{
			if( json != null && json.getBoolean("ret")) {
				Toast.makeText(this, "编辑成功", Toast.LENGTH_LONG).show();
				loadingLayout.setVisibility(View.GONE);
				
				PindaoItem item = new PindaoItem();
				item.pindaoId = kindId;
				item.image = null;
				item.imageId = imgId;
				item.kind = "huashuo_pd";
				item.title = kindName;
				
				// The extra keys are put after toJsonObject, so they set kind, label and user_num
				// on the converted object.
				item.json = channelHelper.toJsonObject(item);
				
				item.json.put("kind",kindName);
				item.json.put("label",0);
				item.json.put("user_num",0);
				channelAdapter.updatePindao(item);
				 
				channelAdapter.setPindaoList((ArrayList)null);
				//通知频道列表需要重新加载
				String action = this.getString(R.string.pindao_list_need_refresh);
	    		Intent intent = new Intent(action);
	            this.sendBroadcast(intent);
	            
				state = 0;
				// The result intent carries the saved name, description, icon id and audio data
				// with edit set to true, under RESULT_CANCELED.
				Intent data = new Intent();
				data.putExtra("kind", kindName);
				data.putExtra("desc", desc);
				data.putExtra("img_id", imgId);
				data.putExtra("audio_id", audioRecord.getAudioId());
				data.putExtra("audio_len", audioRecord.getDuration());
				data.putExtra("edit",true);
				
				setResult(Activity.RESULT_CANCELED,data);
				finish();
				
			}else {
				String  errInfo = "";
				if(json!=null){ errInfo="原因:"+json.getString("msg");}
				// On failure the form stays open with the reason shown in loadResultView.
				retInfoView.setText("编辑失败！"+errInfo);
			    loadResultView.setVisibility(View.VISIBLE);
			}
			}catch(Exception e) { e.printStackTrace();}	
	}
	
	@Override
	public final boolean onResponse(JSONObject json){
		// Returns true once a toast has been shown for success or failure, and false only when
		// reading the reply throws.
		boolean shown = false;
		try{
			if( json != null && json.getBoolean("ret")) {
				Toast.makeText(this, "推荐成功", Toast.LENGTH_SHORT).show();
			}else {
				String  errInfo = "";
				if(json!=null){ errInfo="原因："+json.getString("msg");}
				Toast.makeText(this, "推荐失败！"+errInfo, Toast.LENGTH_SHORT).show();
			}
			shown = true;
		}catch(Exception  e){ e.printStackTrace(); }

		return shown;
	}
	@Override
	public final void onRequestStart() {		}
	@Override
	public final boolean onRequestEnd(JSONObject json) { return false;}
	
	final void loadLocation(){
		
		SelnotiaApplication  app = (SelnotiaApplication)this.getApplication();
		
		// Each attribute has its own try, so one absent value does not stop the others; an absent
		// coordinate makes unboxing throw and keeps the old value.
		try{ gpsLng = (Double)app.getAttribute("gps_lng"); }catch(Exception e){Log.d(logTag,""+e.getLocalizedMessage());}
		try{ gpsLat = (Double)app.getAttribute("gps_lat"); }catch(Exception e){Log.d(logTag,""+e.getLocalizedMessage());}
		try{ addr = (String)app.getAttribute("loc_addr"); }catch(Exception e) {Log.d(logTag,""+e.getLocalizedMessage());}
		
		//当前位置借用(0,0)判断最后位置缓存
		if(Math.abs(gpsLng)+Math.abs(gpsLat) < 0.1) {
			// A coordinate sum under 0.1 counts as no fix; for example (0.05, 0.03) sums to 0.08.
			// In that case the last values stored in selnotiaDb are used.
			Log.d(logTag, "from the selnotiaDb  get last gps_info!");
			double  lng = 0;
			double  lat = 0;
			String  lngStr = selnotiaDb.getSystemInfoValue("gps_lng");
			String  latStr = selnotiaDb.getSystemInfoValue("gps_lat");
			// A stored string that is not decimal leaves its coordinate at 0.
			if(TextUtils.isDecimal(lngStr)) lng = Double.parseDouble(lngStr);
			if(TextUtils.isDecimal(latStr)) lat = Double.parseDouble(latStr);
			
			// addr is replaced from the store even when the coordinates below are not.
			addr = selnotiaDb.getSystemInfoValue("loc_addr");
			// Stored coordinates replace the current ones only when both keys exist.
			if(lngStr != null && latStr != null ){
				gpsLng =  lng;
				gpsLat = lat;
				// A null value, the literal "null" or anything shorter than 3 characters becomes
				// the unknown-place text.
				if(addr==null|| addr.equals("null") || addr.length() < 3){
					addr = "未知地点";
				}
				String showAddr = addr+"("+TextUtils.roundTo(lng, 2)+","+TextUtils.roundTo(lat, 2)+")";
				gpsFromDb = true;
			}
		};
		
		String showAddr = ((addr==null|| addr.equals("null")|| addr.length() < 3) ? "未知地点" : addr)
				+"("+TextUtils.roundTo(gpsLng, 3)+","+TextUtils.roundTo(gpsLat, 3)+")";
	}
	
	/**
	 * Replies arrive in onResponse because this activity is set as the callback.
	 */
	final void requestRecommend() {
		submitter.setCallback(this);
		// Sends the channel id and the user id.
		submitter.request(R.string.tj_bbs_kind_url, new Object[]{"id",kindId,
			 "uid", udid
			});
	}
	
	ImageUploadLayout  uploadLayout = null;
	MyAlertDialog  uploadDialog = null;
	
	final void showUploadDialog(){
	    // A new dialog and upload layout are built only when no dialog is showing, so repeated
	    // taps do not stack dialogs.
	    if(uploadDialog == null || !uploadDialog.isShowing()){
	    	LayoutInflater factory = LayoutInflater.from(this);
	    	String  hostDomain = this.getResources().getString(R.string.shop_service_host);
	    	String  uploadUrl = this.getResources().getString(R.string.user_save_tx_url);
	         
	        uploadLayout = new ImageUploadLayout(this);
	        // Uploads use the middle size and a name made of udid plus "_huashuopd", cropped
	        // square.
	        uploadLayout.setUploadParams(ImageUploadLayout.sizeMiddle,this,
	        		null,(udid+"_huashuopd"));
	        uploadLayout.setSquareCrop();
	        uploadLayout.setCallback(new ImageUploadCallback(this));
	        uploadDialog = MyAlertDialog.create(this);
	        uploadDialog.setTitleText("上传图标");
	        uploadDialog.setDialogView(uploadLayout);
	        uploadDialog.hideOpArea();
	        uploadDialog.show();
	    }
	    
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		Log.d(logTag,"onActivityResult: req:"+requestCode+" ret:"+resultCode+ " intent:"+data);
		{
			// A request code above 100 with no upload layout means this instance never opened the
			// dialog. The dialog is rebuilt, and imgId and the audio are restored from the bundle
			// that onSaveInstanceState stored under stateKey. A missing bundle is replaced by an
			// empty one, giving a null imgId and a length of 0.
			if(requestCode > 100 && uploadLayout == null){
				showUploadDialog();
			    if(savedState!=null){
			    	Log.d(logTag,"get info from savedInstanceState!");
			    	Bundle  bundle =  savedState.getBundle(stateKey);
			    	if(bundle == null) bundle = new Bundle();
			    	imgId = bundle.getString("img_id");
			    	String audioId = bundle.getString("audio_id");
			    	long  audioLen = bundle.getLong("audio_len");
			    	audioRecord.setAudio("",audioId,audioLen);
			    }else{
			    	Log.d(logTag,"savedInstanceState is null");
			    }
			}
		}
		// Only successful results reach the upload layout, and only when it exists.
		if(resultCode == Activity.RESULT_OK &&
				uploadLayout != null){
			uploadLayout.handleActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override 
	public void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);
    	// requestWindowFeature must run before setContentView, or Android throws.
    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.pindao_huashuo_edit);
        savedState = savedInstanceState;
        
        imageLoader = new CutImgCache(this,200,200);
        defaultIcon = getResources().getDrawable(R.drawable.shop_service_g_1);
        channelAdapter = new PindaoInfoCacher(this,selnotiaDb,imageLoader,false,null,null);
        channelHelper = new PindaoInfoParser(this);
    	Intent intent = this.getIntent();
    	// kindId comes from the kind_id extra and is sent as the channel id in every request.
    	kindId = intent.getStringExtra("kind_id");
    	pm = intent.getIntExtra("pm", -1);
        submitter = new HttpRequester(this);
        
        titleArea = (TitleLayout) findViewById(R.id.title_area);
        titleArea.setTitleText("编辑话说频道");
        titleArea.setRefreshClickListener(new EditSubmitClickListener(this));
        titleArea.setButtonVisibility(true,false,true);
        
        
        logoView = (ImageView) this.findViewById(R.id.logo);
        nameInput = (EditText)findViewById(R.id.name);
        descInput = (EditText)findViewById(R.id.desc);
        
        audioRecord = (AudioTextRecord) findViewById(R.id.text_record);
        audioRecord.setItem(new PortalItem(udid,"huashuo_pindao_creator",false,true));
        
        //set some listener
        logoView.setOnClickListener(new EditClickListener(this));
        
        editButton = findViewById(R.id.edit);
        editButton.setOnClickListener(new EditSaveClickListener(this));
        
        submitButton = findViewById(R.id.tj_btn);
        submitButton.setOnClickListener(new LbbsEditClickListener(this));
        
        gpsEditBox = (CheckBox)findViewById(R.id.gps_edit);
        gpsEditBox.setChecked(false);
        gpsEditBox.setVisibility(View.VISIBLE);
        gpsEditBox.setOnCheckedChangeListener(new LbbsEditGpsCheckListener(this)); 
        
        // Each listener gets index s, which matches the position in statusBoxes and statusChecked.
        for(int s = 0; s < checkStatusIds.length ; s++){
        	statusBoxes[s] = (CheckBox)findViewById(checkStatusIds[s]);
            statusBoxes[s].setChecked(false);
            statusBoxes[s].setVisibility(View.VISIBLE);
            statusBoxes[s].setOnCheckedChangeListener(new LbbsEditIndexCheckListener(this,s)); 
        }
        
        
        loadingLayout = (LinearLayout)findViewById(R.id.loading);
        loadText = (TextView)findViewById(R.id.loadText);
        loadResultView = findViewById(R.id.load_result);
        retInfoView = (TextView) findViewById(R.id.ret_info);
        refreshButton = findViewById(R.id.refresh);
        refreshButton.setOnClickListener(new LbbsEditSubmitClickListener(this));
        
        // checkLogin runs first because it assigns udid, which later requests send; the channel
        // request starts even when the user is not logged in.
        checkLogin();
        requestChannelInfo();
        
    }
	
	@Override
	 protected void onSaveInstanceState(Bundle outState) {
        Log.d(logTag, "into onSaveInstanceState");
        super.onSaveInstanceState(outState);
        
        // onActivityResult reads this nested bundle back under stateKey.
        Bundle bundle = new Bundle();
        bundle.putString("img_id", imgId);
    	String audioId = audioRecord.getAudioId();
    	long  audioLen = audioRecord.getDuration();
    	bundle.putString("audio_id", audioId);
    	bundle.putLong("audio_len",audioLen);
        
        outState.putBundle(stateKey,bundle);
    }
	
	String stateKey = "huashuo.pindao.creator";
	//check if user is logged
	final boolean checkLogin(){
		String loginPhone =  selnotiaDb.getSystemInfoValue("login_phone");
		udid =  selnotiaDb.getSystemInfoValue("ibg_udid");
		Log.d(logTag, "udid:"+loginPhone+" ibg_udid:"+udid);
		// The user counts as logged in only when login_phone exists and equals ibg_udid; otherwise
		// a dialog asks them to log in.
		boolean isLogged = (loginPhone!=null && loginPhone.equals(udid));
		if (!isLogged ) {
			new AlertDialog.Builder(this)
				.setTitle("请先登录帐号")
				.setMessage(this.getResources().getString(R.string.not_login_info2))
				.setPositiveButton("确定",new LoginDialogClickListener(this)).create().show();  
		}
		return isLogged;
	}
	
	final void loadIconImage(){
		Drawable icon = null;
		// Only a null or "0" id falls back to defaultIcon; any other id wraps the loader's result
		// in a newly built RecycleSafeDrawable, so icon is not null.
		if(imgId != null &&  !imgId.equals("0")){
			 icon = new RecycleSafeDrawable(imageLoader.loadImage(imgId,
		                              new LbbsEditBackgroundLoader(this,logoView)));
		}
		if(icon == null) icon = defaultIcon;
		if(icon != null) logoView.setBackgroundDrawable(icon);
	}
}
