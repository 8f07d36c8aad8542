/*
 * Drives AlarmService under Robolectric with a shifted default time zone, so the local clock reads
 * Tuesday 07:30. Alarms are armed by writing the same AlarmClock_PREF keys the settings screen
 * writes. Each case saves settings with save and starts the service with start, then checks the
 * Alarm activity start, the notification with id 1, or both; fires chains those three steps.
 * Before checking that a later preference edit took effect, a test idles the main looper for six
 * seconds. The @After step must put back the zone that was captured when the test instance was
 * built.
 */
package web3.Program.Clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import java.time.Duration;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The poller on settings saved as SetActivity saves them. */
@RunWith(RobolectricTestRunner.class)
public class AlarmServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences("AlarmClock_PREF", Context.MODE_PRIVATE);
	private final NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	private final TimeZone zone = TimeZone.getDefault();
	private Calendar today;

	/** Robolectric leaves the wall clock real: a time zone puts it at 07:30:00 on this week's weekday. */
	private void clockAt(int weekday) {
		// Setting DAY_OF_WEEK stays within the current week, so the target lies at most seven days
		// (604,800,000 ms) from now, well inside the int range the cast needs.
		Calendar at = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		at.set(Calendar.DAY_OF_WEEK, weekday);
		at.set(Calendar.HOUR_OF_DAY, 7);
		at.set(Calendar.MINUTE, 30);
		at.set(Calendar.SECOND, 0);
		at.set(Calendar.MILLISECOND, 0);
		// A zone whose raw offset is the gap between that UTC instant and now makes local time
		// read 07:30 on the chosen weekday; the gap may be negative.
		TimeZone.setDefault(new SimpleTimeZone((int) (at.getTimeInMillis() - System.currentTimeMillis()), "alarm"));
		// Taken right after the zone change, so it reads 07:30 plus the few milliseconds since the
		// offset was computed.
		today = Calendar.getInstance();
	}

	@Before
	public void tuesdayMorning() {
		clockAt(Calendar.TUESDAY);
	}

	@After
	public void realZone() {
		TimeZone.setDefault(zone);
	}

	/** Arms an alarm at 07:MM on the date that is some days from today, with the given weekday (1 is Sunday). */
	private Calendar save(int minute, int days, int week, boolean repeat, int style) {
		// Cloned so that adding days never moves today, which later saves in the same test reuse.
		Calendar date = (Calendar) today.clone();
		date.add(Calendar.DAY_OF_MONTH, days);
		// MONTH is stored 0-based, as Calendar gives it, and commit writes synchronously, so the
		// values are there when the service reads them.
		prefs.edit().putInt("AlarmClock_HOUR", 7).putInt("AlarmClock_MINUTE", minute)
				.putInt("AlarmClock_YEAR", date.get(Calendar.YEAR)).putInt("AlarmClock_MONTH", date.get(Calendar.MONTH))
				.putInt("AlarmClock_DAY", date.get(Calendar.DAY_OF_MONTH)).putInt("AlarmClock_WEEK", week)
				.putBoolean("AlarmClock_REPEAT", repeat).putInt("AlarmClock_REPEAT_STYLE01", style).putBoolean("AlarmClock_START", true).commit();
		return date;
	}

	private ServiceController<AlarmService> start() {
		// Flags are 0 and the start id is 1; idle runs the tasks queued on the main looper without
		// advancing the clock, so the service's first check is done when start returns.
		ServiceController<AlarmService> service = Robolectric.buildService(AlarmService.class).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		return service;
	}

	private boolean alarmStarted() {
		// getNextStartedActivity removes the intent it returns, so each start is seen once; with
		// none left the result is null and this gives false.
		Intent started = shadowOf(app).getNextStartedActivity();
		return started != null && started.getComponent().getClassName().equals(Alarm.class.getName());
	}

	private boolean fires(int minute, int days, int week, boolean repeat, int style) {
		save(minute, days, week, repeat, style);
		start();
		return alarmStarted();
	}

	@Test
	public void notificationShowsTheArmedAlarmAndGoesWhenDisarmed() throws Exception {
		// Nine days after Tuesday is next week's Thursday, and weekday 5 is Thursday, so this
		// one-shot lies in the future and only the notification appears.
		Calendar date = save(45, 9, 5, false, 1);
		start();
		Notification notice = shadowOf(notices).getNotification(1);
		assertEquals(R.drawable.icon, notice.icon);
		assertEquals(app.getString(R.string.app_name), notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// The text joins the time, five spaces and the date as yyyy-MM-dd, with one added to the
		// 0-based month.
		assertEquals(app.getString(R.string.starttime) + "07:45     " + app.getString(R.string.startstyel)
				+ String.format("%d-%02d-%02d", date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH)),
				notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		notice.contentIntent.send();
		assertEquals(Clock.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// Switching to repeat style 3 replaces the date with the workday label once the service
		// has re-read the settings.
		prefs.edit().putBoolean("AlarmClock_REPEAT", true).putInt("AlarmClock_REPEAT_STYLE01", 3).commit();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(app.getString(R.string.starttime) + "07:45     " + app.getString(R.string.startstyel) + app.getString(R.string.set_workdayrepeat),
				shadowOf(notices).getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// Disarming removes notice 1 on a later check.
		prefs.edit().putBoolean("AlarmClock_START", false).commit();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertNull(shadowOf(notices).getNotification(1));
	}

	@Test
	public void oneShotFiresOnceAtTheSavedMinuteAndStops() {
		// Day offset 0 and weekday 3 (Tuesday) at minute 30 match the shifted clock exactly.
		save(30, 0, 3, false, 1);
		ServiceController<AlarmService> service = start();
		assertTrue(alarmStarted());
		// A one-shot that fired stops the service, and six more seconds start no second Alarm.
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertFalse(alarmStarted());

		// once destroyed the service polls no more, so it posts no notice again
		service.destroy();
		// Clearing all notices first means any notice 1 seen afterwards was posted after destroy.
		notices.cancelAll();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertNull(shadowOf(notices).getNotification(1));
	}

	@Test
	public void firesOnlyOnTheDaysOfItsStyle() {
		// Each case starts a fresh service on the Tuesday 07:30 clock: a one-shot for tomorrow and
		// a one-shot a minute late both stay silent.
		assertFalse(fires(30, 1, 4, false, 1));
		assertFalse(fires(31, 0, 3, false, 1));
		// Style 1 fires although the date is three days away and weekday 1 is Sunday, so it
		// ignores both; only a wrong minute stops it.
		assertTrue(fires(30, 3, 1, true, 1));
		assertFalse(fires(31, 3, 1, true, 1));
		// Style 2 fires only when the stored weekday equals today's: 3 is Tuesday, 4 is Wednesday.
		assertTrue(fires(30, 3, 3, true, 2));
		assertFalse(fires(30, 3, 4, true, 2));
		// Style 3 fires on Tuesday whatever weekday is stored, but not once the clock is moved to
		// Saturday.
		assertTrue(fires(30, 3, 1, true, 3));
		// This shifts the zone again mid-test; realZone still restores the original one.
		clockAt(Calendar.SATURDAY);
		assertFalse(fires(30, 3, 1, true, 3));
	}
}
