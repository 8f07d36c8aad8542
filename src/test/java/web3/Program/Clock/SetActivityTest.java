/*
 * Opens SetActivity the way a user reaches it, from the Clock splash, then drives its views,
 * pickers, chooser results and options menu and reads back the AlarmClock_PREF preferences.
 * Chooser picks are answered with fake content Uris served by MediaStoreProvider, which maps each
 * Uri to a file path; the provider must be registered under the "media" authority before the
 * screen resolves a pick. picture writes a real PNG that this class and AlarmTest save as the
 * chosen image. Saved values are read only after the screen has been paused, stopped and
 * destroyed.
 */
package web3.Program.Clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screen, opened by the splash as a user reaches it. */
@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences("AlarmClock_PREF", Context.MODE_PRIVATE);

	/** The device's media store: content Uris resolved to file paths through the DATA column. */
	public static class MediaStoreProvider extends ContentProvider {
		/**
		 * Static so that choose, running in the test, and the provider instance Robolectric
		 * creates share one map; nothing here clears it.
		 */
		static final Map<Uri, String> files = new HashMap<>();
		public boolean onCreate() { return true; }
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The one-value row fits only a projection of one column, the DATA path, because
			// MatrixCursor rejects a row whose length differs from its column count; a Uri with no
			// entry yields a null path.
			MatrixCursor rows = new MatrixCursor(projection);
			rows.addRow(new Object[] {files.get(uri)});
			return rows;
		}
		/**
		 * The remaining operations are not used here and return null or 0.
		 */
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	private ActivityController<SetActivity> openFromSplash() {
		Activity splash = Robolectric.buildActivity(Clock.class).setup().get();
		// Three seconds of looper time lets the splash start SetActivity, and passing that intent
		// gives the screen exactly what the splash sent.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		return Robolectric.buildActivity(SetActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
	}

	/** A real PNG file of that size in the app's files folder; its path. */
	static String picture(int width, int height) throws Exception {
		// The file name is always the same, so each call overwrites the previous picture.
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picture.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getPath();
	}

	private void choose(Activity activity, int button, String type, String path) {
		activity.findViewById(button).performClick();
		// The button must open an ACTION_CHOOSER whose EXTRA_INTENT is a GET_CONTENT of the given
		// type.
		ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
		Intent inner = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, inner.getAction());
		assertEquals(type, inner.getType());
		// The last segment is the path's hash; Objects.hashCode(null) is 0, so a null path gives
		// the Uri ending in 0, which maps to null.
		Uri picked = Uri.parse("content://media/external/" + Objects.hashCode(path));
		MediaStoreProvider.files.put(picked, path);
		// Delivering RESULT_OK with the picked Uri as data reaches the screen's result handling as
		// a real chooser would.
		shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
	}

	private void pickTime(Activity activity, int hour, int minute) {
		activity.findViewById(R.id.ButtonSetTime).performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// The dialog must be in 24-hour mode, and the positive button confirms as a user tap does.
		assertTrue(shadowOf(picker).getIs24HourView());
		picker.updateTime(hour, minute);
		picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
	}

	private void pickDate(Activity activity, int year, int month, int day) {
		activity.findViewById(R.id.ButtonSetData).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		// Idling runs whatever the confirmation queued on the main looper before the caller reads
		// the screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void menu(Activity activity, int title) {
		// The menu is filled by the activity's own onCreateOptionsMenu, and the item, found by its
		// title string, is dispatched through onMenuItemSelected with the options-panel feature,
		// as a menu tap is.
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findMenuItem(activity.getString(title)));
	}

	private String text(Activity activity, int id) {
		// Trimmed so that whitespace around the shown text does not affect comparisons.
		return ((TextView) activity.findViewById(id)).getText().toString().trim();
	}

	@Test
	public void showsWhatWasSaved() throws Exception {
		// MONTH 2 is March, since Calendar months start at 0; 2026-03-05 is a Thursday, the same
		// day WEEK 5 names, so the label holds whichever one the screen reads. Style 2 is the
		// weekly button.
		prefs.edit().putInt("AlarmClock_HOUR", 7).putInt("AlarmClock_MINUTE", 5)
				.putInt("AlarmClock_YEAR", 2026).putInt("AlarmClock_MONTH", 2).putInt("AlarmClock_DAY", 5).putInt("AlarmClock_WEEK", 5)
				.putBoolean("AlarmClock_REPEAT", true).putInt("AlarmClock_REPEAT_STYLE01", 2).putBoolean("AlarmClock_START", true)
				.putString("AlarmClock_IMAGE", picture(1000, 2000))
				.putString("AlarmClock_ONEMUSIC", "/sdcard/Music/wake.mp3").putString("AlarmClock_TWOMUSIC", "/sdcard/Music/calm.ogg").commit();
		SetActivity set = openFromSplash().get();

		assertEquals("07:05", text(set, R.id.TextViewSetTime));
		assertEquals("2026-03-05(星期四)", text(set, R.id.TextViewSetData));
		assertTrue(((CheckBox) set.findViewById(R.id.CheckBoxSetRepeat)).isChecked());
		assertEquals(View.VISIBLE, set.findViewById(R.id.RadioGroupRepeatStyle).getVisibility());
		RadioButton weekly = set.findViewById(R.id.RadioButtonSetWeekRepeat);
		assertTrue(weekly.isChecked());
		// The checked radio button shows isradio.
		assertEquals(R.drawable.isradio, shadowOf(weekly).getButtonDrawableId());
		assertNotNull(((ImageView) set.findViewById(R.id.ImageViewSetImage)).getDrawable());
		// Tone buttons show only the part of the path after the last slash.
		assertEquals("wake.mp3", text(set, R.id.ButtonSetMusicOne));
		assertEquals("calm.ogg", text(set, R.id.ButtonSetMusicTwo));
		assertTrue(((ToggleButton) set.findViewById(R.id.TogglebuttonStart)).isChecked());
	}

	@Test
	public void nothingSavedShowsPromptsAndNoRepeat() {
		// With nothing saved, every view shows its prompt string and the toggle is off.
		SetActivity set = openFromSplash().get();
		assertEquals(set.getString(R.string.text_time), text(set, R.id.TextViewSetTime));
		assertEquals(set.getString(R.string.text_data), text(set, R.id.TextViewSetData));
		assertEquals(View.GONE, set.findViewById(R.id.RadioGroupRepeatStyle).getVisibility());
		assertEquals(set.getString(R.string.set_bell1), text(set, R.id.ButtonSetMusicOne));
		assertFalse(((ToggleButton) set.findViewById(R.id.TogglebuttonStart)).isChecked());
	}

	@Test
	public void timePickerSetsTheTime() {
		SetActivity set = openFromSplash().get();
		pickTime(set, 18, 30);
		// Hour and minute are padded to two digits.
		assertEquals("18:30", text(set, R.id.TextViewSetTime));
	}

	@Test
	public void datePickerSetsTheDateWithItsWeekday() {
		SetActivity set = openFromSplash().get();
		// Month 11 is December, and 2026-12-25 is a Friday.
		pickDate(set, 2026, 11, 25);
		assertEquals("2026-12-25(星期五)", text(set, R.id.TextViewSetData));
	}

	@Test
	public void pickedImageShowsScaledToTheScreen() throws Exception {
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		SetActivity set = openFromSplash().get();
		choose(set, R.id.ButtonSetImage, "image/*", picture(1000, 2000));
		// 1000x2000 on the 320x470 screen: the height ratio 4 is doubled to a sample size of 8
		Bitmap preview = ((BitmapDrawable) ((ImageView) set.findViewById(R.id.ImageViewSetImage)).getDrawable()).getBitmap();
		assertEquals(125, preview.getWidth());
		assertEquals(250, preview.getHeight());

		// a saved image that is gone opens the screen with no preview, as a device decodes no file
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		prefs.edit().putString("AlarmClock_IMAGE", "/sdcard/Pictures/gone.png").commit();
		assertNull(((BitmapDrawable) ((ImageView) openFromSplash().get().findViewById(R.id.ImageViewSetImage)).getDrawable()).getBitmap());
	}

	@Test
	public void pickedTonesShowTheirFileNames() {
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		SetActivity set = openFromSplash().get();
		choose(set, R.id.ButtonSetMusicOne, "audio/*", "/sdcard/Music/morning.mp3");
		choose(set, R.id.ButtonSetMusicTwo, "audio/*", "/sdcard/Ringtones/bell.ogg");
		assertEquals("morning.mp3", text(set, R.id.ButtonSetMusicOne));
		assertEquals("bell.ogg", text(set, R.id.ButtonSetMusicTwo));

		// a pick that the media store holds no file path for leaves the chosen tone as it was
		choose(set, R.id.ButtonSetMusicOne, "audio/*", null);
		assertEquals("morning.mp3", text(set, R.id.ButtonSetMusicOne));
	}

	@Test
	public void repeatBoxShowsTheStylesAndOneIsPicked() {
		SetActivity set = openFromSplash().get();
		CheckBox repeat = set.findViewById(R.id.CheckBoxSetRepeat);
		// The first click shows the style group and switches the box to ischeck; the second hides
		// the group and goes back to check.
		repeat.performClick();
		assertEquals(View.VISIBLE, set.findViewById(R.id.RadioGroupRepeatStyle).getVisibility());
		assertEquals(R.drawable.ischeck, shadowOf(repeat).getButtonDrawableId());

		RadioButton workdays = set.findViewById(R.id.RadioButtonSetWorkdayRepeat);
		// Picking one style marks it with isradio and leaves the others on radio.
		workdays.performClick();
		assertEquals(R.drawable.isradio, shadowOf(workdays).getButtonDrawableId());
		assertEquals(R.drawable.radio, shadowOf((RadioButton) set.findViewById(R.id.RadioButtonSetEveryRepeat)).getButtonDrawableId());

		repeat.performClick();
		assertEquals(View.GONE, set.findViewById(R.id.RadioGroupRepeatStyle).getVisibility());
		assertEquals(R.drawable.check, shadowOf(repeat).getButtonDrawableId());
	}

	@Test
	public void startRefusesWithoutTimeAndDateAndArmsWithThem() {
		ActivityController<SetActivity> screen = openFromSplash();
		SetActivity set = screen.get();
		ToggleButton start = set.findViewById(R.id.TogglebuttonStart);
		// Without a time and date the toggle refuses with the nostart toast and stays off.
		start.performClick();
		assertEquals(set.getString(R.string.nostart), ShadowToast.getTextOfLatestToast());
		assertFalse(start.isChecked());

		pickTime(set, 0, 45);
		pickDate(set, 2026, 11, 19);
		start.performClick();
		assertTrue(start.isChecked());

		screen.pause().stop().destroy();
		assertTrue(prefs.getBoolean("AlarmClock_START", false));
		// The default -1 tells a stored hour 0 from a missing one; MONTH 11 is December, 0-based,
		// and WEEK 7 is Calendar.SATURDAY, the weekday of 2026-12-19.
		assertEquals(0, prefs.getInt("AlarmClock_HOUR", -1));
		assertEquals(45, prefs.getInt("AlarmClock_MINUTE", 0));
		assertEquals(2026, prefs.getInt("AlarmClock_YEAR", 0));
		assertEquals(11, prefs.getInt("AlarmClock_MONTH", 0));
		assertEquals(19, prefs.getInt("AlarmClock_DAY", 0));
		assertEquals(7, prefs.getInt("AlarmClock_WEEK", 0));
		// A new screen shows 00:45 with the hour padded.
		assertEquals("00:45", text(openFromSplash().get(), R.id.TextViewSetTime));
	}

	@Test
	public void saveClosesTheScreenStoresEverythingAndStartsTheService() {
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		ActivityController<SetActivity> screen = openFromSplash();
		SetActivity set = screen.get();
		// Tone one, repeat and the weekly style are chosen, but no time or date.
		choose(set, R.id.ButtonSetMusicOne, "audio/*", "/sdcard/Music/morning.mp3");
		set.findViewById(R.id.CheckBoxSetRepeat).performClick();
		set.findViewById(R.id.RadioButtonSetWeekRepeat).performClick();

		menu(set, R.string.saveset);
		assertTrue(set.isFinishing());
		screen.pause().stop().destroy();
		// After destroy all twelve keys exist, including REPEAT_STYLE01 2 for weekly, the service
		// has been started, and with no time or date picked the toast is usersetnosaved.
		assertEquals(12, prefs.getAll().size());
		assertEquals("/sdcard/Music/morning.mp3", prefs.getString("AlarmClock_ONEMUSIC", null));
		assertTrue(prefs.getBoolean("AlarmClock_REPEAT", false));
		assertEquals(2, prefs.getInt("AlarmClock_REPEAT_STYLE01", 0));
		assertEquals(AlarmService.class.getName(), shadowOf(set).getNextStartedService().getComponent().getClassName());
		assertEquals(set.getString(R.string.usersetnosaved), ShadowToast.getTextOfLatestToast());

		// A second screen opened on a saved hour, year and START true gives the usersetsaved toast
		// instead.
		prefs.edit().putInt("AlarmClock_HOUR", 7).putInt("AlarmClock_YEAR", 2026).putBoolean("AlarmClock_START", true).commit();
		ActivityController<SetActivity> armed = openFromSplash();
		menu(armed.get(), R.string.saveset);
		armed.pause().stop().destroy();
		assertEquals(set.getString(R.string.usersetsaved), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutShowsItsDialog() {
		SetActivity set = openFromSplash().get();
		menu(set, R.string.about);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(set.getString(R.string.about_title), shadowOf(about).getTitle().toString());
		assertEquals(set.getString(R.string.about_msg), shadowOf(about).getMessage().toString());
		Button close = about.getButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals(set.getString(R.string.about_exit), close.getText().toString());
		close.performClick();
		// The button's dismissal goes through the main looper, so the looper is idled before
		// checking that the dialog closed.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(about.isShowing());
	}
}
