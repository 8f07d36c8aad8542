/*
 * Lets the user configure one alarm: a time and a date from picker dialogs, an on/off toggle, an
 * optional repeat with one of three modes, a picture and two audio files picked through the system
 * content chooser. onCreate loads every setting from a private SharedPreferences file through
 * PullSet, mirrors the values into the widgets, and wires listeners that write back into the same
 * user* fields. onActivityResult turns picked content Uris into file paths, then ChangeImage and
 * ChangeMusic refresh the preview and the button labels. Nothing is written until onDestroy passes
 * all the fields to SaveSet, which stores them and starts AlarmService, so the save menu item
 * works only by finishing the activity.
 */
package web3.Program.Clock;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.util.Calendar;

public class SetActivity extends Activity {
	// 時間選擇
	static final int TIME_DIALOG_ID = 0;
	
	// 日期選擇
	static final int DATE_DIALOG_ID = 1;
	
	/**
	 * Scratch values that GetDateTime fills with the current moment; they only seed the pickers
	 * and are never saved.
	 */
	private Calendar c;
	private int mHour,mMinute;
	private int mYear,mMonth,mDay;

	/**
	 * The alarm being edited. userHour -1 means no time has been picked and userYear 0 means no
	 * date; userMonth is 0-based as in Calendar; userWeek holds a Calendar.DAY_OF_WEEK value;
	 * userRepeatStyle 1, 2 and 3 match RadioBoxDayRepeat, RadioBoxWeekRepeat and
	 * RadioBoxWorkdayRepeat.
	 */
	private int userHour,userMinute,userYear,userMonth,userDay,userWeek,userRepeatStyle;
	/**
	 * Sample size that ChangeImage passes to BitmapFactory; it starts at 1 and is changed only
	 * when a picture exceeds half the screen in either dimension.
	 */
	private int ImageScale=1;
	/**
	 * File paths rather than Uris; an empty string, the PullSet default, means nothing has been
	 * chosen.
	 */
	private String userImage,userOneMusic,userTwoMusic;
	
	private Boolean userRepeat,userStart;
	
	/**
	 * Decoded preview and its decode options, rebuilt on each ChangeImage call.
	 */
	private Bitmap BFImage=null;
	BitmapFactory.Options OPoptions = null;
	private DisplayMetrics Dm = null;
	
	// 抓取圖片
	private static final int PICK_IMAGE = 0;
	
	// 鈴聲一
	private static final int PICK_MUSICONE = 1;
	
	// 鈴聲二
	private static final int PICK_MUSICTWO = 2;
	
	// 儲存 save
	private static final String PREF = "AlarmClock_PREF";	
	/**
	 * PullSet and SaveSet must use each key with the same type, because reading a stored value as
	 * a different type throws a ClassCastException.
	 */
	private static final String PREF_HOUR = "AlarmClock_HOUR";
	private static final String PREF_MINUTE = "AlarmClock_MINUTE";
	private static final String PREF_YEAR = "AlarmClock_YEAR";
	private static final String PREF_MONTH = "AlarmClock_MONTH";
	private static final String PREF_DAY = "AlarmClock_DAY";
	private static final String PREF_WEEK = "AlarmClock_WEEK";	
	private static final String PREF_REPEAT = "AlarmClock_REPEAT";
	private static final String PREF_REPEAT_STYLE = "AlarmClock_REPEAT_STYLE01";
	private static final String PREF_START = "AlarmClock_START";	
	private static final String PREF_IMAGE = "AlarmClock_IMAGE";
	private static final String PREF_MUSICONE = "AlarmClock_ONEMUSIC";
	private static final String PREF_MUSICTWO = "AlarmClock_TWOMUSIC";
	
	// Menu 選單
	static final int MENU_SAVESET=0;
	/**
	 * Item ids for onCreateOptionsMenu, matched again in onMenuItemSelected.
	 */
	static final int MENU_ABOUT = 1;
	
