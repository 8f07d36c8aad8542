/*
 * Shows the ringing alarm. It reads the saved picture and two sound paths from the AlarmClock_PREF
 * preferences, which AlarmService also reads, and uses the bundled raw resources instead when
 * storage is not mounted or a path is empty. The first sound loops with vibration while the
 * background flashes. A tap on the picture releases that sound and plays the second one once, and
 * the end of the second sound cancels vibration and finishes the activity. onStop releases both
 * players and, for a one-shot alarm, also clears the start flag and removes the service's
 * notification.
 */
package web3.Program.Clock;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.wooboo.adlib_android.WoobooAdView;

import java.util.Random;

public class Alarm extends Activity
{

	/**
	 * Shows the picture and is the button the user taps to move from the first sound to the
	 * second.
	 */
	private ImageView ImageViewAlarmButton = null;
	/**
	 * Looping first sound; null after the tap, after onStop, or when MediaPlayer.create could not
	 * build it.
	 */
	private MediaPlayer MPAlarmClockOne = null;
	/**
	 * Played once after the tap; its completion listener ends the screen.
	 */
	private MediaPlayer MPAlarmClockTwo = null;
	/**
	 * Sample size handed to the decoder; it stays 1 unless the picture is larger than the screen.
	 */
	private int ImageScale=1;
	private Handler handler = new Handler();
	private Bitmap BFImage = null;
	BitmapFactory.Options OPoptions = null;
	private DisplayMetrics Dm = null;
	private NotificationManager NMAlarmManager = null;
	private Vibrator Vb = null;
	
	private String userImage;  
    private String userMusicOne;
    private String userMusicTwo;
    /**
     * When false, onStop treats the alarm as one-shot and switches it off.
     */
    private Boolean userRepeat;
	
