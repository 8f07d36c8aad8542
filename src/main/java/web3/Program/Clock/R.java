package web3.Program.Clock;


public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int line=0x7f050004;
        public static final int solid_blue=0x7f050001;
        public static final int solid_green=0x7f050002;
        public static final int solid_red=0x7f050000;
        public static final int solid_yellow=0x7f050003;
        public static final int user=0x7f050005;
    }
    public static final class drawable {
        public static final int bg=0x7f020000;
        public static final int button2=0x7f020001;
        public static final int check=0x7f020002;
        public static final int icon=0x7f020003;
        public static final int ischeck=0x7f020004;
        public static final int isradio=0x7f020005;
        public static final int radio=0x7f020006;
        public static final int set=0x7f020007;
        public static final int transparent=0x7f020008;
        public static final int transparent5=0x7f020009;
        public static final int black=0x7f02000a;
        public static final int red=0x7f02000b;
        public static final int yellow=0x7f02000e;
        public static final int blue=0x7f02000c;
        public static final int green=0x7f02000d;
        public static final int white=0x7f02000f;
        public static final int gray=0x7f020010;
        
        public static final int screen_background_black=0x7f020011;
        public static final int translucent_background=0x7f020012;
        public static final int transparent_background=0x7f020013;
    }
    public static final class id {
        public static final int AdButton=0x7f08000a;
        public static final int AdLayout=0x7f080009;
        public static final int AlarmLayout=0x7f080000;
        public static final int ButtonSetData=0x7f08000f;
        public static final int ButtonSetImage=0x7f080011;
        public static final int ButtonSetMusicOne=0x7f080012;
        public static final int ButtonSetMusicTwo=0x7f080013;
        public static final int ButtonSetTime=0x7f08000d;
        public static final int CheckBoxSetRepeat=0x7f080014;
        public static final int ImageViewAlarmButton=0x7f080008;
        public static final int ImageViewSetImage=0x7f080010;
        public static final int RadioButtonSetEveryRepeat=0x7f080016;
        public static final int RadioButtonSetWeekRepeat=0x7f080017;
        public static final int RadioButtonSetWorkdayRepeat=0x7f080018;
        public static final int RadioGroupRepeatStyle=0x7f080015;
        public static final int TextViewSetData=0x7f08000e;
        public static final int TextViewSetTime=0x7f08000c;
        public static final int TogglebuttonStart=0x7f080019;
        public static final int color0=0x7f080001;
        public static final int color1=0x7f080002;
        public static final int color2=0x7f080003;
        public static final int color3=0x7f080004;
        public static final int color4=0x7f080005;
        public static final int color5=0x7f080006;
        public static final int color6=0x7f080007;
        public static final int setlayout=0x7f08000b;
    }
    public static final class layout {
        public static final int alarm=0x7f030000;
        public static final int main=0x7f030001;
        public static final int set=0x7f030002;
    }
    public static final class raw {
        public static final int four=0x7f040000;
        public static final int one=0x7f040001;
        public static final int three=0x7f040002;
        public static final int two=0x7f040003;
    }
    public static final class string {
        public static final int about=0x7f060026;
        public static final int about_authour=0x7f060029;
        public static final int about_email=0x7f06002a;
        public static final int about_exit=0x7f06002c;
        public static final int about_msg=0x7f060028;
        public static final int about_tel=0x7f06002b;
        public static final int about_title=0x7f060027;
        public static final int app_alarm=0x7f060002;
        public static final int app_name=0x7f060000;
        public static final int app_set=0x7f060001;
        public static final int friday=0x7f060023;
        public static final int monday=0x7f06001f;
        public static final int nostart=0x7f06001d;
        public static final int saturday=0x7f060024;
        public static final int saveset=0x7f060025;
        public static final int set_bell1=0x7f060007;
        public static final int set_bell2=0x7f060008;
        public static final int set_data=0x7f060004;
        public static final int set_dayrepeat=0x7f06000c;
        public static final int set_image=0x7f060009;
        public static final int set_norepeat=0x7f06000b;
        public static final int set_repeat=0x7f060005;
        public static final int set_repeat_style=0x7f060006;
        public static final int set_start=0x7f06000a;
        public static final int set_time=0x7f060003;
        public static final int set_weekrepeat=0x7f06000d;
        public static final int set_workdayrepeat=0x7f06000e;
        public static final int start_off=0x7f060010;
        public static final int start_on=0x7f06000f;
        public static final int startstyel=0x7f06001a;
        public static final int starttime=0x7f060019;
        public static final int sunday=0x7f06001e;
        public static final int text_bell=0x7f060013;
        public static final int text_data=0x7f060012;
        public static final int text_image=0x7f060014;
        public static final int text_time=0x7f060011;
        public static final int thursday=0x7f060022;
        public static final int tuesday=0x7f060020;
        public static final int usersenobell=0x7f06001b;
        public static final int usersenoimage=0x7f06001c;
        public static final int usersetdatetext=0x7f060018;
        public static final int usersetnosaved=0x7f060016;
        public static final int usersetsaved=0x7f060015;
        public static final int usersettimetext=0x7f060017;
        public static final int wenseday=0x7f060021;
    }
    public static final class style {
        public static final int style_Button=0x7f070001;
        public static final int style_NavCompass=0x7f070000;
    }
}
