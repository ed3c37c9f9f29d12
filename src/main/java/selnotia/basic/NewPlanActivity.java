/*
 * Screen for creating, editing or viewing one plan, depending on the "edit", "notify", "unlock"
 * and "id" extras read in onCreate. When editing, onCreate loads the plan from PlanDb and fills
 * the date, time, repeat-style spinner and content from it. savePlan checks the lock state, then
 * the content, then that the time is in the future, and only then updates or inserts the plan and
 * starts PlanAlarmService so the alarm is rescheduled. The back key auto-saves unless the screen
 * came from a notification. A Timer runs a refresh task every 10 seconds until onDestroy cancels
 * it, and the listener classes are handed this activity to work on.
 */
package selnotia.basic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import selnotia.db.PlanDb;
import selnotia.huashuo.R;
import selnotia.util.DateUtil;
import selnotia.util.ObjectStore;

import java.util.Calendar;
import java.util.Date;
import java.util.Timer;

public class NewPlanActivity extends Activity {
	
	protected	String	logTag = "NewPlanActivity-TAG";
	
	//
	//	对编辑日程的支持
	//
	
	protected	boolean	edit = false;
	
	/**
	 * Id passed in the "id" extra, used by getPlan and updatePlan; stays 0 when creating.
	 */
	protected	int		planId		= 0;
	/**
	 * Taken from the "unlock" extra; while false, savePlan writes nothing and only warns.
	 */
	protected	boolean		unlocked = false;
	/**
	 * True when opened from an alarm notification. It hides the new-plan button, leaves the save
	 * and delete buttons without click listeners, and skips the auto-save on back.
	 */
	protected	boolean		notify = false;
	
	/**
	 * Reset to false at the start of each savePlan and set to the database result only when a
	 * write is actually attempted.
	 */
	protected	boolean		saved = false;
	
	protected	final	void	refreshNowTime(){
		//
		//	刷新时间文字的函数
		//
		
		TextView	tv = (TextView)findViewById(R.id.textNowTime);
		
		String	str = this.getResources().getString( R.string.nowtime_label );
		tv.setText( str + DateUtil.getCurrentDateTime() );
	}
	
	
	//
	//	日程日期选择控件。
	//
	
	protected	TextView	planDateView;
	
	//
	//	日程时间选择控件。
	//
	
	protected	TextView	planTimeView;	
	
	//
	//	重复方式选择控件。
	//
	
	protected	String[]		dupStyles;
	
	protected	ArrayAdapter	dupStyleAdapter = null;
	
	protected	PlanDb			planDb					= null;
	
	protected	Spinner			dupStyleSpinner			= null;
	protected	EditText		contentEdit				= null;
	