	private TextView TextViewSetTime = null;
	private Button ButtonSetTime = null;
	private TextView TextViewSetDate = null;
	private Button ButtonSetDate = null;
	private ImageView ImageViewSetImage = null;
	private Button ButtonSetImage = null;
	private Button ButtonSetMusicOne = null;
	private Button ButtonSetMusicTwo = null;
	private ToggleButton ToggleButtonStart = null;
	private CheckBox CheckBoxSetRepeat = null;
	private RadioGroup RadioGroupRepeatStyle = null;
	private RadioButton RadioBoxDayRepeat = null; 
	private RadioButton RadioBoxWeekRepeat = null;
	private RadioButton RadioBoxWorkdayRepeat = null;
	
	
	/**
	 * Builds the screen from the stored settings and attaches every listener; the values picked
	 * here are only kept in fields until onDestroy saves them.
	 */
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set);
        
        // XML and Button
        TextViewSetTime = (TextView) findViewById(R.id.TextViewSetTime);
        ButtonSetTime = (Button) findViewById(R.id.ButtonSetTime);
        TextViewSetDate = (TextView) findViewById(R.id.TextViewSetData);
        ButtonSetDate = (Button) findViewById(R.id.ButtonSetData);
        ImageViewSetImage = (ImageView) findViewById(R.id.ImageViewSetImage);
        ButtonSetImage = (Button) findViewById(R.id.ButtonSetImage);
        ButtonSetMusicOne = (Button) findViewById(R.id.ButtonSetMusicOne);
        ButtonSetMusicTwo = (Button) findViewById(R.id.ButtonSetMusicTwo);
        CheckBoxSetRepeat = (CheckBox) findViewById(R.id.CheckBoxSetRepeat);
        RadioGroupRepeatStyle = (RadioGroup) findViewById(R.id.RadioGroupRepeatStyle);
        RadioBoxDayRepeat = (RadioButton) findViewById(R.id.RadioButtonSetEveryRepeat); 
        RadioBoxWeekRepeat= (RadioButton) findViewById(R.id.RadioButtonSetWeekRepeat);
        RadioBoxWorkdayRepeat= (RadioButton) findViewById(R.id.RadioButtonSetWorkdayRepeat);
        ToggleButtonStart = (ToggleButton) findViewById(R.id.TogglebuttonStart);
        
        // 重新讀取
        PullSet();
        
        // 更新 Update 時間日期
        if(userHour!=-1){
        	// Same format as UpdateDisplay(0); hour 7 and minute 5 show as 07:05.
        	TextViewSetTime.setText("             "+Pad(userHour)+ ":" +Pad(userMinute)+"             ");
        }else{
        	TextViewSetTime.setText(R.string.text_time);
        }
        if(userYear!=0){
        	// userMonth is 0-based, so a stored 0 is shown as 01.
        	TextViewSetDate.setText(userYear+"-"+Pad(userMonth+1)+"-"+Pad(userDay)+"("+DayOfWeek(userWeek)+")");
        }else{
        	TextViewSetDate.setText(R.string.text_data);
        }
        
        // PullSet defaults to false, so this Boolean is never null at this point.
        if(userRepeat==false){
        	CheckBoxSetRepeat.setChecked(false);
        	CheckBoxSetRepeat.setButtonDrawable(R.drawable.check);
        	RadioGroupRepeatStyle.setVisibility(View.GONE);
        }else{ 
        	CheckBoxSetRepeat.setChecked(true);
        	CheckBoxSetRepeat.setButtonDrawable(R.drawable.ischeck);
        	RadioGroupRepeatStyle.setVisibility(View.VISIBLE);
        }
        
        // A value other than 1 to 3 leaves no button checked.
        switch (userRepeatStyle)
		{
		case 1: 
			RadioBoxDayRepeat.setChecked(true);
			RadioBoxDayRepeat.setButtonDrawable(R.drawable.isradio);
			break;
		case 2: 
			RadioBoxWeekRepeat.setChecked(true); 
			RadioBoxWeekRepeat.setButtonDrawable(R.drawable.isradio);
			break;
		case 3: 
			RadioBoxWorkdayRepeat.setChecked(true); 
			RadioBoxWorkdayRepeat.setButtonDrawable(R.drawable.isradio);
			break;
		}
        
        // An empty path means nothing was chosen, so no decode is attempted.
        if(!"".equals(userImage)){
        	ChangeImage();
        }
        
        if(!"".equals(userOneMusic)){
        	ChangeMusic(1);
        }
        
        if(!"".equals(userTwoMusic)){
        	ChangeMusic(2);
        }
        
        // Only switches the toggle on; otherwise it keeps the state the layout gives it.
        if(userStart==true){
        	ToggleButtonStart.setChecked(true);
        }

        // 時間選擇
        ButtonSetTime.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// With managed dialogs, onCreateDialog runs only on the first show of each id, and
				// later shows reuse that dialog.
				showDialog(TIME_DIALOG_ID);	
				
			}
		});
        ButtonSetDate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID);	
				
			}
		});        
        ButtonSetImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				 // Any app that can return image content may answer; the chosen Uri comes back in
				 // onActivityResult under PICK_IMAGE.
				 Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT); //"android.intent.action.GET_CONTENT"
		         innerIntent.setType("image/*");
		         Intent wrapperIntent = Intent.createChooser(innerIntent, null);
		         startActivityForResult(wrapperIntent, PICK_IMAGE);
			}
		}); 
        ButtonSetMusicOne.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				 Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT);
		         innerIntent.setType("audio/*");
		         Intent wrapperIntent = Intent.createChooser(innerIntent, null);
		         startActivityForResult(wrapperIntent, PICK_MUSICONE);
			}
		}); 
        ButtonSetMusicTwo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				 Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT);
		         innerIntent.setType("audio/*");
		         Intent wrapperIntent = Intent.createChooser(innerIntent, null);
		         startActivityForResult(wrapperIntent, PICK_MUSICTWO);
			}
		});
        ToggleButtonStart.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Start can be switched on only after both a time and a date are picked; otherwise
				// the toggle is forced back off and userStart keeps its earlier value.
				if(userHour!=-1 && userYear!=0){
					if(  ToggleButtonStart.isChecked())
					{
						userStart=true;
					}
					else
					{
						userStart=false;			  
					}
				}else{
					Toast.makeText(SetActivity.this, R.string.nostart, Toast.LENGTH_SHORT).show();
	        		ToggleButtonStart.setChecked(false);
				}
			}
		});
        CheckBoxSetRepeat.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Swaps the check drawable and shows or hides the repeat modes so they appear only
				// while repeat is on.
				if(  CheckBoxSetRepeat.isChecked()==true)
				{
					CheckBoxSetRepeat.setButtonDrawable(R.drawable.ischeck);
					RadioGroupRepeatStyle.setVisibility(View.VISIBLE);
				}
				if(  CheckBoxSetRepeat.isChecked()==false)
				{
					CheckBoxSetRepeat.setButtonDrawable(R.drawable.check);
					RadioGroupRepeatStyle.setVisibility(View.GONE);
				}
				// Records the flag SaveSet will store, whichever branch ran above.
				userRepeat=CheckBoxSetRepeat.isChecked();
			}
        });
        
        // 選擇循環鬧鐘模式
        RadioGroupRepeatStyle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // Only the checked button gets the filled drawable, and userRepeatStyle records the
            // matching mode number.
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            	if(RadioBoxDayRepeat.getId() == checkedId){
            		RadioBoxDayRepeat.setButtonDrawable(R.drawable.isradio);
            		RadioBoxWeekRepeat.setButtonDrawable(R.drawable.radio);
            		RadioBoxWorkdayRepeat.setButtonDrawable(R.drawable.radio);
            		userRepeatStyle=1;
            	}
            	if(RadioBoxWeekRepeat.getId() == checkedId){
            		RadioBoxDayRepeat.setButtonDrawable(R.drawable.radio);
            		RadioBoxWeekRepeat.setButtonDrawable(R.drawable.isradio);
            		RadioBoxWorkdayRepeat.setButtonDrawable(R.drawable.radio);
            		userRepeatStyle=2;
            	}
            	if(RadioBoxWorkdayRepeat.getId() == checkedId){
            		RadioBoxDayRepeat.setButtonDrawable(R.drawable.radio);
            		RadioBoxWeekRepeat.setButtonDrawable(R.drawable.radio);
            		RadioBoxWorkdayRepeat.setButtonDrawable(R.drawable.isradio);
            		userRepeatStyle=3;
            	}
            }
        });
    }

	/**
	 * 選擇圖片或音樂動作，與回傳值
	 * 
	 * @param requestCode 要求代碼
	 * @param resultCode 結果代碼
	 * @param data 要求資料
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    String filePath;
	    switch(requestCode){
	        case PICK_IMAGE:
	            // A cancelled pick returns a result other than RESULT_OK, and the earlier path is
	            // kept.
	            if (resultCode == Activity.RESULT_OK) {
	                Uri selectedImage = data.getData();
	                String[] filePathColumn = {MediaStore.Images.Media.DATA};
	                // The content Uri from the picker is resolved to a file path through the
	                // MediaStore DATA column, because the path string is what gets stored and
	                // later decoded or shown. A pick that has no row or no path there leaves the
	                // stored path unchanged, as a cancelled pick does.
	                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
	                // query returns null when the provider cannot be reached.
	                if(cursor==null)
	                	break;
	                // moveToFirst fails on an empty cursor, so isFirst is false below and filePath
	                // becomes null; getColumnIndex gives -1 when the provider has no DATA column.
	                cursor.moveToFirst();
	                int columnIndex = cursor.getColumnIndex(filePathColumn[0]); 
			        filePath = cursor.isFirst() && columnIndex!=-1 ? cursor.getString(columnIndex) : null; 
			        cursor.close();
	                if(filePath==null)
	                	break;
	                userImage=filePath;
			        ChangeImage();	
	             }
	            break;
	        case PICK_MUSICONE:
	            if (resultCode == Activity.RESULT_OK) {
	            	Uri selectedMusic = data.getData();
	                String[] filePathColumn = {MediaStore.Audio.Media.DATA};
	                // Same resolution steps as the image branch, stored as the first ringtone and
	                // shown on its button.
	                Cursor cursor = getContentResolver().query(selectedMusic, filePathColumn, null, null, null);
	                if(cursor==null)
	                	break;
	                cursor.moveToFirst();
	                int columnIndex = cursor.getColumnIndex(filePathColumn[0]); 
			        filePath = cursor.isFirst() && columnIndex!=-1 ? cursor.getString(columnIndex) : null; 
			        cursor.close();
	                if(filePath==null)
	                	break;
	                userOneMusic=filePath;
	                ChangeMusic(1);
			   }
	            break;
	        case PICK_MUSICTWO:
	        	 if (resultCode == Activity.RESULT_OK) {
	        		 Uri selectedMusic = data.getData();
		                String[] filePathColumn = {MediaStore.Audio.Media.DATA};
		                // Mirrors the first ringtone branch, but fills userTwoMusic and the second
		                // button.
		                Cursor cursor = getContentResolver().query(selectedMusic, filePathColumn, null, null, null);
		                if(cursor==null)
		                	break;
		                cursor.moveToFirst();
		                int columnIndex = cursor.getColumnIndex(filePathColumn[0]); 
				        filePath = cursor.isFirst() && columnIndex!=-1 ? cursor.getString(columnIndex) : null; 
				        cursor.close();
		                if(filePath==null)
		                	break;
		                userTwoMusic=filePath;
		                ChangeMusic(2);
				   }
	            break;
	    }
	}

	/**
	 * 日期時間讀取
	 */
	private void GetDateTime(){
         // Get the current date
         c = Calendar.getInstance();
         // Calendar.MONTH is 0-based, which is what DatePickerDialog expects.
         mYear = c.get(Calendar.YEAR);
         mMonth = c.get(Calendar.MONTH);
         mDay = c.get(Calendar.DAY_OF_MONTH);
         mHour = c.get(Calendar.HOUR_OF_DAY);
         mMinute = c.get(Calendar.MINUTE);
	}
	
	/**
	 * Dialog 選擇時間或日期動作
	 */
	protected Dialog onCreateDialog(int id) {
	    // An unknown id returns null.
	    Dialog dialog = null;
	    switch(id) {
	    case TIME_DIALOG_ID:
	    	GetDateTime();
	        // The last argument true selects the 24-hour picker view.
	        dialog = new TimePickerDialog(this,mTimeSetListener,mHour,mMinute,true);
	        break;
	    case DATE_DIALOG_ID:
			GetDateTime();
			dialog = new DatePickerDialog(this,mDateSetListener,mYear,mMonth,mDay);
			break;
	    }
	    return dialog;
	}
	
	/**
	 * Reads every setting from the private preferences file, falling back to -1 for the hour (no
	 * time picked, as 0 is midnight), 0, false, repeat style 1 and empty paths when nothing has
	 * been stored yet.
	 */
	private void PullSet(){
		SharedPreferences settings = getSharedPreferences(PREF,MODE_PRIVATE);
		// -1 rather than 0 marks no time, since 0 is a valid hour.
		userHour=settings.getInt(PREF_HOUR, -1);
		userMinute=settings.getInt(PREF_MINUTE, 0);
		userYear=settings.getInt(PREF_YEAR, 0);
		userMonth=settings.getInt(PREF_MONTH, 0);
		userDay=settings.getInt(PREF_DAY,0);
		userWeek=settings.getInt(PREF_WEEK,0);
		userRepeat=settings.getBoolean(PREF_REPEAT, false);
		userRepeatStyle=settings.getInt(PREF_REPEAT_STYLE, 1);
		userStart=settings.getBoolean(PREF_START, false);
		userImage=settings.getString(PREF_IMAGE, "");
		userOneMusic=settings.getString(PREF_MUSICONE, "");
		userTwoMusic=settings.getString(PREF_MUSICTWO, "");
	  }
	
	// 日期時間觸發事件
	private TimePickerDialog.OnTimeSetListener mTimeSetListener =
		        new TimePickerDialog.OnTimeSetListener() {
		            // Stores the picked time and refreshes only the time label.
		            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		            	userHour=hourOfDay;
		            	userMinute=minute;
		            	UpdateDisplay(0);
		            }
		        };
	private DatePickerDialog.OnDateSetListener mDateSetListener =
			new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
			userYear=year;
			userMonth=monthOfYear;
			userDay=dayOfMonth;
	        // A local Calendar used only to find the weekday of the picked date; it shadows the
	        // field c.
	        Calendar c = Calendar.getInstance();
	        c.set(year, monthOfYear, dayOfMonth);
	        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, the values DayOfWeek switches
	        // on.
	        userWeek = c.get(Calendar.DAY_OF_WEEK);
	        UpdateDisplay(1);
		}
	};
	
	/**
	 * id 0 redraws the time label and id 1 the date label; any other id does nothing.
	 */
	void UpdateDisplay(int id) {
		switch(id){
		case 0:
			TextViewSetTime.setText("             "+Pad(userHour)+ ":" +Pad(userMinute)+"             ");
			break;
		case 1:
			TextViewSetDate.setText(userYear+"-"+Pad(userMonth+1)+"-"+Pad(userDay)+"("+DayOfWeek(userWeek)+")");
			break;
		}
	}	
	
	/*
	 * 判斷數字若小於10，前面補零
	 */	
	private static String Pad(int c) {
	        // 5 becomes "05" and 10 stays "10".
	        if (c >= 10){
	                return String.valueOf(c);
	        }else{
	                return "0" + String.valueOf(c);
	        }
	}
	
	/**
	 * 日期換中文動作
	 * 
	 * @param MyDay 日期
	 * @return 中文名稱
	 */
	private String DayOfWeek(int MyDay){
		// Any value outside Calendar.SUNDAY to Calendar.SATURDAY, such as the default 0 from
		// PullSet, returns an empty string.
		String TempWeek="";
		switch (MyDay) { 
		   case Calendar.SUNDAY: TempWeek=getString(R.string.sunday);
		                break; 
		   case Calendar.MONDAY: TempWeek=getString(R.string.monday);
		                break; 
		   case Calendar.TUESDAY: TempWeek=getString(R.string.tuesday); 
		                break; 
		   case Calendar.WEDNESDAY: TempWeek=getString(R.string.wenseday);
		                break; 
		   case Calendar.THURSDAY: TempWeek=getString(R.string.thursday);
		                break; 
		   case Calendar.FRIDAY: TempWeek=getString(R.string.friday); 
		                break; 
		   case Calendar.SATURDAY: TempWeek=getString(R.string.saturday); 
		                break; 
		   } 
		 return TempWeek;
	}
		
	
	protected void onDestroy() {
        // Saving here covers every way out of the activity, including the back key and the save
        // menu item.
        SaveSet(userHour,userMinute,userYear,userMonth,userDay,userWeek,userRepeat,userRepeatStyle,userStart,userImage,userOneMusic,userTwoMusic);
        super.onDestroy();
	}
	
	/**
	 * 建立選單
	 * 
	 * @param menu 選單的 圖示
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		// Both items are in group 0 with order 0, so they appear in the order they are added.
		menu.add(0, MENU_SAVESET, 0, R.string.saveset);
		menu.add(0, MENU_ABOUT, 0, R.string.about);
		return true;
	}
	
	/**
	 * 選取選單
	 * 
	 * @param featureID 選單ID
	 * @param item 選單項目
	 */
	public boolean onMenuItemSelected(int featureID, MenuItem item) {
		// Unknown items return false so the platform's default handling still runs.
		boolean ret = false;
		switch (item.getItemId()) 
		{
		case MENU_SAVESET:
			// Saving is done by the onDestroy that finishing triggers.
			finish();
			ret = true;
			break;
		case MENU_ABOUT:
			new AlertDialog.Builder(this)
			.setTitle(R.string.about_title)
			.setMessage(R.string.about_msg)
			.setPositiveButton(R.string.about_exit, 
					new DialogInterface.OnClickListener() 
					{
						// Empty handler; the button only closes the dialog.
						public void onClick(DialogInterface dialog, int which) 
						{}
					}
				)
			.create()
			.show();
			ret = true;
			break;
		}
		return ret;
	}

	/**
	 * 存檔
	 * 
	 * @param AlarmHour 小時
	 * @param AlarmMinute 分
	 * @param AlarmYear 年
	 * @param AlarmMonth 月
	 * @param AlarmDay 日
	 * @param AlarmWeek 星期
	 * @param AlarmRepeat 是否循環
	 * @param AlarmRepeatStyle 循環模式
	 * @param AlarmStart 是否啟動
	 * @param AlarmImage 圖片路徑
	 * @param AlarmOneMusic，音樂路徑一
	 * @param AlarmTwoMusic，音樂路徑二
	 */
	private void SaveSet(int AlarmHour,int AlarmMinute,int AlarmYear,int AlarmMonth,int AlarmDay,int AlarmWeek,Boolean AlarmRepeat,int AlarmRepeatStyle,Boolean AlarmStart,String AlarmImage,String AlarmOneMusic,String AlarmTwoMusic)
	  {
			// Each value gets its own editor and a synchronous commit, so the file is written once
			// per key.
			SharedPreferences setting = getSharedPreferences(PREF, MODE_PRIVATE);
	        setting.edit().putInt(PREF_HOUR,AlarmHour).commit();
	        setting.edit().putInt(PREF_MINUTE,AlarmMinute).commit();
	        setting.edit().putInt(PREF_YEAR,AlarmYear).commit();
	        setting.edit().putInt(PREF_MONTH,AlarmMonth).commit();
	        setting.edit().putInt(PREF_DAY,AlarmDay).commit();
	        setting.edit().putInt(PREF_WEEK,AlarmWeek).commit();
	        setting.edit().putBoolean(PREF_REPEAT,AlarmRepeat).commit();
	        setting.edit().putInt(PREF_REPEAT_STYLE,AlarmRepeatStyle).commit();
	        setting.edit().putBoolean(PREF_START,AlarmStart).commit();
	        setting.edit().putString(PREF_IMAGE,AlarmImage).commit();
	        setting.edit().putString(PREF_MUSICONE,AlarmOneMusic).commit();
	        setting.edit().putString(PREF_MUSICTWO,AlarmTwoMusic).commit();	   
	        // Both branches start AlarmService; only the toast depends on userStart.
	        if(userStart==true){
	        	Intent i2 = new Intent();
				i2.setClass(this, AlarmService.class);
				startService(i2);
	        	Toast.makeText(this, R.string.usersetsaved, Toast.LENGTH_LONG).show();		
	        }else{
	        	Intent i2 = new Intent();
				i2.setClass(this, AlarmService.class);
				startService(i2);
	        	Toast.makeText( this, R.string.usersetnosaved, Toast.LENGTH_LONG).show();		
	        }
	  }

	/**
	 * 更換音樂名稱
	 * 
	 * @param Music 鈴聲
	 */
	private void ChangeMusic(int Music){
        switch(Music){
        case 1:
        	String Temp=userOneMusic;
        	// lastIndexOf gives -1 when there is no slash, and substring(0) then keeps the whole
        	// path; "/music/ring.mp3" shows as "ring.mp3".
        	int TempAt=Temp.lastIndexOf("/");
        	Temp=Temp.substring(TempAt+1);
        	ButtonSetMusicOne.setText(Temp);
    	    break;
        case 2:
        	String Temp2=userTwoMusic;
        	int TempAt2=Temp2.lastIndexOf("/");
        	Temp2=Temp2.substring(TempAt2+1);
        	ButtonSetMusicTwo.setText(Temp2);
    	    break;
        }
	}

	
	/**
	 * 依螢幕大小縮放並顯示圖片
	 */
	private void ChangeImage(){
		// Screen size in pixels, used to pick a sample size for the preview.
		Dm = new DisplayMetrics(); 
        getWindowManager().getDefaultDisplay().getMetrics(Dm);
        int ScreenWidth = Dm.widthPixels;  // width 
        int ScreenHeight = Dm.heightPixels; // high
        // The first decode is full size and is used only to read the picture's dimensions.
        BFImage=BitmapFactory.decodeFile(userImage);
        // A file that is gone or can't be decoded gives null, and no preview is shown.
        if(BFImage==null){
        	ImageViewSetImage.setImageBitmap(BFImage);
        	return;
        }
        int ImageWidth=BFImage.getWidth();
        int ImageHeight=BFImage.getHeight();
        // On a 480x800 screen, a 2000x1500 picture exceeds half the screen; the integer ratios are
        // 2000/480 = 4 and 1500/800 = 1, so the width branch gives ImageScale 4*2 = 8.
        if(ImageWidth>(ScreenWidth/2) || ImageHeight>(ScreenHeight/2)){
        	// Integer division, so a dimension smaller than the screen gives a ratio of 0.
        	if((ImageWidth/ScreenWidth)>(ImageHeight/ScreenHeight)){
        		if(ImageWidth<ScreenWidth){
        			ImageScale=ImageWidth/ScreenWidth;
        		}else{
        			ImageScale=(ImageWidth/ScreenWidth)*2;
        		}
        	}
        	else{
        		// A 300x300 picture on a 480x800 screen passes the half-screen test, but both
        		// ratios are 0, so it lands here with ImageScale 300/800 = 0, which BitmapFactory
        		// treats the same as 1.
        		if(ImageHeight<ScreenHeight){
        			ImageScale=ImageHeight/ScreenHeight;
        		}else{
        			ImageScale=(ImageHeight/ScreenHeight)*2;
        		}
        	}
        }
        // Drops the full-size bitmap before the smaller decode.
        BFImage=null;
	    OPoptions = new BitmapFactory.Options();
	    // inSampleSize n decodes roughly every n-th pixel in each direction, so 8 turns 2000x1500
	    // into about 250x187.
	    OPoptions.inSampleSize = ImageScale;
	    BFImage=BitmapFactory.decodeFile(userImage,OPoptions); 		       
	    ImageViewSetImage.setImageBitmap(BFImage);
	}

}
