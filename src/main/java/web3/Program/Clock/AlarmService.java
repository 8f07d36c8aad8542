/*
 * Runs in the background and checks every 6 s whether the saved alarm is due, reposting its own
 * check through a Handler. Each check reloads the settings from AlarmClock_PREF, posts or cancels
 * an ongoing notification that describes the alarm, and compares the current calendar fields with
 * the saved ones. A match starts the Alarm activity in a new task. The active flag blocks a second
 * launch within the same minute, and a one-shot alarm also stops the service.
 */
package web3.Program.Clock;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;

import java.util.Calendar;

public class AlarmService extends Service
{
	private Handler handler = new Handler();
	/**
	 * Set to true by a launch and reset once the current minute differs from the saved minute.
	 */
	private Boolean active = false;
	private static final String PREF_MINUTE="AlarmClock_MINUTE";
	private static final String PREF_HOUR="AlarmClock_HOUR";
	private static final String PREF_YEAR="AlarmClock_YEAR";
	private static final String PREF_MONTH="AlarmClock_MONTH";
	private static final String PREF_DAY="AlarmClock_DAY";
	private static final String PREF_WEEK="AlarmClock_WEEK";
	private static final String PREF_REPEAT="AlarmClock_REPEAT";
	private static final String PREF_REPEAT_STYLE="AlarmClock_REPEAT_STYLE01";
	private static final String PREF_START="AlarmClock_START";
	private static final String PREF="AlarmClock_PREF";
	
	private static final int NOTIFICATION_ID = 1;
	private NotificationManager NMAlarmManager = null;
	private Notification NMAlarm = null;
	
	private int userHour;  
    private int userMinute;
	private int userYear;
	private int userMonth;
	private int userDay;
	private int userWeek;
    private Boolean userRepeat;
	private int userRepeatStyle;  
	private Boolean userStart;
	
