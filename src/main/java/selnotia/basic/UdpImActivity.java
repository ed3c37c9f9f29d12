/*
 * Chat screen that talks to a server over UDP. onCreate reads the shop id from the launching
 * intent, then logs in over HTTP with the stored phone and hashed password, showing a login dialog
 * if either value is missing or the login fails. It then opens a UDP socket to the host and port
 * in resources and starts the receive thread. Sending is blocked until login() sets loggedIn and
 * phoneUid. Both outgoing and incoming text ends up in one growing HTML string that is reloaded
 * into the WebView on every append.
 */
package selnotia.basic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import selnotia.codec.StringCodec;
import selnotia.db.SelnotiaDbHelper;
import selnotia.net.HttpJsonGetter;
import selnotia.net.HttpUtil;
import selnotia.util.DateUtil;
import selnotia.util.FormatValidators;
import selnotia.util.Md5Utils;
import selnotia.huashuo.R;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;

import org.json.JSONObject;

public class UdpImActivity extends Activity {

	public static String TAG = "ImActivity-TAG";

	protected Intent intent = null;
	protected WebView webView = null;
	/**
	 * htmlHead plus the accumulated htmlBody is reloaded in full on each append, so the page grows
	 * by one div per message.
	 */
	protected String htmlHead = "<html><body>";
	protected String htmlBody = "<div style='width:100%;text-align:left'>您好啊，有什么需要帮助的？</div>";

	protected EditText msgInput = null;

	SelnotiaDbHelper prefs = null;
	
	View loginView = null;
	AlertDialog loginDialog = null;
	
	TextView phoneView;
	TextView pwdView;
	Button loginButton;
	Button registButton;
	
	String phone, password;
	String shopId = null;
	String phoneUid = null;
	/**
	 * Set only by a successful login(); sendMessage refuses to send while it is false.
	 */
	boolean loggedIn = false;
	InetSocketAddress serverAddress = null;
	DatagramSocket socket = null;

	/**
	 * Created with the activity but started only at the end of onCreate, after the socket and
	 * server address are ready.
	 */
	ReceiveThread receiveThread = new ReceiveThread(this);
	
	/**
	 * Sends phone and pwd as GET query parameters to the login URL. pwd is already an MD5 hex
	 * value, either from attemptLogin or read back from storage. Success needs a non-null reply
	 * with ret true. Any JSON exception, such as a missing phone_uid, is logged and returns false.
	 */
	private boolean login(){
		boolean ret = false;
		HttpUtil httpHelper = new HttpUtil(UdpImActivity.this);
		String url = httpHelper.buildUrl(R.string.phone_user_login_url);
		url += "?phone="+phone+"&pwd="+password;
		JSONObject jobj = HttpJsonGetter.getJson(url);
		try{
			if(jobj != null && jobj.getBoolean("ret")){
				Toast.makeText(UdpImActivity.this, "登录成功！", Toast.LENGTH_SHORT).show();
				// The hash is what gets stored, so onCreate can pass the stored value straight to
				// login() on the next start.
				prefs.insertSystemInfo("user-phone", phone, "");
				prefs.insertSystemInfo("user-pwd", password, "");
				
				phoneUid = jobj.getString("phone_uid");
				loggedIn = true;
				ret = true;
			}else{
				// With no reply at all the reason suffix is empty.
				String info = jobj!=null ? "原因："+jobj.getString("msg") : "";
				Toast.makeText(UdpImActivity.this, "登录默认用户失败！"+info, Toast.LENGTH_SHORT).show();
			}
		}catch(Exception e){
			Log.d(TAG, ""+e.getLocalizedMessage());
		}
		
		return ret;
	}

	/**
	 * A null align does nothing. A null msg becomes empty and is HTML-encoded, so message text
	 * cannot add markup. "left" gets a leading timestamp in black; any other align gets a trailing
	 * timestamp in blue. For example, "hi" with "right" becomes "hi[time]". The input box is
	 * cleared even when the message came from the server.
	 */
	final void appendMessage(String msg, String align) {
		if(align != null){
			String message = TextUtils.htmlEncode(msg == null ? "" : msg);
			String timeStamp = "["+DateUtil.getCurrentTime()+"]";
			
			if(align.equals("left"))
				message = timeStamp + message;
			else 
				message = message + timeStamp;
		
			String color = "#000000";
			if(align.equals("left"))
				color = "#000000";
			else
				color = "blue";
		
			htmlBody += "<div style='width:100%;text-align:" + align + ";color:"+color+"'>" + message + "</div>";
			webView.loadDataWithBaseURL(null, htmlHead + htmlBody, "text/html", "utf-8", null);
			msgInput.setText("");
		}
	}

