/*
 * Shows one circle's details read-only and lets the user leave it. On creation it posts the circle
 * id from the launching intent; onLoadResult caches the JSON reply, fills the name, description
 * and kind fields and sets the logo or a default drawable. confirmQuit shows a dialog whose
 * confirm button is wired to CircleInfoViewDialogListener, quitCircle posts the circle and user
 * ids as JSON, and onQuitResult broadcasts the change and closes the screen on success.
 * loadingFlag and quittingFlag block repeated requests, and opState is 1 while loading, 2 while
 * quitting and 0 after a successful load or quit.
 */
package selnotia.circle;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import selnotia.basic.SelnotiaBaseActivity;
import selnotia.image.UserAvatarCache;
import selnotia.http.HttpRequester;
import selnotia.huashuo.R;

import org.json.JSONObject;

public class CircleInfoViewActivity extends SelnotiaBaseActivity {

  static public String logTag = "CircleInfoViewActivity-TAG";

  TextView nameView;
  TextView descView;
  TextView kindView;


  View quitButton = null;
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
  final Runnable loadInfoTask = new CircleInfoViewUpdater(this);
  /**
   * loadingFlag keeps loadCircleInfo from sending a second request; loadResponse is the reply read
   * by onLoadResult, where null counts as failure.
   */
  boolean loadingFlag = false;
  JSONObject loadResponse = null;


  /**
  退出通讯录
  */
  boolean quittingFlag = false;
  /**
   * quittingFlag keeps quitCircle from sending a second request; quitResponse is the reply read by
   * onQuitResult, which ignores null.
   */
  JSONObject quitResponse = null;
  final Runnable quitDoneTask = new CircleInfoViewQuitDoneRunnable(this);

  
  /*****************************************************************/
  /*******          与加载资料相关的UI Call Back              ***********/
  /*****************************************************************/
  final void onLoadResult(){

    // On "ret" false or a null reply the failure panel shows with the server's "msg"; on success
    // the raw reply is cached in dbHelper under "circle_info:" plus the circle id before the
    // fields are read.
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

              // A missing key makes getString or getDouble throw; the inner catch then leaves the
              // views unchanged while fields read before the failure stay assigned.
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

              Drawable d = defaultDrawable;
              // An image id of null or "0" means no logo, so defaultDrawable is kept; otherwise
              // the cache result is wrapped in RecycleSafeDrawable and the callback also receives
              // logoView.
              if( imgId != null && !imgId.equals("0") ){
                d = new selnotia.image.RecycleSafeDrawable(imageLoader.loadImage(imgId, new CircleInfoViewBackgroundCallback( this , logoView )));
              }

              if( d != null ){
                logoView.setBackgroundDrawable(d);
              }
            }
          }catch(Exception ex){
            Log.d(logTag, "" + ex.getLocalizedMessage());
          }
        }

        loadResultView.setVisibility(View.GONE);
        // opState returns to 0 only on success; a failed load leaves it at 1.
        opState = 0;
      }

    }catch( Exception e ){
      Log.d( logTag , "" + e.getLocalizedMessage() );
    }

  }


  /**
   * Ignores the call while a load is pending, otherwise sets opState 1, shows the loading panel
   * and posts the circle id to the circle_info_url resource for CircleInfoViewDataCallback.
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
       new CircleInfoViewDataCallback( this ) , 
       new Object[]{
        "cid" , circleId
       }
    );

  }


  /*****************************************************************/
  /*******          与退出圈子相关的UI Call Back              ***********/
  /*****************************************************************/
  protected final void confirmQuit(){

    // The title quotes circleName, which is filled only by a successful load.
    new AlertDialog.Builder(this)
      .setTitle("确定退出通讯录“" + circleName + "”？")
      .setMessage("退出通讯录后，您将不能再查询圈内人的名片、公告、群聊信息！")
      .setPositiveButton("确定退出" , new CircleInfoViewDialogListener( this ) )
      .setNegativeButton("取消" , new CircleInfoViewNoopListener( this ) )
      .show();
  }


  final void quitCircle(){

    if( quittingFlag ){
      return ;
    }

    quittingFlag = true;

    // opState 2 marks a quit in progress.
    opState = 2;
    loadingView.setVisibility(View.VISIBLE);
    loadResultView.setVisibility(View.GONE);
    
    // The URL is built from the saved service host and the path resource.
    String url = urlProvider.buildUrl(R.string.quit_circle_url);
    Log.d(logTag, "url:" + url);

    HttpRequester http = new HttpRequester( dbHelper );
    // Unlike the load, this posts JSON to an already built URL, carrying the circle id and the
    // inherited udid.
    http.postJson( url , new CircleInfoViewQuitCallback( this ) , 
        new Object[]{
         "cid" , circleId,
         "uid" , udid
        }
    );
  }


  final void onQuitResult(){


    JSONObject obj = quitResponse;
    if( obj == null ){
      return ;
    }
    try{
      // On "ret" false the failure panel shows the reason and the screen stays open.
      if( obj == null || !obj.getBoolean("ret") ){

        String info = "";
        if( obj != null ){
          info = "原因：" + obj.getString("msg");
        }

        retInfoView.setText( "退出失败！" + info );
        loadResultView.setVisibility(View.VISIBLE);
      }else{

        {
          Toast.makeText( this , "退出成功！" , Toast.LENGTH_SHORT ).show();
          // Two broadcasts announce the change: one with op set to "quit", and one with pno set to
          // 5 on the page-change action; the screen then finishes.
          Intent i = new Intent("com.selnotia.circle.op_page");
          i.putExtra( "op" , "quit" );
          sendBroadcast( i );


          Intent ii = new Intent("com.selnotia.sns.user_friend.change_page");
          ii.putExtra( "pno" , 5 );
          sendBroadcast( ii );

          opState = 0;
          finish();
          return ;
        }
      }
    }catch( Exception e ){
      Log.d( logTag , "" + e.getLocalizedMessage() );
    }

  }



  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    // requestWindowFeature must run before setContentView, or Android throws.
    requestWindowFeature( Window.FEATURE_INDETERMINATE_PROGRESS );

    setContentView( R.layout.circle_info3 );


    imageLoader = new UserAvatarCache( this );
    defaultDrawable = getResources().getDrawable( R.drawable.users );

    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    
    nameView = (TextView)findViewById( R.id.name );
    descView= (TextView)findViewById( R.id.desc );
    kindView = (TextView)findViewById( R.id.kind );
    logoView = findViewById( R.id.logo );

    quitButton = findViewById( R.id.quit_btn );
    quitButton.setOnClickListener( new CircleInfoViewClickListener( this ) );


    // The kind field is hidden and seeded with the tips text until a load replaces it.
    kindView.setVisibility( View.GONE );


    kindView.setText( getString( R.string.circle_kind_comm_tips ));

    loadingView = (LinearLayout)findViewById( R.id.loading );
    loadText = (TextView)findViewById( R.id.loadText );
    loadResultView = findViewById( R.id.load_result );
    retInfoView = (TextView)findViewById( R.id.ret_info );

    refreshView = findViewById( R.id.refresh );

    View.OnClickListener lis = new CircleInfoViewActionListener( this );
    
    // The refresh view is optional in the layout, so its listener is attached only when found.
    if( refreshView != null )
    refreshView.setOnClickListener( lis );


    {

      // Both ids come from the launching intent, and the load starts at once; a successful load
      // replaces imgId with the reply's value.
      circleId = getIntent().getStringExtra( "cid" );
      imgId = getIntent().getStringExtra( "img_id" );
      loadCircleInfo();
    }

  }

}
