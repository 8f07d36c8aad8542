/*
 * Runs the Alarm activity, and in one case AlarmService first, under Robolectric with media
 * players and the vibrator shadowed. Preferences are prepared as SetActivity would save them.
 * Every player created is recorded in creation order, so index 0 is tone one and index 1 is tone
 * two, and every source lasts one second. The cases cover ringing until the image is tapped,
 * custom image and tone files on mounted storage, and files that fail to load or a screen that is
 * stopped, restarted and destroyed. After stop, whether AlarmClock_START stays true follows the
 * saved repeat flag.
 */
package web3.Program.Clock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.wooboo.adlib_android.WoobooAdView;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The alarm screen on settings saved as SetActivity saves them. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences("AlarmClock_PREF", Context.MODE_PRIVATE);
	private final Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
	private final List<MediaPlayer> players = new ArrayList<>();

	@Before
	public void mediaLastOneSecond() {
		// MediaInfo gives every source a 1000 ms length and no preparation delay, so a tone that
		// does not loop ends after one second of looper time.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// players fills in creation order, which the tests read as tone one and then tone two.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	@Test
	public void ringsUntilTappedThenPlaysToneTwoAndCloses() {
		prefs.edit().putInt("AlarmClock_HOUR", 7).putInt("AlarmClock_YEAR", 2026).putBoolean("AlarmClock_REPEAT", false)
				.putBoolean("AlarmClock_START", true).commit();
		// Running the service first posts notice 1, which stopping the screen is expected to
		// cancel.
		Robolectric.buildService(AlarmService.class).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notices).size());

		ActivityController<Alarm> screen = Robolectric.buildActivity(Alarm.class).setup();
		Alarm alarm = screen.get();
		RelativeLayout layout = alarm.findViewById(R.id.AlarmLayout);
		// The ad banner is added as the layout's last child.
		assertTrue(layout.getChildAt(layout.getChildCount() - 1) instanceof WoobooAdView);
		ImageView image = alarm.findViewById(R.id.ImageViewAlarmButton);
		// Width 240 is the bundled picture, used as the background when no image is chosen.
		assertEquals(240, ((BitmapDrawable) image.getBackground()).getBitmap().getWidth());

		MediaPlayer one = players.get(0), two = players.get(1);
		assertEquals(R.raw.one, shadowOf(one).getSourceResId());
		assertEquals(R.raw.two, shadowOf(two).getSourceResId());
		assertTrue(one.isPlaying());
		assertTrue(one.isLooping());
		assertTrue(shadowOf(vibrator).isVibrating());
		// The pattern waits 800 ms, vibrates 50, waits 400 and vibrates 30; repeat index 2 keeps
		// looping from the 400 ms wait until the vibrator is cancelled.
		assertArrayEquals(new long[] {800, 50, 400, 30}, shadowOf(vibrator).getPattern());
		assertEquals(2, shadowOf(vibrator).getRepeat());

		Set<Integer> colours = new HashSet<>();
		// Ten ticks of 1200 ms cover 12 s, so more than one colour means the background changed by
		// itself; tone one, only a second long, still plays because it loops.
		for (int tick = 0; tick < 10; tick++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
			colours.add(((ColorDrawable) layout.getBackground()).getColor());
		}
		assertTrue(colours.size() > 1);
		assertTrue(one.isPlaying());

		// Tapping stops tone one, starts tone two and disables the image, while the screen stays
		// open as tone two plays.
		image.performClick();
		assertFalse(shadowOf(one).isReallyPlaying());
		assertTrue(two.isPlaying());
		assertFalse(image.isEnabled());
		assertFalse(alarm.isFinishing());
		// One second is tone two's length, after which vibration stops and the screen finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertFalse(shadowOf(vibrator).isVibrating());
		assertTrue(alarm.isFinishing());

		// With repeat false, stopping the screen disarms the one-shot and cancels notice 1.
		screen.pause().stop();
		assertNull(shadowOf(notices).getNotification(1));
		assertFalse(prefs.getBoolean("AlarmClock_START", true));
	}

	@Test
	public void usesWhatWasChosenWhenStorageIsMounted() throws Exception {
		// The saved picture is 1000×1000, and its decoded image must come out at most 500 wide.
		prefs.edit().putBoolean("AlarmClock_REPEAT", true).putBoolean("AlarmClock_START", true).putString("AlarmClock_IMAGE", SetActivityTest.picture(1000, 1000))
				.putString("AlarmClock_ONEMUSIC", "/sdcard/Music/wake.mp3").putString("AlarmClock_TWOMUSIC", "").commit();
		// External storage must be mounted for the saved paths to be used.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		ActivityController<Alarm> screen = Robolectric.buildActivity(Alarm.class).setup();
		ImageView image = screen.get().findViewById(R.id.ImageViewAlarmButton);
		assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() <= 500);
		// A file path becomes a file Uri, while the empty tone two path falls back to the bundled
		// raw tone.
		assertEquals(Uri.parse("file:///sdcard/Music/wake.mp3"), shadowOf(players.get(0)).getSourceUri());
		assertEquals(R.raw.two, shadowOf(players.get(1)).getSourceResId());
		assertTrue(players.get(0).isPlaying());

		screen.pause().stop();
		// With repeat true the alarm stays armed after the screen stops.
		assertTrue(prefs.getBoolean("AlarmClock_START", false));
	}

	@Test
	public void goneFilesAndComingBackLeaveTheAlarmWorking() {
		prefs.edit().putBoolean("AlarmClock_REPEAT", true).putString("AlarmClock_IMAGE", "/sdcard/Pictures/gone.png")
				.putString("AlarmClock_ONEMUSIC", "").putString("AlarmClock_TWOMUSIC", "/sdcard/Music/gone.mp3").commit();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// With invalid image data refused, decoding a missing file gives null as on a device, so
		// the bundled picture is used.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		// Loading tone two's file throws IOException and the screen must still come up; tone one,
		// with an empty path, uses the bundled tone.
		ShadowMediaPlayer.addException(DataSource.toDataSource("file:///sdcard/Music/gone.mp3"), new IOException("gone"));

		// the bundled image shows and tone one rings
		ActivityController<Alarm> screen = Robolectric.buildActivity(Alarm.class).setup();
		ImageView image = screen.get().findViewById(R.id.ImageViewAlarmButton);
		assertEquals(240, ((BitmapDrawable) image.getBackground()).getBitmap().getWidth());
		assertTrue(players.get(0).isPlaying());

		// as on a device, a released player throws when it is used
		shadowOf(players.get(0)).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		// This sequence passes only if stopping, restarting and tapping never use the released
		// player.
		screen.pause().stop().restart().resume();
		image.performClick();
		// once destroyed the screen changes its colour no more
		screen.pause().stop().destroy();
		RelativeLayout layout = screen.get().findViewById(R.id.AlarmLayout);
		layout.setBackgroundColor(0xff123456);
		// 2400 ms is two 1200 ms colour ticks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
		assertEquals(0xff123456, ((ColorDrawable) layout.getBackground()).getColor());
	}
}
