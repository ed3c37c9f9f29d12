/*
 * Shows one circle's details for editing. On creation it posts the circle id from the launching
 * intent, and onLoadResult fills the name, description and kind fields and the logo from the JSON
 * reply. Saving runs checkInput, which also gathers the position from application attributes or
 * the stored last fix, then posts the edited fields; onModifyResult closes the screen on success.
 * onActivityResult decodes an album or camera image to at most 100 by 100 pixels and shows a
 * preview dialog wired to CircleInfoUploadConfirmListener, and saveCircleImage writes the bitmap
 * to a temp JPEG and uploads it, after which onUploadResult swaps in the new logo. Each request
 * sets a busy flag and opState and shows the loading panel, and the matching on...Result method
 * reads its reply from loadResponse, modifyResponse or uploadResponse.
 */
package selnotia.circle;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import selnotia.basic.SelnotiaBaseActivity;
import selnotia.global.SelnotiaApplication;
import selnotia.image.UserAvatarCache;
import selnotia.http.HttpRequester;
import selnotia.util.LengthLimits;
import selnotia.huashuo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.json.JSONObject;

public class CircleInfoActivity extends SelnotiaBaseActivity {

  static public String logTag = "CircleInfoActivity-TAG";

  TextView nameView;
  TextView descView;
  TextView kindView;


  LayoutInflater inflater;

  View saveButton = null;

  View logoView = null;
  double gpsLng = 0.0;
  double gpsLat = 0.0;
  double gpsLngCs = 0.0;
  double gpsLatCs = 0.0;
  String locAddr = null;


  LinearLayout loadingView = null;
  TextView loadText = null;
  View loadResultView = null;
  TextView retInfoView = null;

  View refreshView = null;
  View loadMoreView = null;
  /**
   * Marks the running operation: 1 while loading or saving the details, 2 while uploading an
   * image; it starts at 0.
   */
  int opState = 0;


  String circleId = null;
  String imgId = null;
  String circleName = null;
  String circleKind = null;
  String circleDesc = null;

  selnotia.image.UserAvatarCache imageLoader = null;
  Drawable defaultDrawable = null;


  /**
  查看通讯录资料
  */
  final Handler handler = new Handler();
  final Runnable loadInfoTask = new CircleInfoLoadDoneRunnable(this);
  /**
   * loadingFlag stops loadCircleInfo from starting a second request while it is set; loadResponse
   * holds the JSON reply that onLoadResult reads, and null there is treated as a failure.
   */
  boolean loadingFlag = false;
  JSONObject loadResponse = null;


  /**
  保存通讯录资料
  */
  boolean modifyingFlag = false;
  /**
   * modifyingFlag blocks a second modifyCircleInfo request; modifyResponse is the reply read by
   * onModifyResult, where null is ignored without changing the screen.
   */
  JSONObject modifyResponse = null;
  final Runnable modifyDoneTask = new CircleInfoModifyDoneRunnable(this);

  

  /**
  设置图片来源
  */
  DialogInterface.OnClickListener cameraListener = new CircleInfoCameraListener(this);
  DialogInterface.OnClickListener albumListener = new CircleInfoAlbumListener(this);


  /**
  从相册/拍照中取图片
  */
  int requestAlbum = 10003;
  /**
   * Decoded and scaled images are bounded to 100 by 100 pixels.
   */
  int maxHeight = 100;
  int maxWidth = 100;
  /**
   * Name of the last JPEG written by saveTempImage, or null if none was written.
   */
  String tempFileName = null;
  Bitmap pickedBitmap = null;
  Uri pickedUri = null;
  /**
   * Set once an album or camera result yields a bitmap; together with a non-null pickedBitmap it
   * triggers the upload preview dialog.
   */
  boolean hasPicked = false;
  ImageView previewImage = null;


  /**
  上传通讯录图片
  */
  boolean uploadingFlag = false;
  /**
   * uploadingFlag blocks a second saveCircleImage call; uploadResponse is the reply read by
   * onUploadResult.
   */
  JSONObject uploadResponse = null;
  final Runnable uploadDoneTask = new CircleInfoUploadDoneRunnable(this);