	private static final String PREF_IMAGE="AlarmClock_IMAGE";	
	private static final String PREF_MUSICONE="AlarmClock_ONEMUSIC";
	private static final String PREF_MUSICTWO="AlarmClock_TWOMUSIC";
	private static final String PREF_REPEAT="AlarmClock_REPEAT"; 
	private static final String PREF_START="AlarmClock_START"; 
	private static final String PREF="AlarmClock_PREF";
	private Uri bellUriOne;
	private Uri bellUriTwo;
	
	  
	/**
	 * Same id as the notification AlarmService posts, so SetNM here removes that notification.
	 */
	private final static int NOTIFICATION_ID = 1; 
 
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm);
		
		WoobooAdView ad = new WoobooAdView(this,"YOUR_WOOBOO_APP_ID",Color.TRANSPARENT, Color.WHITE,false,30);
	    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	    ad.setLayoutParams(params);
	    RelativeLayout layout = (RelativeLayout) findViewById(R.id.AlarmLayout);
	    layout.addView(ad);
	    
        // Must run before the branches below, because they test the fields it fills.
        PullSet();
  		
        ImageViewAlarmButton=(ImageView)findViewById(R.id.ImageViewAlarmButton);
        
  		// Without mounted external storage the saved paths are ignored and only the bundled
  		// resources are used.
  		if(!checkSDCard())
  		{
  			ImageViewAlarmButton.setBackgroundResource(R.raw.three);
  			MPAlarmClockOne = MediaPlayer.create(Alarm.this, R.raw.one);
  			MPAlarmClockTwo = MediaPlayer.create(Alarm.this, R.raw.two);
  		}
  		else
  		{
  			if("".equals(userImage))
  			{	
  				ImageViewAlarmButton.setBackgroundResource(R.raw.three);
  			}
  			else
  			{	
  				Dm = new DisplayMetrics();
  				getWindowManager().getDefaultDisplay().getMetrics(Dm);
  			
  				int ScreenWidth =Dm.widthPixels;
  				int ScreenHeight = Dm.heightPixels;
  			
  				BFImage = BitmapFactory.decodeFile(userImage);
  				// An image that is gone or can't be decoded gives null; the bundled one is shown then.
  				if(BFImage==null)
  					ImageViewAlarmButton.setBackgroundResource(R.raw.three);
  				else
  				{
  				
  					int ImageWidth = BFImage.getWidth();
  					int ImageHeight = BFImage.getHeight();
  				
  					// downsample images larger than the screen
  					if(ImageWidth>ScreenWidth || ImageHeight>ScreenHeight)
  					{		
  						// Integer division picks the larger whole ratio. A 2000x1500 picture on a
  						// 480x800 screen gives 2000/480=4 against 1500/800=1, so ImageScale
  						// becomes 4 and the picture is decoded at a quarter of its width and
  						// height. A picture only slightly larger, such as 600 wide, still gives 1.
  						if(ImageWidth/ScreenWidth>ImageHeight/ScreenHeight)
  						ImageScale=ImageWidth/ScreenWidth;
  						else
  						ImageScale=ImageHeight/ScreenHeight;
  					}
  				
  					// The first decode only measured the picture, so it is dropped and the picture
  					// is decoded again with the sample size.
  					BFImage=null;
  					OPoptions = new BitmapFactory.Options();
  					OPoptions.inSampleSize = ImageScale;
  					BFImage = BitmapFactory.decodeFile(userImage,OPoptions); 
  					ImageViewAlarmButton.setImageBitmap(BFImage);
  				}
  			}  
  			if("".equals(userMusicOne))
  			{
  				MPAlarmClockOne = MediaPlayer.create(Alarm.this, R.raw.one);
  			}
  			else
  			{
  				// The stored value is a plain file path, so it is turned into a file URI;
  				// MediaPlayer.create returns null if that file can't be played.
  				bellUriOne=Uri.parse("file://"+userMusicOne);				
  				MPAlarmClockOne =  MediaPlayer.create(Alarm.this, bellUriOne);
  			}
  			if("".equals(userMusicTwo))
  			{
  				MPAlarmClockTwo = MediaPlayer.create(Alarm.this, R.raw.two);  				
  			}
  			else
  			{
  				bellUriTwo=Uri.parse("file://"+userMusicTwo);
  				MPAlarmClockTwo = MediaPlayer.create(Alarm.this, bellUriTwo);
  			}
  		}

  		// Starts the colour flashing at once; onDestroy removes the repeating post.
  		handler.post(updateThread);
  		
  		if(MPAlarmClockOne!=null)
  		{
  			// Sets the left channel volume to 0 and the right to 1, so only the right channel is
  			// heard.
  			MPAlarmClockOne.setVolume(0f,1.0f);
  			MPAlarmClockOne.start();
  			MPAlarmClockOne.setLooping(true);
  			Vb = (Vibrator)getSystemService(VIBRATOR_SERVICE);
  			
  			if (Vb != null){
  				// Off and on times in ms: wait 800, buzz 50, wait 400, buzz 30, then keep
  				// repeating wait 400 and buzz 30.
  				long pattern [] = new long[]{800,50,400,30};
  				// repeat the pattern from index 2
  				Vb.vibrate(pattern,2);
  			}
  		}
  		else
  		{
  			// Shown when the first sound could not be created; the screen then only flashes, with
  			// no vibration.
  			Toast.makeText(Alarm.this,R.string.usersenobell, Toast.LENGTH_SHORT ).show();
  		}
  		
  		
  		ImageViewAlarmButton.setOnClickListener(new ImageView.OnClickListener()
  		{  			
  			public void onClick(View v)
  			{				
  				// Setting the player to null lets onStop skip releasing it a second time.
  				if(MPAlarmClockOne!=null)
  				{
  					MPAlarmClockOne.stop();
  					MPAlarmClockOne.release();
  					MPAlarmClockOne=null;
  				}			
  				if(MPAlarmClockTwo!=null)
  				{
  					// Disabling the picture keeps further taps from restarting the second sound.
  					// If the second player is null, a tap only silences the first sound and the
  					// screen stays open.
  					MPAlarmClockTwo.start();			
  					ImageViewAlarmButton.setEnabled(false);
  				}
  			}
  		});
  		// The listener is only registered when the second player exists; otherwise nothing here
  		// finishes the activity.
  		if(MPAlarmClockTwo!=null)
  		MPAlarmClockTwo.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
  			public void onCompletion(MediaPlayer mp){
  				if(Vb!=null)
  					Vb.cancel();
  					// finish runs whether or not a vibrator was found, whatever the indentation
  					// suggests.
  					finish();
  			}
  		});
	}
	/**
	 * Empty strings and false are the defaults for keys that were never saved.
	 */
	private void PullSet()
	{
		SharedPreferences settings = getSharedPreferences(PREF, MODE_PRIVATE);
		userImage=settings.getString(PREF_IMAGE, "");
		userMusicOne=settings.getString(PREF_MUSICONE, "");
		userMusicTwo=settings.getString(PREF_MUSICTWO, "");		
		userRepeat=settings.getBoolean(PREF_REPEAT, false);	
	}
	/**
	 * True only when external storage is mounted for reading and writing.
	 */
	private boolean checkSDCard()
	{
		return  Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	// flashes the background in a random colour every 1.2 s
	Runnable updateThread=new Runnable()
	{
		public void run()
		{
			// nextInt(10) gives 0 to 9, and each of those values maps to one opaque ARGB colour.
			switch(new Random().nextInt(10))
			{
				case 0:
					Change(0xff000000);
					break;
				
				case 1:
					Change(0xffffff00);
					break;
					
				case 2:
					Change(0xff0000ff);
					break;
					
				case 3:
					Change(0xff00ffff);
					break;
					
				case 4:
					Change(0xff444444);
					break;
					
				case 5:
					Change(0xff888888);
					break;
					
				case 6:
					Change(0xff00ff00);
					break;
					
				case 7:
					Change(0xffcccccc);
					break;
					
				case 8:
					Change(0xffff00ff);
					break;
					
				case 9:
					Change(0xffff0000);
					break;
				case 10:
					Change(0xffffffff);
					break;
			}
			
			// Reposts itself, so the flashing continues until onDestroy removes the callback.
			handler.postDelayed(updateThread,1200);
		}
		
	};
	private void Change(int MyColor)
	{	
		// Looks the layout up on every call; it is the same layout the ad view was added to.
		RelativeLayout 	adlayout=(RelativeLayout)findViewById(R.id.AlarmLayout);	
		
		adlayout.setBackgroundColor(MyColor);
	}
	/**
	 * onStop also runs when the screen merely leaves the foreground, and it releases both players
	 * either way. They are nulled, so a tap after the screen returns finds no player to use.
	 */
	protected void onStop()
	{
		System.out.println("VB"+Vb);
		if(Vb!=null)
		{
			Vb.cancel();
			Vb=null;
			System.out.println("VB cancel");
		}
		if(MPAlarmClockOne!=null)
		{
			MPAlarmClockOne.release();
			MPAlarmClockOne=null;
		}
		if(MPAlarmClockTwo!=null)
		{
			MPAlarmClockTwo.release();
			MPAlarmClockTwo=null;
		}
		// For a one-shot alarm, switches the alarm off so the service stops treating it as set.
		if(!userRepeat)
			SetNM();
		System.out.println("VB"+Vb);
		super.onStop();
	}
	private void SetNM()
	{
		NMAlarmManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		
		NMAlarmManager.cancel(NOTIFICATION_ID);
		
		SharedPreferences setting=this.getSharedPreferences(PREF,MODE_PRIVATE);
		// commit writes at once; AlarmService reads this flag on each poll and cancels its
		// notification when it is false.
		setting.edit().putBoolean(PREF_START, false).commit();	
		
	}
	protected void onDestroy()
	{
		if(Vb!=null)
			Vb.cancel();
		// Stops the colour loop, which would otherwise keep reposting itself after the activity is
		// gone.
		handler.removeCallbacks(updateThread);
		
		super.onDestroy();
	}
}
