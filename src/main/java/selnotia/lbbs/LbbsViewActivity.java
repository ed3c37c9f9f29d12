/*
 * Shows one channel's details, fetched by posting the intent's kind_id to the bbs info URL.
 * onCreate binds the views and checks the local cache for whether the channel is already followed.
 * It sets the follow button label from that, then calls requestChannelInfo as its last step. The
 * reply goes to an LbbsViewDataCallback built around this activity. onJsonLoaded fills the name,
 * description, logo, audio player and status boxes from the reply JSON, and onPause stops
 * playback.
 */
package selnotia.lbbs;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import selnotia.basic.SelnotiaBaseActivity;
import selnotia.image.CutImgCache;
import selnotia.image.RecycleSafeDrawable;
import selnotia.net.AsyncHttpClient;
import selnotia.pindao.PindaoInfoCacher;
import selnotia.pindao.PindaoInfoParser;
import selnotia.widget.AudioPlayLayout;
import selnotia.widget.CommTextView;
import selnotia.widget.TitleLayout;
import selnotia.huashuo.R;

import org.json.JSONObject;

public class LbbsViewActivity extends SelnotiaBaseActivity{
	
	public String TAG8 = "LbbsViewActivity-TAG";

	ImageView logoView = null;
    CommTextView  nameView = null; 
    AudioPlayLayout audioLayout = null;
    CommTextView  descView; 

    
    View  backView = null;
    
    Button joinButton = null;

    /**
     * statusIds, statusBoxes, statusChecked and statusFlags are parallel arrays: box i is checked
     * when bit statusFlags[i] is set in k_status, so k_status 5 checks boxes 0 and 2 and leaves
     * box 1 clear.
     */
    int [] statusIds = {R.id.nm_status, R.id.img_status, R.id.audio_status};
    CheckBox [] statusBoxes = new CheckBox [ statusIds.length];
    boolean [] statusChecked = new boolean [statusIds.length];
    int [] statusFlags = {1, 2, 4};

    
    /**
     * "0" means the channel has no image of its own, and onJsonLoaded then shows defaultDrawable.
     */
    String imgId = "0";
    String kindId = "0";
    String kind = null;
    String desc = null;
    
    double lng=0;
    double lat=0;
    String defaultImageUrl = null;
    Drawable defaultDrawable = null;

    
    CutImgCache imageLoader = null;
    
    LinearLayout    loadingLayout = null;
    TextView        loadText = null;   
    
    View    loadResultView = null;   
    TextView        retInfoView = null; 
    
    View  refreshView = null;    

    PindaoInfoParser channelManager = null;
    PindaoInfoCacher joinHelper = null;

    
    Bundle savedState = null;

    
    /**
     * Set to 1 when a request is sent and back to 0 only after a successful reply; a failed reply
     * leaves it at 1.
     */
    int loadState = 0;
    
    boolean  joined = false;
    
    TitleLayout titleArea = null;
    
    
    View.OnClickListener joinClickListener = new FollowClickListener(this);
    
    JSONObject channelInfo = null;
    
    
    /**
     * While true, requestChannelInfo returns at once, so repeated calls send no second request.
     */
    boolean loading = false;
    JSONObject pendingInfo = null;
    
    final Handler handler = new Handler();
    final Runnable delayedLoad = new LbbsViewDataRunnable(this);
    