  /**
   * Resizes by the larger of the width and height ratios so the result fits inside the bounds with
   * its aspect ratio kept, enlarging small images as well as shrinking large ones. For a 400x200
   * bitmap and 100x100 bounds, sw is 4 and sh is 2, so s is 4 and the result is 100x50; a 50x25
   * bitmap gives s = 0.5 and also becomes 100x50. Returns null for a null bitmap or when scaling
   * throws.
   */
  private static Bitmap scaleBitmap(Bitmap bm, int maxheight, int maxwidth) {
		Bitmap rBm = null;
		if (bm != null) {
			try {
				float sw = (float) bm.getWidth() / maxwidth;
				float sh = (float) bm.getHeight() / maxheight;
				float s = sw < sh ? sh : sw;
				// A zero ratio would divide by zero below, so it falls back to 1 and keeps the
				// size.
				s = (s > 0) ? s : 1.0f;
				rBm = Bitmap.createScaledBitmap(bm,
						(int) ((float) bm.getWidth() / s),
						(int) ((float) bm.getHeight() / s), true);
			} catch (Exception ex) {
				Log.d(logTag, "" + ex.getLocalizedMessage());
				ex.printStackTrace();
			}
		}
		return rBm;
	}


  /**
   * Decodes in two passes to avoid loading a full-size image: the first reads only the dimensions,
   * the second decodes with a sample size from the larger dimension ratio, and scaleBitmap then
   * fits the result exactly. Any failure, including a stream that cannot be opened, is logged and
   * gives null.
   */
  private Bitmap decodeUri(Uri uri, int maxheight, int maxwidth) {
		Bitmap sBm = null;
		if (uri != null) {
			try {
				Bitmap bm = null;
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				ContentResolver resolver = getContentResolver();
				InputStream in = resolver.openInputStream(uri);
				BitmapFactory.decodeStream(in, null,
						opts);
				in.close();
				float heightRatio = (float) opts.outHeight / maxheight;
				float widthRatio = (float) opts.outWidth / maxwidth;
				float s = heightRatio < widthRatio ? widthRatio : heightRatio;
				s = (s > 0) ? s : 1.0f;
				// Adding 0.5 before truncating rounds the ratio to the nearest whole number; for a
				// 1600x1200 image and 100x100 bounds the ratios are 12 and 16, so inSampleSize is
				// 16 and the decoder returns about 100x75.
				opts.inSampleSize = (int) (s + 0.5);
				opts.inJustDecodeBounds = false;
				in = resolver.openInputStream(uri);
				bm = BitmapFactory.decodeStream(in,
						null, opts);
				in.close();
				// If decoding failed bm is null, and these calls throw a NullPointerException that
				// is caught below, so the method returns null.
				bm.getWidth();
				bm.getHeight();
				sBm = scaleBitmap(bm, maxheight, maxwidth);
			} catch (Exception ex) {
				Log.d(logTag, "" + ex.getLocalizedMessage());
				ex.printStackTrace();
			}
		}
		return sBm;
	}


  /**
   * Writes the bitmap as a quality-100 JPEG into a new temp file in the thumbnail directory and
   * records its name in tempFileName. The prefix is the circle id followed by "_000", which keeps
   * it longer than the three characters createTempFile requires. Returns null with a toast when
   * there is no thumbnail directory or writing fails, and null without a toast for a null bitmap.
   */
  private File saveTempImage( Bitmap bm ){

    File r = null;
    if( bm != null ){

      try{
  			FileOutputStream fos = null;
  			String thumbnailDir = selnotia.util.AppStorage.forContext(this).getThumbnailDir();
  			if( thumbnailDir != null ){
  	      r = File.createTempFile( circleId + "_000", ".jpg", new File(thumbnailDir));
  	    	tempFileName = r.getName();
  				fos = new FileOutputStream(r);
  				bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
  				fos.close();
  			}else{
  					Toast.makeText(this, "创建临时图片文件失败，请检测SD卡是否挂载！",
  							Toast.LENGTH_SHORT).show();
  			}
      }catch(Exception ex){
        Log.d(logTag, "" + ex.getLocalizedMessage());
        Toast.makeText(this, "压缩图片失败，原因：" + ex.getLocalizedMessage(),
  					Toast.LENGTH_SHORT).show();
      }
  	}

    return r;
  }