	/**
	 * When autoSave is true, errors are shown as toasts; otherwise the lock and empty-content
	 * errors are shown as dialogs. The checks run in order: lock state, empty content, past time.
	 * The first one that fails returns without writing.
	 */
	protected	final	void	savePlan( boolean	autoSave ){
		//
		//	保存当前内容，并向数据库中插入一条。
		//
		
		saved	= false;
		
		String		alarm_label = this.getResources().getString( R.string.alarm );
		String		ok_label = this.getResources().getString( R.string.ok );
		
		if( true != unlocked ){
			
			if( autoSave ){
				
				Toast.makeText( this.getApplicationContext(), "请您先解锁！", Toast.LENGTH_SHORT).show();
			}
			else{
				AlertDialog.Builder	bbdr = new AlertDialog.Builder( this );	
				bbdr.setTitle( alarm_label )
					.setMessage( "请您先解锁！" )
					.setPositiveButton( ok_label, new NewPlanEmptyDialogListener(this))
					.show();
			}
			
			return;
		}
		
		String	content = contentEdit.getText().toString();			
		
		Log.d( "dbg", "plan-content:" + content );
		
		if( null == content || 0 == content.length() ){
				
			if( autoSave ){
				
				Toast.makeText( this.getApplicationContext(), "您输入的日程内容为空，保存失败！", Toast.LENGTH_SHORT).show();
			}
			else{
				String	string = this.getResources().getString(R.string.newplan_alarm);
	
				AlertDialog.Builder	bdr = new AlertDialog.Builder( this );			
				bdr.setTitle(alarm_label).setMessage( string )
					.setPositiveButton( ok_label, new NewPlanDismissDialogListener(this))
					.show();
			}			
			
			return;
		}
		
		// The views hold underlined HTML spans, but string concatenation uses only their
		// characters, so this yields the date text, a space, then the time text such as "08:05".
		String		strTime = planDateView.getText() + " " + planTimeView.getText();
		
		// A time equal to the current millisecond also counts as past.
		if( DateUtil.parseDateTime(strTime).getTime() <= System.currentTimeMillis() ){
			
			Toast.makeText( this.getApplicationContext(), "创建日程失败，日程时间不能小于当前时间！", Toast.LENGTH_LONG).show();
			return;
		}
		
		boolean bRet = false;		
		String 	plan_label	= null;
		
		String	str = dupStyleSpinner.getSelectedItem().toString();

		// Maps the selected label back to its index in plan_dup_styles; that index is what gets
		// stored. With no match the index stays 0, and with duplicate labels the last match wins.
		String[]	astr = this.getResources().getStringArray(R.array.plan_dup_styles);
		
		int	    dupStyleInt = 0;
		
		for( int i=0;i<astr.length;i++ ){
			
			if( 	(str).equals(astr[i]) ){
				
				dupStyleInt = i;
			}			
			
		}
		
		Log.d("dbg", "save----dupStyle:" + str + " dupStyleInt:"+dupStyleInt );
		
		// The parse-and-format round trip stores the time in DateUtil's canonical date-time form,
		// not the raw view text.
		strTime = DateUtil.formatDateTime( DateUtil.parseDateTime( strTime ) );
		
		Log.d("dbg", "plan-beginTime:" + strTime + " dup-style:" + str );
		
		if( edit ){
			
			// The label only changes the toast wording: "保存" for an update, "创建" for an insert.
			plan_label = "保存" ;			
			bRet = planDb.updatePlan( planId, content, strTime, dupStyleInt );
		}
		else{

			plan_label = "创建";			
			bRet = planDb.insertPlan(strTime, dupStyleInt, content);
		}
		
		saved = bRet;
		
		Log.d("dbg", "bRet:"+bRet );
		
		if(bRet ){ 
			if( autoSave ){
				
				Toast.makeText(getApplicationContext(), plan_label + "日程" + "成功！", Toast.LENGTH_SHORT).show();
			}
			else{
				
				Toast.makeText(getApplicationContext(), plan_label + "日程" + "成功！", Toast.LENGTH_SHORT).show();
			}
			
			// Starting the service after a successful write makes its onStart query the next plan
			// time again and replace the pending alarm if that time has changed.
			Intent intent = new Intent(this, PlanAlarmService.class);
	        startService(intent);
	        
		}
		else { 
			if( autoSave ){
				
				Toast.makeText(getApplicationContext(), plan_label + "日程" + "失败！", Toast.LENGTH_SHORT).show();
			}
			else{
				
				Toast.makeText(getApplicationContext(), plan_label + "日程" + "失败！", Toast.LENGTH_SHORT).show();
			}					
		}
	}
	
	/**
	 * Opens a confirmation dialog. The positive listener is given this activity, and the negative
	 * one does nothing.
	 */
	protected	final	void				confirmDelete(){
		
		String	string = this.getResources().getString(R.string.delete_note);
		
		new AlertDialog.Builder(this).setTitle( "警告" )
			.setMessage( string )
			.setPositiveButton( "确定", new NewPlanConfirmDialogListener(NewPlanActivity.this))
			.setNegativeButton( "取消", new NewPlanNoopDialogListener(this))
			.create().show();	

	}
	
	/**
	 * The save result does not stop the screen from closing: a failed auto-save shows a toast and
	 * super.onBackPressed still finishes the activity.
	 */
	@Override
	public void onBackPressed() {
		//
		//	处理返回键的功能：
		//	1、自动保存。
		//	2、生成单项事件定时器。
		//
	
		if( !notify ){
			savePlan(true);
		}
		
		super.onBackPressed();
	}
	
	protected	ObjectStore				plan = null;
	
	protected	String		content = null;
	protected	String		dupStyle = null;
	
	protected	Date		planDate = null;
	
	protected	Intent		intent = null;
	
	protected	Handler		handler = new NewPlanHandler(this);
	
	private		Timer		timer = null;
	
	/**
	 * Start-up date fields: year is the full year, month is zero-based as returned by
	 * Date.getMonth.
	 */
	int	year = 0;
	int	month = 0;
	int	day = 0;
	
	int hour = 0;
	int minute = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//	全屏显示。
		
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
		
		//	设定界面。
		
		setContentView(R.layout.new_plan);
		
		planDb = new PlanDb( this );
		
		//	
		//	读取启动参数。
		//	
		
		intent = this.getIntent();

		unlocked = intent.getBooleanExtra( "unlock", false );
		edit = intent.getBooleanExtra("edit", false);
		planId = intent.getIntExtra("id", 0);
		notify = intent.getBooleanExtra("notify", false);
		
		// If the plan no longer exists, the screen falls back to create mode so the code below
		// never reads from a null plan.
		if( edit ){
			
			plan = planDb.getPlan( planId );
			
			if( null == plan ){
				
				edit = false;
				
				Log.e( "error", "id:"+planId+" info is null!" );
			}			
		}
		
		planDateView = (TextView)this.findViewById( R.id.plan_date );
		planTimeView = (TextView)this.findViewById( R.id.plan_time );
		
		dupStyleSpinner = (Spinner)findViewById( R.id.spinner1 );
		