    final void requestChannelInfo(){
    	
    	if( !this.loading ){//只请求一次
    		loading = true;
    	}else{                        //已经loading过了，直接return；避免重复加载
    		return;
    	}

        // The loading panel is shown and the error panel hidden before the request, so an earlier
        // failure message does not stay visible while waiting.
        loadState = 1;
        this.loadingLayout.setVisibility( View.VISIBLE );
        this.loadResultView.setVisibility( View.GONE );

        // The only parameter is id = kindId, which is null if the intent carried no kind_id extra.
        AsyncHttpClient client = new AsyncHttpClient( dbHelper );
        client.postByResource( R.string.bbs_info_url, new LbbsViewDataCallback( this ),
				new Object[]{"id",
			                kindId,
                });
    }

    
    /**
     * The reply counts as a success only when ret is true. Inside the inner try, a missing field
     * stops the updates that follow it: without desc, the logo, audio and follow button stay as
     * they were. Even then, the error panel is hidden and loadState returns to 0.
     */
    final void onJsonLoaded(JSONObject jObj){
		try{
			if(  jObj != null
				    && jObj.getBoolean("ret") ){
				
				channelInfo = jObj;
				
				if( jObj != null ) {
					try{
						this.kind = jObj.getString("kind");
						this.desc = jObj.getString("desc");
						
						this.nameView.setText( "" + jObj.getString("kind") ); 
						this.descView.setText( "" + jObj.getString("desc") );
						
					    Drawable d =  null;
	                    imgId = jObj.getString("img_id");
	                    
	                    // A null or "0" img_id uses the default drawable. Any other id is loaded
	                    // through imageLoader with a LbbsViewBackgroundLoader targeting logoView,
	                    // and the result is wrapped in a RecycleSafeDrawable.
	                    if( this.imgId == null || this.imgId.equals("0") ){
	                        d = defaultDrawable; 
	                    }
	                    else{
	                        d = new RecycleSafeDrawable( imageLoader.loadImage( imgId, new LbbsViewBackgroundLoader( this, logoView ) ) );
	                    }
	                    
	                    if( d != null )
	                        logoView.setBackgroundDrawable( d );

	                    String audio_id = jObj.getString("audio_id");
	                    long audio_len = jObj.getLong("audio_len");
	                    this.audioLayout.setAudio( audio_id, audio_len);
						
						// The follow button appears only after name, description, image and audio
						// have all parsed.
						this.joinButton.setVisibility( View.VISIBLE );
						
						try{
							// A missing or non-integer k_status is ignored, so the boxes keep the
							// unchecked state set in onCreate.
							int k_status = jObj.getInt("k_status");
							
							for( int i = 0; i< statusFlags.length; i++ ){
								statusChecked[i] =  (  ( statusFlags[i] & k_status )  > 0 );
								statusBoxes[i].setChecked( statusChecked[i] );
							}
						}
						catch( Exception ex2){
						}
						
						
					}
					catch( Exception ex){
						ex.printStackTrace();
					}
				}
				
		        this.loadResultView.setVisibility( View.GONE );
		        loadState = 0;

			}
			else{
				// On failure, the server's msg is appended to the fixed prefix. If jObj has no
				// msg, getString throws, the outer catch takes it, and the error panel is never
				// shown.
				String ret_info ="";
				if( jObj != null )
					ret_info +=jObj.getString("msg");
				retInfoView.setText( "获取话说频道信息失败." + ret_info );
		        this.loadResultView.setVisibility( View.VISIBLE );

			}

		}
		catch( Exception ex ){
			ex.printStackTrace();
			
		}
		
    	
    }

    
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        requestWindowFeature( Window.FEATURE_INDETERMINATE_PROGRESS );
        setContentView( R.layout.pindao_huashuo_view );

        savedState = savedInstanceState;
        
        
        this.imageLoader = new CutImgCache( this, 200, 200 );
        
        this.defaultDrawable = this.getResources().getDrawable( R.drawable.shop_service_g_1 );
        
        joinHelper = new PindaoInfoCacher( this, dbHelper, this.imageLoader, false, null , null  );
        this.channelManager = new PindaoInfoParser( this );

        this.kindId = this.getIntent().getStringExtra("kind_id");
		// The channel counts as followed when it has an index of 0 or more in the cached
		// "huashuo_pd" list.
		int idx = joinHelper.findPindaoIndex( this.kindId, "huashuo_pd");
		this.joined = (idx >= 0);     //判断是否已经加入该频道
        
        this.titleArea = (TitleLayout) findViewById( R.id.title_area);    
        titleArea.setTitleText( "查看话说频道" ); 

        titleArea.setRefreshClickListener(new ViewActivityBackClickListener( this ) );
        titleArea.setButtonVisibility( true, false, true ); 
		
        logoView = (ImageView) findViewById( R.id.logo );
        this.nameView =  (CommTextView) findViewById( R.id.name );
        
        this.descView =  (CommTextView) findViewById( R.id.desc );
        
        this.audioLayout = (AudioPlayLayout)findViewById( R.id.audio_play);
        // The player starts with no audio ("0", length 0) until the reply supplies the real
        // audio_id and audio_len.
        audioLayout.setAudio("0", 0L);
         
        
        backView = findViewById( R.id.back );
        backView.setOnClickListener( new ViewActivityCloseClickListener( this ));
        
        this.joinButton = (Button)findViewById( R.id.not_join );
        joinButton.setOnClickListener( joinClickListener );
        
        joinButton.setText( this.joined ? "取消关注" : "关注" );
        
        
        // The boxes are disabled, so they only display the server's k_status bits. Each gets a
        // listener that knows its index.
        for( int i = 0; i< this.statusIds.length; i++ ){
        	this.statusBoxes[i] = (CheckBox) findViewById( statusIds[i] );
			statusBoxes[i].setChecked( false );
			
			statusBoxes[i].setEnabled(false);

			statusBoxes[i].setVisibility(View.VISIBLE);
            statusBoxes[i].setOnCheckedChangeListener( new LbbsViewCheckListener( this, i ));
        }

		loadingLayout = (LinearLayout)findViewById( R.id.loading );
		loadText = (TextView)findViewById( R.id.loadText );
		
		loadResultView = findViewById( R.id.load_result );
		retInfoView = (TextView) findViewById( R.id.ret_info );
		
		refreshView  = findViewById( R.id.refresh );
		refreshView.setOnClickListener( new LbbsViewClickListener(this) );
        
        // This call comes last because requestChannelInfo uses loadingLayout and loadResultView,
        // which are bound just above it.
        requestChannelInfo();
        
    }

    @Override
    public void onPause(){
    	super.onPause();
    	
    	// Stopping here keeps audio from playing on after the screen leaves the foreground.
    	audioLayout.stop();


    }
    

    
}