  /**
   * An image id of null or "0" means the circle has no logo, so the default drawable is shown;
   * otherwise the cache's result is wrapped in a RecycleSafeDrawable, and the callback also
   * receives logoView.
   */
  private void updateLogo(){

    Drawable d = defaultDrawable;
    if( imgId != null && !imgId.equals("0") ){
      d = new selnotia.image.RecycleSafeDrawable(imageLoader.loadImage(imgId, new CircleInfoBackgroundCallback( this , logoView )));
    }
    if( d != null ){
      logoView.setBackgroundDrawable(d);
    }
  }



  /**
  对用户的输入先进行一些判断
  */
  private boolean checkInput(){

    // Copies the three text fields into circleName, circleKind and circleDesc, which
    // modifyCircleInfo then sends; the checks below stop at the first failure, show one alert and
    // return false.
    circleName = nameView.getText().toString();
    circleKind = kindView.getText().toString();
    circleDesc = descView.getText().toString();

    SelnotiaApplication appState = ((SelnotiaApplication)getApplication());

    try{
      // The attribute may be missing or not a Double; unboxing null or a failed cast throws, is
      // logged, and gpsLng keeps its previous value.
      gpsLng = (Double)appState.getAttribute("gps_lng");
    }catch( Exception e ){
      Log.d( logTag , "" + e.getLocalizedMessage() );
    }

    try{
      gpsLat = (Double)appState.getAttribute("gps_lat");
    }catch( Exception e ){
      Log.d( logTag , "" + e.getLocalizedMessage() );
    }

    try{
      locAddr = (String)appState.getAttribute("loc_addr");
    }catch( Exception e ){
      Log.d( logTag , "" + e.getLocalizedMessage() );
    }

    // A sum under 0.1 is taken as no position fix, since the fields start at 0.0. In that case the
    // last position stored in selnotiaDb is used instead.
    if( Math.abs(gpsLng) + Math.abs(gpsLat) < 0.1 ){
      Log.d( logTag , "from the selnotiaDb  get last gps_info!" );
      // Stored values are strings and are parsed only when both coordinates are present; otherwise
      // the position stays as it was.
      String lng = dbHelper.getSystemInfoValue( "gps_lng" );
      String lat = dbHelper.getSystemInfoValue( "gps_lat" );
      locAddr = dbHelper.getSystemInfoValue( "loc_addr" );

      if( lng != null && lat != null ){
        gpsLng = Double.parseDouble( lng );
        gpsLat = Double.parseDouble( lat );

        if( locAddr == null || locAddr.equals("null") || locAddr.length() < 3 ){
          locAddr = "未知地点";
        }
      }
    }

    // Covers both paths: an address that is null, the text "null" or shorter than 3 characters
    // becomes the placeholder "未知地点".
    if( locAddr == null || locAddr.equals("null") || locAddr.length() < 3 ){
      locAddr = "未知地点";
    }
    
    // Names shorter than 2 characters are rejected.
    if( circleName == null || circleName.equals("") || circleName.length() < 2 ){

      new AlertDialog.Builder(this)
        .setTitle("通讯录名称过短")
        .setMessage("须为2个以上的字符构成！")
        .setPositiveButton("确定" , null )
        .create()
        .show();
      return false;
    }


    // Upper bounds come from LengthLimits; the alerts state 128 characters for the name and 512
    // for the description.
    if( !LengthLimits.isWithinLimit128( circleName ) ){

      new AlertDialog.Builder(this)
        .setTitle("通讯录名称格式不正确")
        .setMessage("名称须为128个以内的字符构成！")
        .setPositiveButton("确定" , null )
        .create()
        .show();
      return false;
    }
    

    // The kind view is hidden, so the text checked here is either the tips string set in onCreate
    // or the kind from the last successful load.
    if( !LengthLimits.isValidKind( circleKind ) ){

      new AlertDialog.Builder(this)
        .setTitle("通讯录类型格式不正确")
        .setMessage("请重新输入，谢谢！")
        .setPositiveButton("确定" , null )
        .create()
        .show();
      return false;
    }


    // An empty description is refused before its length limit is checked.
    if( circleDesc == null || circleDesc.equals("") ){

      new AlertDialog.Builder(this)
        .setTitle("通讯录简介不能为空")
        .setMessage("请您重新输入！")
        .setPositiveButton("确定" , null )
        .create()
        .show();
      return false;
    }

    if( !LengthLimits.isWithinLimit512( circleDesc ) ){

      new AlertDialog.Builder(this)
        .setTitle("通讯录简介格式不正确")
        .setMessage("须为512个以内的字符！")
        .setPositiveButton("确定" , null )
        .create()
        .show();
      return false;
    }

    return true;
  }