	/**
	 * Validates the dialog fields in order, phone first and then password, and toasts only the
	 * first failure. login() runs only when both checks pass.
	 */
	final boolean attemptLogin() {
		boolean ret = false;
		phone = phoneView.getText().toString();
		password = pwdView.getText().toString();
		
		if (phone == null || !FormatValidators.isPhoneNumber(phone)) 
			Toast.makeText(UdpImActivity.this, "手机号码格式不正确！", Toast.LENGTH_SHORT).show();
		else if (password == null || !FormatValidators.isValidTitle(password)) 
			Toast.makeText(UdpImActivity.this, "密码格式不正确！", Toast.LENGTH_SHORT).show();
		else {
			// Hashed before login() so that the sent value and the stored value are the same hex
			// string.
			password = Md5Utils.md5Hex(password);
			ret = login();
		}
		
		return ret;
	}

	/**
	 * Builds a JSON packet from the message, phoneUid, shopId and kind "shop_im". A null shopId is
	 * sent as the text "null" because of the string concatenation. The datagram is sent on the
	 * calling thread. Any exception, including a null socket or address left by a failed setup,
	 * shows a toast and returns false.
	 */
	final boolean sendMessage(String msg) {
		boolean ret = false;
		if(! loggedIn){
			Toast.makeText(UdpImActivity.this, "尚未登录小秘书帐号，请先登录", Toast.LENGTH_SHORT).show();
		}else{
			try{
				JSONObject obj = new JSONObject();
				obj.put("msg", msg);
				obj.put("phone_uid", phoneUid);
				obj.put("shop_id", ""+shopId);
				obj.put("kind", "shop_im");
	
				byte []  datas = StringCodec.encode(obj.toString());
				DatagramPacket packet=new DatagramPacket(datas, datas.length, serverAddress);
				socket.send(packet);
				ret = true;
			}catch(Exception e){
				Toast.makeText(UdpImActivity.this, "发送失败，原因：系统繁忙！", Toast.LENGTH_SHORT).show();
				Log.d(TAG, ""+e.getLocalizedMessage());
			}
		}
		return ret;
	}
	
	/**
	 * Ignores null input and parses the text as JSON. Only kind "shop_im" is shown, left-aligned;
	 * other kinds are dropped silently, and malformed JSON is only logged.
	 */
	final void handleMessage(String msg){
		if(msg != null){
			try{
				JSONObject obj = new JSONObject(msg);
				String kind = obj.getString("kind");
				if(kind != null && kind.equals("shop_im"))
					appendMessage(obj.getString("msg"), "left");
			}catch(Exception e){
				Log.d(TAG, ""+e.getLocalizedMessage());
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.im_main);
		
		intent = getIntent();
		// May be null when the extra is absent.
		shopId = intent.getStringExtra("shop_id");

		msgInput = (EditText) findViewById(R.id.editMsg);

		webView = (WebView) findViewById(R.id.webView);
		webView.loadDataWithBaseURL(null, htmlHead + htmlBody, "text/html", "utf-8", null);

		prefs = new SelnotiaDbHelper(this);
		
		findViewById(R.id.sendMsg).setOnClickListener(new SendClickListener(UdpImActivity.this));

		phone = prefs.getSystemInfoValue("user-phone");
		password = prefs.getSystemInfoValue("user-pwd");
		// Short-circuit: login() is tried only when both stored values exist.
		if(phone==null || password==null || ! login()){
			loginDialog = new AlertDialog.Builder(UdpImActivity.this).create();
			loginView = LayoutInflater.from(UdpImActivity.this).inflate(R.layout.user_login, null);
			
			phoneView = (TextView)loginView.findViewById(R.id.phone);
			pwdView = (TextView)loginView.findViewById(R.id.pwd);

			loginButton = (Button)loginView.findViewById(R.id.login_btn);
			registButton = (Button)loginView.findViewById(R.id.regist_btn);
			
			loginButton.setOnClickListener(new DismissClickListener(UdpImActivity.this));
			registButton.setOnClickListener(new RegisterClickListener(UdpImActivity.this));
			
			// The password box starts empty because only the hash is stored.
			phoneView.setText(phone==null ? "" : phone);
			pwdView.setText("");
				
			loginDialog.setTitle(getResources().getString(R.string.login_user_tip));
			loginDialog.setView(loginView);
			loginDialog.show();
		}
		
		try{
			// DatagramSocket() binds to any free local port. A bad port string throws here, which
			// leaves serverAddress null and the receive thread unstarted.
			socket=new DatagramSocket();
			socket.setReuseAddress(true);
			String host = getResources().getString(R.string.udp_service_host);
			int port = Integer.parseInt(getResources().getString(R.string.udp_service_port));
			serverAddress = new InetSocketAddress(host, port);
			receiveThread.start();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// closing the socket ends ReceiveThread's loop
		if(socket != null)
			socket.close();
		super.onDestroy();
	}
}
