/*
 * A timer task that calls PlanAlarmService.backupData with the owning service each time the timer
 * fires.
 */
package selnotia.basic;

import android.util.Log;

import java.util.TimerTask;

final class BackupTask extends TimerTask{
	
	PlanAlarmService ownerService = null;
	
	BackupTask(PlanAlarmService owner) {
		this.ownerService = owner;
	}
	
	public void run(){
		Log.d(PlanAlarmService.logTag,"into BackupTask-run");
   		PlanAlarmService.backupData(ownerService);
	}
}