  /**
   * Ignores the call while a load is already pending, otherwise marks opState 1, shows the loading
   * panel and posts the circle id to the circle_info_url resource; CircleInfoResultCallback
   * receives the reply.
   */
  final public void loadCircleInfo(){

    if( loadingFlag ){
      return ;
    }

    loadingFlag = true;

    opState = 1;
    loadingView.setVisibility(View.VISIBLE);
    loadResultView.setVisibility(View.GONE);


    HttpRequester http = new HttpRequester( dbHelper );
    http.postByResource( 
       R.string.circle_info_url , 
       new CircleInfoResultCallback( this ) , 
       new Object[]{
        "cid" , circleId
       }
    );

  }


  /**
  修改通讯录资料
  */
  final void modifyCircleInfo(){
    // Validation runs first, so checkInput's alerts appear and its fields refresh even when a save
    // is already in flight and the request is then skipped.
    if( !checkInput() ){
      return ;
    }
    if( modifyingFlag ){
      return ;
    }
    modifyingFlag = true;
    opState = 1;
    loadingView.setVisibility(View.VISIBLE);
    loadResultView.setVisibility(View.GONE);

    HttpRequester http = new HttpRequester( dbHelper );
    // The uid comes from the inherited udid and the position from checkInput, either the
    // application attributes or the stored last fix.
    http.postByResource( 
       R.string.mod_circle_url , 
       new CircleInfoModifyCallback( this ) , 
       new Object[]{
        "cid" , circleId,
        "uid" , udid,
        "name" , circleName,
        "desc" , circleDesc,
        "kind" , circleKind,
        "gps_lng" , gpsLng,
        "gps_lat" , gpsLat
       }
    );
  }


  /**
   * A null reply or "ret" false shows the failure panel with the server's "msg" appended when
   * present. On success the raw JSON is cached in dbHelper under "circle_info:" plus the circle id
   * before the fields are read.
   */
  final void onLoadResult(){

    JSONObject obj = loadResponse;
    try{

      if( obj == null || !obj.getBoolean("ret") ){

        String info = "";
        if( obj != null ){
          info = "原因：" + obj.getString("msg");
        }

        retInfoView.setText( "无法获取通讯录资料！" + info );
        loadResultView.setVisibility(View.VISIBLE);
      }else{

        dbHelper.saveSystemInfo( "circle_info:" + circleId , obj.toString() , "" );

        if( obj != null ){
          try{
            if( obj != null && obj.getBoolean("ret") ){

              // getString and getDouble throw when a key is absent or unusable; the inner catch
              // then leaves fields read so far assigned but the views and logo unchanged, so a
              // reply without "gps_lng" updates circleName, circleDesc and circleKind only.
              circleName = obj.getString("name");
              circleDesc = obj.getString("desc");
              circleKind = obj.getString("kind");

              gpsLng = obj.getDouble("gps_lng");
              gpsLat = obj.getDouble("gps_lat");
              imgId = obj.getString("img_id");

              circleName = circleName != null ? circleName : "";
              circleDesc = circleDesc != null ? circleDesc : "";
              circleKind = circleKind != null ? circleKind : "";

              nameView.setText("" + circleName );
              descView.setText("" + circleDesc );
              kindView.setText("" + circleKind );

              updateLogo();
            }
          }catch(Exception ex){
            Log.d(logTag, "" + ex.getLocalizedMessage());
          }
        }

        loadResultView.setVisibility(View.GONE);
      }

    }catch( Exception e ){
      Log.d( logTag , "" + e.getLocalizedMessage() );
    }

  }