	private int nowYear;
	private int nowMonth;
	private int nowDay;
	private int nowHour;
	private int nowMinute;
	private int nowWeek;
	private Calendar nowcalendar=null;
	
    
    public IBinder onBind(Intent intent)
    {
    	return null;
   	}
   	/**
   	 * Each start posts the check once, and the check then keeps reposting itself.
   	 */
   	public void  onStart(Intent intent,int startID)
   	{	
   		handler.post(updateThread);    	
	   	super.onStart(intent, startID);
	}
   	public void onDestroy()
   	{
   		// Without this the poll would go on reposting itself after stopSelf.
   		handler.removeCallbacks(updateThread);
   		super.onDestroy();
   	}
    // polls the saved alarm settings every 6 s and fires the alarm when due
    Runnable updateThread=new Runnable()
    {
    	public void run()
    	{
    		PullSet();
    		// Called on every poll, so the notification is reposted with fresh settings every 6 s.
    		SetNM();
    		
    		nowcalendar=Calendar.getInstance();
    		nowYear=nowcalendar.get(Calendar.YEAR);
    		// Calendar.MONTH counts from 0, so the saved month is compared as stored; the
    		// notification adds 1 only for display.
    		nowMonth=nowcalendar.get(Calendar.MONTH);
    		nowDay=nowcalendar.get(Calendar.DAY_OF_MONTH);
    		nowHour=nowcalendar.get(Calendar.HOUR_OF_DAY);
    		nowMinute=nowcalendar.get(Calendar.MINUTE);
    		// DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so the saved week value matches
    		// only if it uses that scale.
    		nowWeek=nowcalendar.get(Calendar.DAY_OF_WEEK);
    		
    		// Nothing is checked while the alarm is switched off or after a launch has already
    		// happened this minute.
    		if(userStart&&!active)
    		{
    			if(!userRepeat)
    			{
    					if(
    					userYear==nowYear&&
    					userMonth==nowMonth&&
    					userDay==nowDay&&
    					userHour==nowHour&&
    					userMinute==nowMinute)
    					
    					{
    						StartAlarm();
    						// The repost at the end of this run still happens; the removeCallbacks
    						// in onDestroy is what ends the loop.
    						stopSelf();
    					}
    			}
    			else
    			switch(userRepeatStyle)
    			{
    				case 1:
    					if(
    					userHour==nowHour &&
    					userMinute==nowMinute)
    					
    					{
    						StartAlarm();
    					}
    					break;
    				case 2:
    					if(
    					userWeek==nowWeek &&
    					userHour==nowHour &&
    					userMinute==nowMinute)
    					{
    						StartAlarm();
    					}
    					break;
    				case 3:
    					// Monday to Friday
    					if(
    					userHour==nowHour &&
    					userMinute==nowMinute && 
    					(nowWeek==Calendar.MONDAY || nowWeek==Calendar.TUESDAY || nowWeek==Calendar.WEDNESDAY || nowWeek==Calendar.THURSDAY || nowWeek==Calendar.FRIDAY))
    					{
    						StartAlarm();
    					}
    					break;
    			}
    		}
			// Compares against the saved minute rather than the launch time. Once the clock leaves
			// the alarm minute, active resets, so the alarm can fire on the next day or week.
			if(userMinute!=nowMinute)
        	   	active=false;

			
    		// At 6 s intervals the alarm minute is checked about ten times, which is why the
    		// active flag is needed.
    		handler.postDelayed(updateThread, 6000);
    	}    		
    };
    private void PullSet()
	{
		SharedPreferences settings = getSharedPreferences(PREF, MODE_PRIVATE);
		userHour=settings.getInt(PREF_HOUR, 0);
        userMinute=settings.getInt(PREF_MINUTE, 0);
		userYear=settings.getInt(PREF_YEAR, 0);
		userMonth=settings.getInt(PREF_MONTH, 0);
		userDay=settings.getInt(PREF_DAY, 0);
		userWeek=settings.getInt(PREF_WEEK, 0);
		userRepeat=settings.getBoolean(PREF_REPEAT, false);		
		userRepeatStyle=settings.getInt(PREF_REPEAT_STYLE, 0);	
		userStart=settings.getBoolean(PREF_START, false);
	}
    /**
     * FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a service context.
     */
    private void StartAlarm()
	{
		Intent ActivityIntent = new Intent(AlarmService.this,Alarm.class);
		ActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(ActivityIntent);	
		active=true;
	}
    /**
     * Builds a notification the user can't clear; tapping it opens Clock. It shows the alarm time
     * plus either the repeat style or the date as year-month-day, and for a style outside 1 to 3
     * it shows only the time.
     */
    private void SetNM()
	{
		NMAlarmManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		if(userStart)
		{
			String StyleText="";			
			if(userRepeat)
			{
				System.out.println("Style" + userRepeatStyle);
				switch(userRepeatStyle)
				{
				case 1:
					StyleText=getString(R.string.startstyel)+getString(R.string.set_dayrepeat);
					break;
				case 2:
					StyleText=getString(R.string.startstyel)+getString(R.string.set_weekrepeat);
					break;
				case 3:
					StyleText=getString(R.string.startstyel)+getString(R.string.set_workdayrepeat);
					break;
				}
			}
			else
			{
				StyleText=getString(R.string.startstyel)+userYear+"-"+Pad(userMonth+1)+"-"+Pad(userDay);
			}
			Intent intent = new Intent(this,Clock.class);
			String AppName=getString(R.string.app_name);
			
			NMAlarm = new Notification(R.drawable.icon,AppName,System.currentTimeMillis());
			NMAlarm.flags =  Notification.FLAG_NO_CLEAR;
			String AppString=getString(R.string.starttime)+Pad(userHour)+":"+Pad(userMinute)+ "     " + StyleText;
			NMAlarm.setLatestEventInfo(this,AppName,AppString,PendingIntent.getActivity(getBaseContext(),0,intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),0));
			NMAlarmManager.notify(NOTIFICATION_ID, NMAlarm);
		}else
		{
			NMAlarmManager.cancel(NOTIFICATION_ID);
		}
	}
	/**
	 * Zero-pads to two digits: 7 gives "07" and 12 gives "12".
	 */
	private static String Pad(int c)
	{
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}  	
}