		contentEdit = (EditText)findViewById( R.id.editText1 );
		
		Date		date = null;
		
		if( !edit ){
			
			// A new plan defaults to this same time tomorrow.
			date = DateUtil.addDays(Calendar.getInstance().getTime(), 1);
		}
		else{
			
			// A next_time of "0" is treated as having no next occurrence, so the current time is
			// shown instead.
			if( plan.getString("next_time").equals( "0" ) ){
				
				date = Calendar.getInstance().getTime();
			}
			else{
			
				date = DateUtil.parseDateTime( plan.getString("next_time") );
			}
			
		}
		
		// Date.getYear counts years from 1900, so 124 becomes 2024.
		year = date.getYear()+1900;
		month = date.getMonth();
		day = date.getDate();
		
		hour = date.getHours();
		minute = date.getMinutes();
		
		planDateView.setText( DateUtil.formatDate(date) );
		planTimeView.setText( DateUtil.padTwoDigits(hour)+":"+DateUtil.padTwoDigits(minute) );
		
		content = ( edit ? plan.getString("content") : "" );
		// dup_style is stored as an Integer index into plan_dup_styles; new plans use index 0.
		dupStyle = ( this.getResources().getStringArray(R.array.plan_dup_styles)[ edit ? ((Integer)(plan.get("dup_style"))) : 0 ] );
		
		contentEdit.setText(content);
		
		Spinner spinner = (Spinner) findViewById(R.id.spinner1);		
		
		dupStyles = this.getResources().getStringArray(R.array.plan_dup_styles);
		
		dupStyleAdapter = new ArrayAdapter( this, android.R.layout.simple_spinner_item, dupStyles );
		
		spinner.setAdapter(dupStyleAdapter);	
		
		dupStyleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);		
		
		// No selection listener is set; the spinner value is read only when savePlan runs.
		spinner.setOnItemSelectedListener(null);
		spinner.setVisibility(View.VISIBLE);
		
		dupStyleSpinner.setSelection( edit ? ((Integer)(plan.get("dup_style"))) : 0, true );
		
		Button		plan_btn = (Button)findViewById( R.id.new_plan );		
		
		plan_btn.setOnClickListener(new NewPlanSaveClickListener(this));		
			
		if( !edit && !notify ){
		
			plan_btn.setVisibility( View.VISIBLE );
		}
		else{
			
			plan_btn.setVisibility( View.GONE );
		}
		
		
		TextView	tv	= null;
		tv = (TextView)findViewById( R.id.plan_date );
		// The underline is applied after the date and time text were set above, re-wrapping the
		// current text in <u> tags.
		tv.setText( Html.fromHtml("<u>"+tv.getText().toString()+"</u>") );
		
		tv = (TextView)findViewById( R.id.plan_time );
		tv.setText( Html.fromHtml( "<u>"+tv.getText().toString()+"</u>") );	
		
		TextView	btn_date = (TextView)findViewById( R.id.plan_date );
		TextView	btn_time = (TextView)findViewById( R.id.plan_time );		
		
		btn_date.setOnClickListener( new NewPlanDatePickerClickListener(this));
		btn_time.setOnClickListener( new NewPlanTimePickerClickListener(this));
		
		Button		btn = (Button)findViewById( R.id.saveBtn );
		
		// Click listeners are attached only outside notify mode, and visibility follows edit
		// alone, so a notification view shows these buttons but they have no click action.
		if( !notify ){
			btn.setOnClickListener( new NewPlanConfirmClickListener(this));
		}		
		
		if( edit ){
			
			btn.setVisibility( View.VISIBLE );
		}
		else{
			
			btn.setVisibility( View.GONE );
		}			
		
		btn = (Button)findViewById( R.id.delBtn );
		
		if( !notify ){
			btn.setOnClickListener( new NewPlanActionClickListener(this));
		}
		
		if( edit ){
			
			btn.setVisibility( View.VISIBLE );
		}
		else{
			
			btn.setVisibility( View.GONE );
		}		
		
		//	定时刷新当前时间
		timer = new Timer();
		// The first run happens immediately, then repeats every 10 000 ms.
		timer.schedule( new NewPlanRefreshTask(this), 0, 10*1000 );		
		
		// The title is set only for the view and edit cases; creating keeps the default title.
		if( edit && notify ){
			
			this.setTitle( this.getResources().getString( R.string.view_plan ) );
		}
		else if( edit ){

			this.setTitle( this.getResources().getString( R.string.edit_plan ) );
		}
	}
	
	@Override
	public	void			onPause(){
		
		Log.d( "dbg", "into onPause" );
		
		super.onPause();
	}	
	
	@Override
	protected	void			onDestroy(){
		
		// Cancelling stops the refresh task from running after the activity is gone.
		if( null != timer ){
			timer.cancel();
			timer = null;
		}
		
		super.onDestroy();
	}

}
