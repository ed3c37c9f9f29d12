/*
 * Runs on a Timer thread. It loads the plans due at the current date-time string from planDb and
 * posts one status-bar notification for each plan. It then writes each plan's next alarm time
 * according to its dup_style. The service object supplies the database, the notification, the
 * pending intent and the id counter, and this task changes all of them in place. Because of that,
 * the one shared notification is set up again for each plan before each notify call.
 */
package selnotia.basic;

import android.util.Log;

import selnotia.db.SelnotiaDbHelper;
import selnotia.util.DateUtil;
import selnotia.util.ObjectStore;

import java.util.Calendar;
import java.util.Date;
import java.util.TimerTask;
import java.util.Vector;

final class AlarmTask extends TimerTask{
    Vector alarmList = null;
    PlanAlarmService planAlarmService;
    
    AlarmTask(PlanAlarmService planAlarmService){
        super();
        this.planAlarmService = planAlarmService;
    }

    public void run() {
        ObjectStore tmpOs = null;
        int tmpIntId;
        int dupStyle;
        Date today = null;
        Date retTime = null;
        boolean bRet = true;

        // The time is read once and serves as both the query key and the base for every next-time
        // calculation. All plans in one run therefore reschedule from the same instant, not from
        // their own stored time.
        String nowDate = DateUtil.getCurrentDateTime();
        today = DateUtil.parseDateTime(nowDate);
        
        alarmList = planAlarmService.planDb.getPlansAt(nowDate);

        if(null == alarmList || 0 == alarmList.size()){
            Log.e(PlanAlarmService.logTag, "nowPlanList is NULL!");
        }
        else{
            String eventContent = null;
            String eventNoticeStr = null;
            
            for (int i = 0; i < alarmList.size(); i++) {
                tmpOs = (ObjectStore) alarmList.get(i);
                eventContent = tmpOs.getString("content");
                // id and dup_style are unboxed from Integer. A missing value, or one stored as
                // another type, throws out of run, and an uncaught exception stops the Timer from
                // running any further tasks.
                tmpIntId = (Integer)tmpOs.get("id");
                dupStyle = (Integer)tmpOs.get("dup_style");
                
                eventNoticeStr = eventContent;
                eventNoticeStr = SelnotiaDbHelper.trimToDisplayWidth(eventNoticeStr);
                
                // setLatestEventInfo below reads planAlarmService.pendingIntent, so this call
                // comes first for the current plan id.
                planAlarmService.buildPendingIntent(tmpIntId);

                planAlarmService.notification.setLatestEventInfo(planAlarmService.getApplicationContext(), "日程提醒：" 
                        + eventNoticeStr, eventContent,planAlarmService.pendingIntent);
                      
                planAlarmService.notification.tickerText = "日程提醒：" + eventNoticeStr;
                
                // Notification ids cycle 1, 2, …, 999, 0. For example, 999 becomes (999+1)%1000 =
                // 0, so the 1001st alarm reuses an id and replaces the earlier notification with
                // that id.
                planAlarmService.pollInterval = (planAlarmService.pollInterval + 1)%1000;
                planAlarmService.notificationManager.notify(planAlarmService.pollInterval, planAlarmService.notification);
                
                //Update next alarm time.
                switch (dupStyle){
                    // dup_style 0 retires the plan by writing "0" as its next time.
                    case 0:
                        bRet = planAlarmService.planDb.updateNextTime(tmpIntId,"0");
                        retTime = null;
                        break;
                    // 1 adds one day to now and 2 adds seven days, both formatted back into the
                    // stored date-time string.
                    case 1:
                        retTime = DateUtil.addDays(today, 1);
                        bRet = planAlarmService.planDb.updateNextTime(tmpIntId,DateUtil.formatDateTime(retTime));
                        break;
                    case 2:
                        retTime = DateUtil.addDays(today, 7);
                        bRet = planAlarmService.planDb.updateNextTime(tmpIntId,DateUtil.formatDateTime(retTime));
                        break;
                    case 3:
                        // Calendar is lenient by default. MONTH+1 past December rolls into the
                        // next year, and a day number past the end of next month rolls forward
                        // into the month after it.
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(today);
                            
                        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 1);
                        retTime = calendar.getTime();
                        bRet = planAlarmService.planDb.updateNextTime(tmpIntId,DateUtil.formatDateTime(retTime));
                        break;
                    case 4:
                        // The year step is lenient as well, so a leap day plus one year lands on
                        // the first of March.
                        Calendar calendar1 = Calendar.getInstance();
                        calendar1.setTime(today);
                        calendar1.set(Calendar.YEAR, calendar1.get(Calendar.YEAR) + 1);
                        retTime = calendar1.getTime();
                        bRet = planAlarmService.planDb.updateNextTime(tmpIntId,DateUtil.formatDateTime(retTime));
                        break;
                    // Any other dup_style leaves the stored time unchanged and sets bRet false, so
                    // the failure is logged below.
                    default:
                        Log.e(PlanAlarmService.logTag, "Error dupStyle:" + dupStyle);
                        retTime = null;
                        bRet = false;
                }
                
                Log.d(PlanAlarmService.logTag, "update-bRet:" + bRet + " dupStyle:" + dupStyle
                        + " last-alarm-time:" + today + "  next-alarm-time:" + retTime);

                if (bRet == false) {
                    Log.e(PlanAlarmService.logTag, "updateNextTime failed! dupStyle:" + dupStyle
                            + " last-alarm-time:" + today + "  next-alarm-time:" + retTime);
                }
            }
        }

        Log.d("dbg", "AlarmTask-------------------: at:"
                + DateUtil.getCurrentDateTime());
    }
}
