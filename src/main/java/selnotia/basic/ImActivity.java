/*
 * Shows one shop chat in a WebView and sends new messages to it. onCreate wires the views, opens
 * SelnotiaDbHelper, registers a ShopIntentReceiver for the shop_im_msg broadcast and, last, calls
 * receiveMessages, which rebuilds the whole transcript from stored history through appendMessage.
 * sendMessage stores the user's text first and then hands a JSON request to SelnotiaMsgService; it
 * does not redraw the view itself. An application attribute keyed by phoneUid is set when history
 * is shown and cleared in onDestroy, where the receiver is also unregistered.
 */
package selnotia.basic;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import selnotia.db.SelnotiaDbHelper;
import selnotia.global.SelnotiaApplication;
import selnotia.tcp.SelnotiaMsgService;
import selnotia.util.ObjectStore;
import selnotia.huashuo.R;

import java.util.Vector;

import org.json.JSONObject;

public class ImActivity extends SelnotiaBaseActivity{
    //---------- common class vars! ---
    public static String logTag="ImActivity-TAG";
    
    //--- others ---
    protected Intent intent=null;

    protected WebView webView=null;
    
    /**
     * Prefix put before messageHtml at every load; no closing tags are ever added.
     */
    protected String htmlHeader="<html><body>";
    
    /**
     * Accumulated transcript markup: reset in receiveMessages and grown by one div per
     * appendMessage call.
     */
    protected String messageHtml="";
    
    int messageLimit=20;
    
    protected EditText messageInput=null;
    
    SelnotiaDbHelper chatStore=null;
    
    String shopId=null;
    
    String phoneUid=null;
    
    SelnotiaApplication app=null;
    BroadcastReceiver messageReceiver=new ShopIntentReceiver(this);
    
    //-+-------------------ui util method----------------------
    
    
    final void receiveMessages(Intent intent){
    	Log.d(logTag,"into recvMsg,intent="+intent);

    	if(intent!=null){
          // Marks this chat as open under the key shop_im:<phoneUid>; onDestroy sets it back to
          // null.
          app.setAttribute("shop_im:"+phoneUid, "yes");
    		
        // Clearing first makes each call a full redraw from storage, so repeated broadcasts do not
        // duplicate rows; at most 20 stored messages are read.
        messageHtml="";
          Vector<ObjectStore> msgs=chatStore.queryImMessages(shopId,phoneUid, 20);
          int size=0;
          if(msgs!=null)size=msgs.size();
          Log.d(logTag,"msg-list-size:"+size);
          if(msgs!=null&&msgs.size()>0){
          	 for(int i=0;i<msgs.size();i++){
           	  ObjectStore os=msgs.get(i);
           	  if(os!=null){
           		   String msg,time,from;
           		  msg=os.getString("msg");
           		  from=os.getString("from");
           		  time=os.getString("save_time");
           		  // Rows saved with sender "user", as sendMessage does, are right-aligned; any
           		  // other or missing sender goes left.
           		  appendMessage(msg,(from!=null&&from.equals("user"))?"right":"left",time);
           	  }
             }//end of outer-for-loop
          }
    	}
    }
    
    final void appendMessage(String msg,String from,String time){
    	//'left','right'
    	if(from!=null){
    		// time must be a decimal count of seconds: "1700" becomes 1700000 ms, while a null or
    		// non-numeric value makes Long.parseLong throw NumberFormatException.
    		String curTime=selnotia.util.DateUtil.formatChatTime(Long.parseLong(time)*1000l);
    		//-- message text is shown as plain text, not as markup
    		String safeMsg=msg!=null?android.text.TextUtils.htmlEncode(msg):null;
    		// Left rows put the bracketed time before the text, right rows after it, e.g.
    		// "hi[time]" for a user message.
    		String text=from.equals("left")?"["+curTime+"]"+safeMsg:safeMsg+"["+curTime+"]";
    		String fontColor=from.equals("left")?"":"blue";
    		// from goes straight into the CSS text-align value, so it has to be "left" or "right";
    		// right rows are blue, left rows keep the default color.
    		messageHtml+="<div style='width:100%;text-align:"+from+";color:"+fontColor+"'>"+text+"</div>";
    	    // The whole page is reloaded for every appended row, and the input box is emptied each
    	    // time too.
    	    webView.loadDataWithBaseURL(null, htmlHeader+messageHtml, "text/html", "utf-8", null);
    	    messageInput.setText("");
    	}
    }
    
    //-----------------boot start -----------
    final boolean sendMessage(String msg){
    	boolean ret=false;
    	// Null or empty input only shows a toast and returns false.
    	if(msg==null||msg.length()==0){
    		Toast.makeText(this,"发送内容不能为空！",Toast.LENGTH_SHORT).show();
    	}else{
    		//-- send the msg ---
    		try{
    			JSONObject json=new JSONObject();
    			json.put("msg",msg );
    			json.put("shop_id",""+shopId);
    			json.put("phone_uid",phoneUid);
    			json.put("kind","shop_im");  //-- kind !
    			json.put("","client");
    			
    			//-- store the message of user!
    			chatStore.insertImMessage(shopId,phoneUid, msg, "user", "","");
    			
    			Intent i=new Intent(this,SelnotiaMsgService.class);
    			i.putExtra("json",json.toString());
    			i.putExtra("op","shop_im_send");  //-- start flag !
    			// true only means the service was started with op shop_im_send and the JSON text
    			// in its json extra.
    			startService(i);
    			ret=true;
    		}catch(Exception e){
    			Toast.makeText(this,"",Toast.LENGTH_SHORT).show();
    			Log.d(logTag,e.getLocalizedMessage());
    		}
    	}
    	return ret;
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        
        setContentView(R.layout.im_main);
        
        this.intent=getIntent();
        
        shopId=intent.getStringExtra("shop_id");
        phoneUid=intent.getStringExtra("phone_uid");
        
        // phoneUid is replaced by the inherited udid, so storage, sending and the attribute key
        // all use udid rather than the phone_uid extra.
        phoneUid=udid;
        
        messageInput=(EditText)findViewById(R.id.editMsg);
        
        webView=(WebView)findViewById(R.id.webView);
        webView.loadDataWithBaseURL(null, htmlHeader+messageHtml, "text/html", "utf-8", null);
        
        //-- try to put the stored history msg to woview testbox!
        chatStore=new SelnotiaDbHelper(this);
        
        Button sendBtn=(Button)findViewById(R.id.sendMsg);

        sendBtn.setOnClickListener(new SendMessageClickListener(this));
        
        // app must be assigned before receiveMessages runs, because that call writes the shop_im
        // attribute through it.
        app=(SelnotiaApplication) getApplication();
        
        IntentFilter filter=new IntentFilter("com.selnotia.user.shop_im_msg");
        registerReceiver(messageReceiver, filter);
        
        //-- try to print the history!
        receiveMessages(intent);
        
    }//end of method onCreate()
    
   @Override
   public void onDestroy(){
       // Clears the open-chat marker, then unregisters the receiver registered in onCreate before
       // handing off to super.
       app.setAttribute("shop_im:"+phoneUid, null);
	   unregisterReceiver(messageReceiver);
	   
	   super.onDestroy();
   }
}
