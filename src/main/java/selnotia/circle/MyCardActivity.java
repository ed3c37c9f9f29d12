/*
 * Shows and edits the signed-in user's contact card. onCreate first fills the views from a JSON
 * copy cached in dbHelper under "mycard_info:"+udid, then posts a query. onQueryResult reads the
 * reply from queryResult, caches it under that key and binds it through onJsonLoaded. saveCard
 * needs checkLogin to pass, copies the views into the string fields, checks them in a fixed order
 * and posts them. onSaveResult reads saveResult and closes the screen with RESULT_OK on success.
 */
package selnotia.circle;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import selnotia.basic.SelnotiaBaseActivity;
import selnotia.net.AsyncHttpClient;
import selnotia.util.TextUtils;
import selnotia.widget.TitleLayout;
import selnotia.huashuo.R;

import org.json.JSONObject;

public class MyCardActivity extends SelnotiaBaseActivity {
	public static String logTag = "MyCardActivity-TAG";

	/**
	 * Views and strings are paired field by field: onJsonLoaded writes the strings into the views,
	 * and saveCard reads the views back into the strings.
	 */
	TextView nameView, phoneView, shortNumView, qqView, emailView, homeAddrView, descView;
	String name=null,phone=null,shortNum=null,qq=null, email=null, homeAddr=null, desc=null;
	View saveButton = null;
	/**
	 * Set from the "user_start" intent extra; when true, onCreate swaps the bg_area background for
	 * the white drawable.
	 */
	boolean userStart = false;
	TitleLayout titleLayout = null;
	View.OnClickListener titleListener = new MyCardReloadClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.my_card);

		userStart = getIntent().getBooleanExtra("user_start", false);

		if(userStart){
			View rl = findViewById(R.id.bg_area);
			rl.setBackgroundResource(R.drawable.white);
		}

		titleLayout = (TitleLayout)findViewById(R.id.title_area);
		titleLayout.setTitleText("我的名片");
		titleLayout.setRefreshClickListener(titleListener);
		titleLayout.setButtonVisibility(true, false, true);


		nameView = (TextView)findViewById(R.id.name);
		phoneView = (TextView)findViewById(R.id.phone);
		shortNumView = (TextView)findViewById(R.id.short_num);
		qqView = (TextView)findViewById(R.id.qq);
		emailView = (TextView)findViewById(R.id.email);
		homeAddrView = (TextView)findViewById(R.id.home_addr);
		descView = (TextView)findViewById(R.id.desc);
		saveButton = findViewById(R.id.save_mycard);
		saveButton.setOnClickListener(new MyCardSaveClickListener(this));

		// Shows the last successfully queried card at once, before the network reply arrives; a
		// bad cached string is only logged, and the views keep their layout text.
		String cardInfo = dbHelper.getSystemInfoValue("mycard_info:"+udid);

		if( cardInfo != null ){
			try{
				JSONObject jo = new JSONObject(cardInfo);
				onJsonLoaded(jo);
			}catch( Exception ex ){
				Log.d(logTag, ex.getLocalizedMessage()+"");
			}
		}

		// queryCard posts the card query. It runs before checkLogin, so the query uses the
		// same udid as the cache read.
		queryCard();
		checkLogin();
	}

	/**
	 * getString throws on the first missing key, so the fields after it keep their previous
	 * values; for example, without "qq", the fields qq, email, homeAddr and desc stay as they
	 * were. Nulls then become "", so the views never show the "null" that ""+null would give.
	 */
	private void onJsonLoaded(JSONObject jo){
		if(jo !=null){
			try{
				name = jo.getString("name");
				phone = jo.getString("phone");
				shortNum = jo.getString("short_num");
				qq = jo.getString("qq");
				email = jo.getString("email");
				homeAddr = jo.getString("home_addr");
				desc = jo.getString("desc");
			}catch(Exception ex){
				Log.d(logTag, ex.getLocalizedMessage()+"");
			}
			name = name == null ? "" : name;
			phone = phone == null ? "" : phone;
			shortNum = shortNum == null ? "" : shortNum;
			qq = qq == null ? "" : qq;
			email = email == null ? "" : email;
			homeAddr = homeAddr == null ? "" : homeAddr;
			desc = desc == null ? "" : desc;
			nameView.setText(""+name);
			phoneView.setText(""+phone);
			shortNumView.setText(""+shortNum);
			qqView.setText(""+qq);
			emailView.setText(""+email);
			homeAddrView.setText(""+homeAddr);
			descView.setText(""+desc);
		}
	}

	/**
	 * Counts as logged in only when the stored login_phone equals the stored ibg_udid. The call
	 * also reloads udid from ibg_udid, and later requests send that value. On failure it shows a
	 * dialog whose button runs MyCardLoginRedirectListener, and it returns false.
	 */
	private boolean checkLogin() {
		boolean ret = false;

		String ibg_login_phone = dbHelper.getSystemInfoValue("login_phone");
		udid = dbHelper.getSystemInfoValue("ibg_udid");

		Log.d(logTag, "udid:"+ibg_login_phone+" ibg_udid:"+udid);

		if( ibg_login_phone != null && ibg_login_phone.equals(udid) ){
			ret = true;
		}else{
    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
    		AlertDialog alert = builder.setTitle("请先登录帐号")
    			.setMessage(getResources().getString(R.string.not_login_info2))
    			.setPositiveButton("确定", new MyCardLoginRedirectListener(this)).create();
    		alert.show();
		}

		return ret;
	}

	final Handler handler = new Handler();
	final Runnable updateRunnable = new MyCardQueryDoneTask(this);

	/**
	 * Set by queryCard and never cleared in this class, so each activity instance posts the query
	 * at most once.
	 */
	boolean queryStarted = false;
	JSONObject queryResult = null;
	/**
	 * When "ret" is true, the whole reply is cached as text so the next onCreate can show it.
	 * Otherwise the toast appends "msg". Because getString runs before makeText, a missing "msg"
	 * or "ret" key throws, is logged, and no toast appears.
	 */
	final void onQueryResult(){

		JSONObject jo = queryResult;

		try{
			if( jo != null && jo.getBoolean("ret") ){
				String cardInfo = jo.toString();

				dbHelper.saveSystemInfo("mycard_info:"+udid, cardInfo, "");

				onJsonLoaded(jo);
			}else{
				Toast.makeText(this, "无法获取我的名片信息！"
						+(jo!=null ? "原因："+jo.getString("msg") : ""), 
						Toast.LENGTH_SHORT).show();
			}
		}catch( Exception ex ){
			Log.d(logTag, ex.getLocalizedMessage()+"");
		}
	}

	public final void queryCard(){

		if( queryStarted )
			return;
		queryStarted = true;

		AsyncHttpClient ac = new AsyncHttpClient(dbHelper);
		ac.postByResource(R.string.query_card_info_url, new MyCardInfoCallback(this), 
			"uid", udid
		);

	}

	JSONObject saveResult = null;

	/**
	 * On success, the launching intent goes back with RESULT_OK and the screen finishes. On
	 * failure it behaves like onQueryResult: a missing "msg" key gives only a log line.
	 */
	final void onSaveResult(){
		JSONObject jo = saveResult;

		try{
			if( jo != null && jo.getBoolean("ret") ){
				Toast.makeText(MyCardActivity.this, "保存名片成功！", 
						Toast.LENGTH_SHORT).show();
				setResult(Activity.RESULT_OK, getIntent());
				finish();
			}else{
				Toast.makeText(this, "保存名片失败！"
						+(jo != null? "原因："+jo.getString("msg") : ""),
						Toast.LENGTH_SHORT).show();
			}
		}catch( Exception ex ){
			Log.d(logTag, ""+ex.getLocalizedMessage() );
		}

	}

	/**
	 * Set once a save is posted; this class never clears it, so later saveCard calls still
	 * validate and show dialogs but post nothing.
	 */
	boolean saving = false;
	/**
	 * Without a login, nothing happens beyond checkLogin's dialog. Checks run in a fixed order and
	 * only the first failing rule shows a dialog; every field is required except the short number.
	 */
	public final void saveCard(){

		boolean check_ok = true;

		if( checkLogin() ){
			name = nameView.getText().toString();
			phone = phoneView.getText().toString();
			qq = qqView.getText().toString();
			shortNum = shortNumView.getText().toString();
			email = emailView.getText().toString();
			homeAddr = homeAddrView.getText().toString();
			desc = descView.getText().toString();

			if( name == null || name.length() < 2 ){
				check_ok = false;
				new AlertDialog.Builder(this).setTitle("输入的名字过短")
					.setMessage("需为2个字符以上！")
					.setPositiveButton("确定", null)
					.create().show();
			}else if( TextUtils.countChineseChars(name) + name.length() > 32 ){
				check_ok = false;
				new AlertDialog.Builder(this).setTitle("输入的名字过长")
					.setMessage("需为32字符以内！")
					.setPositiveButton("确定", null)
					.create().show();
			}else if( phone == null || phone.equals("") ){
				check_ok = false;
				new AlertDialog.Builder(this).setTitle("手机号码不能为空")
					.setMessage("请重新输入，手机号码为11位数字")
					.setPositiveButton("确定", null)
					.create().show();
			}else if( phone == null || !phone.matches("\\d{5,24}") ){
				check_ok = false;
				new AlertDialog.Builder(this).setTitle("手机号码格式不正确")
					.setMessage("请重新输入，手机号码为11位数字")
					.setPositiveButton("确定", null)
					.create().show();
			}else if( (shortNum != null && shortNum.equals("")? null : shortNum)
						!= null && (shortNum==null || !shortNum.matches("\\d{3,12}")) ){
				check_ok = false;
				new AlertDialog.Builder(this).setTitle("短号格式不正确")
					.setMessage("请重新输入，应该为3-12位数字！")
					.setPositiveButton("确定", null)
					.create().show();
			}else if( qq == null || !qq.matches("\\d{5,12}") ){
				check_ok = false;
				new AlertDialog.Builder(this).setTitle("QQ号码格式不正确")
					.setMessage("请重新输入，应该为5位以上的整数！")
					.setPositiveButton("确定", null)
					.create().show();
			}else if( email==null || email.equals("") ){
				check_ok = false;
				new AlertDialog.Builder(this).setTitle("电子邮箱不能为空")
					.setMessage("请重新输入，格式为：XX@YY.ZZ")
					.setPositiveButton("确定", null)
					.create().show();
			}else if( email==null || !email.matches("\\w+@\\w+\\.\\w+") ){
				check_ok = false;
				new AlertDialog.Builder(this).setTitle("输入的邮箱格式不正确")
					.setMessage("请重新输入，格式为：XX@YY.ZZ")
					.setPositiveButton("确定", null)
					.create().show();
			}else if( homeAddr == null || homeAddr.equals("") ){
				check_ok = false;
				new AlertDialog.Builder(this).setTitle("家乡不能为空")
					.setMessage("请重新输入您的家乡地址！")
					.setPositiveButton("确定", null)
					.create().show();
			}else if( TextUtils.countChineseChars(homeAddr) + homeAddr.length() > 128 ){
				check_ok = false;
				new AlertDialog.Builder(this).setTitle("家乡地址输入过长")
					.setMessage("地址长度限制在128个字符以内，请重新输入！")
					.setPositiveButton("确定", null)
					.create().show();
			}else if( desc == null || desc.length()<=0 || desc.equals("") ){
				check_ok = false;
				new AlertDialog.Builder(this).setTitle("个人介绍不能为空")
					.setMessage("别害羞，介绍一下自己！")
					.setPositiveButton("确定", null)
					.create().show();
			}

			// saving is checked only after validation, so invalid input is still reported while a
			// save is pending.
			if( check_ok && !saving ){
				saving = true;


				// An empty short number is sent as null; a non-empty one is sent exactly as typed.
				shortNum = (shortNum==null||shortNum.length()!=0) 
					? shortNum : null;

				AsyncHttpClient ac = new AsyncHttpClient(dbHelper);
				ac.postByResource(R.string.save_card_info_url, new MyCardSaveCallback(this), 
					"uid", udid,
					"name", name,
					"qq", qq,
					"phone", phone,
					"short_num", shortNum,
					"email", email,
					"home_addr", homeAddr,
					"desc", desc
				);
			}
		}
	}
}
