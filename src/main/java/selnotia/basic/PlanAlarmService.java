/*
 * Background service that keeps one alarm scheduled for the next plan and runs a periodic backup.
 * onCreate prepares PlanDb, a reusable Notification, and a backup Timer that first runs after one
 * minute and then every 12 hours. Each onStart either backs up or restores the database when its
 * extras ask for it, or queries the earliest plan time after now. If that time differs from the
 * one already scheduled, onStart replaces the alarm Timer with one that runs AlarmTask at that
 * moment. buildPendingIntent prepares the tap target that opens NewPlanActivity in notify mode for
 * one plan.
 */
package selnotia.basic;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import selnotia.db.PlanDb;
import selnotia.huashuo.R;
import selnotia.util.DateUtil;

import java.util.Date;
import java.util.Timer;

public class PlanAlarmService extends Service {
	
	protected	static	String	logTag = "PlanAlarmService-TAG";
	
	protected	Toast					toast			= null;
	protected	PlanDb					planDb			= null;
	protected 	NotificationManager 	notificationManager = null;
	protected	PendingIntent			pendingIntent 	= null;
	protected	Notification			notification 	= null;
	
	protected	Intent					alarmIntent 	= null;
	
	/**
	 * The time currently scheduled on alarmTimer; it is cleared in onStart once that time has
	 * passed.
	 */
	protected	Date				nextAlarmTime 	= null;	
	protected	Timer				alarmTimer 		= new Timer();	
	protected	Timer				periodicTimer 	= new Timer();	
	protected	int					pollInterval	= 1000;	
	
	public	static	boolean			backupData( Context context ){
		
		Log.d( logTag, "into backupData" );
		
		return( BackupTool.backupData( context ) );
	}
	
	/**
	 * Uses request code 0 with FLAG_UPDATE_CURRENT, so each call overwrites the extras of the same
	 * PendingIntent and only the latest plan id is kept.
	 */
	public	final	void			buildPendingIntent( int plan_id ){
		
		alarmIntent = new Intent( this, NewPlanActivity.class );
		
		alarmIntent.putExtra("unlock", true);
		alarmIntent.putExtra("check_passwd", true);
		alarmIntent.putExtra("edit", true);
		alarmIntent.putExtra("id", plan_id);
		alarmIntent.putExtra("notify", true);
		
		pendingIntent = PendingIntent.getActivity(	
				this.getApplicationContext(), 
				0,
				alarmIntent,
				PendingIntent.FLAG_UPDATE_CURRENT );
		
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate(){
		
		Log.d( logTag, "into onCreate" );
				
		planDb = new PlanDb(this);
		
		toast = Toast.makeText( this.getApplicationContext(), "AlarmTask:", (Toast.LENGTH_LONG) );
		
		//Notification是显示在屏幕顶部状态栏的图标	
		int icon = R.drawable.ic_launcher;		
		String StatusBarTitle = "日程提醒";
		long when = System.currentTimeMillis(); // 设置通知时间。
		
		this.notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);//通知管理器 
		
		notification = new Notification( icon, StatusBarTitle, when );		
		
		//添加notification属性
		notification.ledARGB = Color.GREEN;  
		notification.ledOffMS = 1000;  
		notification.ledOnMS = 300;   
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		
		notification.defaults |= Notification.DEFAULT_SOUND; 
		notification.defaults |= Notification.DEFAULT_VIBRATE;  
		notification.vibrate = new long[] { 0, 100, 200, 300 };// 设置震动
		
		// 1*60*1000 is 60 000 ms, and 12*60*60*1000 is 43 200 000 ms, which fits in an int.
		periodicTimer.schedule( new BackupTask(this), 1*60*1000, 12*60*60*1000 );
	}	
	
	@Override 
	public void onStart(Intent intent,int startid){
		
		// A service restarted by the system may be delivered a null intent, so there is nothing to
		// read.
		if( null == intent ){
			
			return;
		}
		
		Log.d( "dbg", "PlanAlarmService - onStart!" );		
		
		Bundle		bundle = intent != null ? intent.getExtras() : null;		
		
		//	备份数据库。
		
		if( intent.getBooleanExtra( "backup-db", false ) ){
			
			boolean retValue = backupData( this );
			
			Toast.makeText( this, getResources().getString( retValue ? R.string.backup_success : R.string.backup_failed ), Toast.LENGTH_SHORT ).show();
			
			return;
		}
		else if( intent.getBooleanExtra( "recover-db", false ) ){
			//
			//	恢复数据库。
			//
			
			Log.d( this.logTag, "into recoverData" );
			
			boolean retValue = BackupTool.recoverData( this );
			
			Toast.makeText( this, getResources().getString( retValue ? R.string.recover_success : R.string.recover_failed ), Toast.LENGTH_SHORT ).show();
			
			return;			
		}		
		
		Log.d( this.logTag, "into getNextAlarmTime" );
		
		String		nextTime = planDb.getNextPlanTime( DateUtil.getCurrentDateTime() );
		
		Log.d( this.logTag, "nextTime:"+nextTime+"   nextAlarmTime:"+nextAlarmTime );
		
		if( null != nextAlarmTime ){
			
			Log.d( this.logTag, "nextAlarmTime:"+nextAlarmTime.getTime()+"   Systemtime:"+System.currentTimeMillis() );
		}
		
		// A remembered time already in the past is dropped, so a later plan is never mistaken for
		// one already scheduled.
		nextAlarmTime = ( null != nextAlarmTime && nextAlarmTime.getTime() >= System.currentTimeMillis() ? nextAlarmTime : null );
		
		if( null != nextTime ){	//	成功获取到下次定时时间。
			
			Date	alarmTime = DateUtil.parseDateTime( nextTime );
			
			// An equal time means that alarm is already pending, so the timer is left alone.
			if( alarmTime == null || alarmTime.equals( nextAlarmTime ) ){
				
				Log.d( this.logTag, "alarmTime:"+alarmTime+" already run!" );				
			}
			else{
				
				// These branches only log; both paths fall through to rescheduling.
				if( null != nextAlarmTime && alarmTime.getTime() >= nextAlarmTime.getTime() ){
					
					if( null != nextAlarmTime && alarmTime.getTime() > nextAlarmTime.getTime() ){
						
						Log.d( this.logTag, "old plan-time:"+nextAlarmTime+" delete!" );
					}
				}
				else {
					
					Log.d( this.logTag, "new timer:"+alarmTime+" last nextTime:"+nextAlarmTime );
				}
				
				// A cancelled Timer cannot take new tasks, so a fresh one is created; the cancel
				// also drops the previously pending AlarmTask.
				alarmTimer.cancel();
				alarmTimer = new Timer();
				
				nextAlarmTime = alarmTime;
				
				alarmTimer.schedule( new AlarmTask(this), nextAlarmTime );
			}
		}
		else{	//	nextTime null 
			
			//	没有预定的。
			
			return;			
		}		
		
		return;
	}
	
	@Override
	public void onDestroy(){
		
		Log.d( logTag, "into onDestroy" );
		
		alarmTimer.cancel();
		periodicTimer.cancel();
	}
			
}