  /**
   * A null reply returns at once, leaving the loading panel as it is. On "ret" false the failure
   * panel shows the reason; on success a toast is shown, result code 0 is set with the launching
   * intent and the screen closes.
   */
  final void onModifyResult(){


    JSONObject obj = modifyResponse;
    if( obj == null ){
      return ;
    }
    try{
      if( obj == null || !obj.getBoolean("ret") ){

        String info = "";
        if( obj != null ){
          info = "原因：" + obj.getString("msg");
        }

        retInfoView.setText( "修改通讯录资料失败！" + info );
        loadResultView.setVisibility(View.VISIBLE);
      }else{

        {
          Toast.makeText( this , "修改通讯录资料成功！" , Toast.LENGTH_SHORT ).show();
          setResult( 0 , getIntent() );
          finish();
          return ;
        }
      }
    }catch( Exception e ){
      Log.d( logTag , "" + e.getLocalizedMessage() );
    }

  }


  /**
   * The positive button is the album choice and the neutral button the camera choice; cancel only
   * dismisses.
   */
  final void showImageSourceDialog(){
      new AlertDialog.Builder(this)
        .setTitle("请选择图片源（相册/拍照）")
        .setPositiveButton("相册" , albumListener )
        .setNeutralButton("拍照" , cameraListener )
        .setNegativeButton("取消" , null )
        .create()
        .show();
  
  
  }


  /**
   * Ignores repeat calls while an upload is pending, marks opState 2 and shows the loading panel.
   * The bitmap is first written to a temp JPEG by saveTempImage, whose result can be null, and is
   * uploaded under the name circle id plus ".jpg" with the fields cid and img_fmt.
   */
  final void saveCircleImage(){

    if( uploadingFlag ){
      return ;
    }

    uploadingFlag = true;

    opState = 2;
    loadingView.setVisibility(View.VISIBLE);
    loadResultView.setVisibility(View.GONE);
    
    // urlProvider builds the full address from the save_circle_img_url resource.
    String url = urlProvider.buildUrl( R.string.save_circle_img_url );

    HttpRequester http = new HttpRequester( dbHelper );
    http.uploadFile( url , circleId + ".jpg" , saveTempImage( pickedBitmap ) , new CircleInfoUploadCallback( this ) , 
        "cid" , circleId,
        "img_fmt" , "jpg"
    );
  }


