/*
 * Splash screen that adds an ad view to its layout and fades that layout from full to one-tenth
 * opacity. When the fade ends, it opens SetActivity and finishes itself. The animation is built in
 * onCreate and started in onStart.
 */
package web3.Program.Clock;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.wooboo.adlib_android.WoobooAdView;

public class Clock extends Activity
{
	private LinearLayout adLayout;
	private AlphaAnimation myAnimation_Alpha;	
	protected void onStart()
	{			
		super.onStart();
		// Runs after onCreate, which has already built adLayout and the animation.
		adLayout.startAnimation(myAnimation_Alpha);
	}
	  
	@Override
	public void onCreate(Bundle savedInstanceState)
	{		
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.main);
	    
	    adLayout=(LinearLayout)findViewById(R.id.AdLayout);
	    
	    WoobooAdView ad = new WoobooAdView(this,"YOUR_WOOBOO_APP_ID",Color.TRANSPARENT, Color.WHITE,false,30);
	    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	    ad.setLayoutParams(params);
	    adLayout.addView(ad);
	    
		// splash fade-out, then switch to the settings screen
		myAnimation_Alpha=new AlphaAnimation(1.0f,0.1f);
		// The fade begins 100 ms after it is started and lasts 2 s, so the switch comes about 2.1
		// s after the screen appears.
		myAnimation_Alpha.setStartOffset(100);
		myAnimation_Alpha.setDuration(2000);
		
		myAnimation_Alpha.setAnimationListener(new Animation.AnimationListener(){
													public void onAnimationStart(Animation animation) {
														
													}
													public void onAnimationRepeat(Animation animation) {
														
													}
													public void onAnimationEnd(Animation animation) {												
														OpenOtherActivity();
													}}
										);
	}
	private void OpenOtherActivity()
	{	
		// Hiding the layout keeps it from snapping back to full opacity, since the animation does
		// not keep its final state once it ends.
		adLayout.setVisibility(View.INVISIBLE);
		Intent myintent=new Intent();
		myintent.setClass(this,SetActivity.class);
		
		startActivity(myintent);
		
		// finish removes the splash from the back stack, so Back from the settings screen does not
		// return to it.
		finish();
	}
	protected void onDestroy()
	{
		super.onDestroy();
	}  
}
