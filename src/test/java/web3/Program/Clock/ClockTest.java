/*
 * Opens the app through the launch intent from the package manager, so it tests whichever activity
 * the manifest marks as launcher. It then checks the ad banner and idles three seconds for the
 * splash to start SetActivity and finish itself; the println lines only report progress.
 */
package web3.Program.Clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import com.wooboo.adlib_android.WoobooAdView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as the launcher does and runs the splash. */
@RunWith(RobolectricTestRunner.class)
public class ClockTest {
	@Test
	@SuppressWarnings("unchecked")
	public void launcherOpensSplashThatHandsOverToSettings() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Class.forName gives Class<?>, hence the unchecked cast; the launch intent itself is
		// passed so the activity receives what a launcher sends.
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
		System.out.println("Started " + splash.getLocalClassName() + " from the launcher");

		LinearLayout ads = splash.findViewById(R.id.AdLayout);
		assertTrue(ads.getChildAt(0) instanceof WoobooAdView);

		// Three seconds of looper time is what the splash is given to hand over.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		Intent next = shadowOf(splash).getNextStartedActivity();
		System.out.println("Splash faded; started " + next.getComponent().getShortClassName() + ", splash finishing: " + splash.isFinishing());
		assertEquals(SetActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