	/**
	 * Handles three request codes: 10001 decodes the picked content URI, 3023 takes a camera
	 * result from its URI or, when none is given, scales the "data" extra bitmap, and 3021 only
	 * shows the "data" extra in previewImage. Nothing happens unless the result is RESULT_OK with
	 * an intent.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			Log.d("dbg", "onActivityResult: req:" + requestCode + " ret:"
					+ resultCode + " intent:" + data);
		}
		if (resultCode == RESULT_OK && data != null) {
			ContentResolver resolver = getContentResolver();
			switch (requestCode) {
			case 10001:
				pickedUri = data.getData();
				Log.d(logTag, "uri:" + pickedUri);
				try {
					pickedBitmap = decodeUri(data.getData(), maxWidth, maxHeight);
          hasPicked = true;
				} catch (Exception e) {
					Log.d(logTag, "ex:::" + e.getLocalizedMessage());
				}
				break;
			case 3021:
        {
          Bitmap photo = data.getParcelableExtra("data");
          if( photo != null ){
            previewImage.setImageBitmap( photo );
          }
				}
				break;
        case 3023:
          {
            Bitmap photo = data.getParcelableExtra("data");
            Log.d(logTag, "photo:" + photo + " data:" + data.getDataString() );
            try {
              pickedUri = data.getData();
              if( pickedUri == null ){
                pickedBitmap = scaleBitmap( photo , maxWidth, maxHeight );
              }else{
                pickedBitmap = decodeUri(data.getData(), maxWidth, maxHeight );
              }
              hasPicked = true;
            } catch (Exception e) {
              Log.d(logTag, "ex:::" + e.getLocalizedMessage());
            }
            Log.d(logTag, "img-url:" + data.getData() );
          }
          break;
			}
	
			// The preview inflates a fresh ImageView each time and shows pickedBitmap; its upload
			// button runs CircleInfoUploadConfirmListener.
			if( hasPicked && pickedBitmap != null ){
      
					AlertDialog.Builder albumMenu = new AlertDialog.Builder(this);
					inflater = LayoutInflater.from(this);
					previewImage = (ImageView) inflater.inflate(R.layout.user_home_img, null);
					previewImage.setBackgroundDrawable( new selnotia.image.RecycleSafeDrawable( pickedBitmap ) );
					albumMenu.setTitle( "上传为帖子图片：" );
					albumMenu.setView( previewImage );
          albumMenu.setPositiveButton("上传" , new CircleInfoUploadConfirmListener( this ) )
                   .setNegativeButton("取消" , null);
          albumMenu.create().show();
			}
		}
	}


  /*****************************************************************/
  /*******          与界面相关的UI Call Back              ***********/
  /*****************************************************************/
  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    // requestWindowFeature has to come before setContentView, which Android enforces by throwing
    // otherwise.
    requestWindowFeature( Window.FEATURE_INDETERMINATE_PROGRESS );

    setContentView( R.layout.circle_info2 );


    imageLoader = new UserAvatarCache( this );
    defaultDrawable = getResources().getDrawable( R.drawable.users );

    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    
    nameView = (TextView)findViewById( R.id.name );
    descView= (TextView)findViewById( R.id.desc );
    kindView = (TextView)findViewById( R.id.kind );
    logoView = findViewById( R.id.logo );

    saveButton = findViewById( R.id.save_btn );
    saveButton.setOnClickListener( new CircleInfoSaveListener( this ) );

    logoView.setOnClickListener( new CircleInfoButtonClickListener( this ) );


    // The kind field is hidden and seeded with the tips text; a successful load replaces it with
    // the circle's kind.
    kindView.setVisibility( View.GONE );


    kindView.setText( getString( R.string.circle_kind_comm_tips ));

    loadingView = (LinearLayout)findViewById( R.id.loading );
    loadText = (TextView)findViewById( R.id.loadText );
    loadResultView = findViewById( R.id.load_result );
    retInfoView = (TextView)findViewById( R.id.ret_info );

    refreshView = findViewById( R.id.refresh );

    View.OnClickListener lis = new CircleInfoModeClickListener( this );
    
    // The layout may lack a refresh view, so the listener is attached only when one is found.
    if( refreshView != null )
    refreshView.setOnClickListener( lis );


    {

      // Both ids come from the launching intent, and the first load starts at once; the img_id
      // extra is replaced by the reply's img_id after a successful load.
      circleId = getIntent().getStringExtra( "cid" );
      imgId = getIntent().getStringExtra( "img_id" );
      loadCircleInfo();
    }

  }


  /*****************************************************************/
  /*******          与上传相关的UI Call Back              ***********/
  /*****************************************************************/
  final void onUploadResult(){
    // A null reply or "ret" false shows the failure panel with the reason; on success the returned
    // img_id replaces imgId and updateLogo shows the new logo. A JSON error is only printed.
    JSONObject obj = uploadResponse;
    try{
      if( obj == null || !obj.getBoolean("ret") ) {

        String info = "";
        if( obj != null ){
          info = "原因：" + obj.getString("msg");
        }

        retInfoView.setText( "图片上传失败！" + info );
        loadResultView.setVisibility(View.VISIBLE);
        return ;
      }else{
        imgId = obj.getString("img_id");
        Toast.makeText( this , "图片上传成功,图片ID：" + imgId , Toast.LENGTH_SHORT ).show();

        updateLogo();
      }
    }catch( Exception e ){
      e.printStackTrace();
    }

  
  }


}
