package com.miritor.coloringbookforkids;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
        /** Description of the background color of the AdView
           as an argb hex number.

           This must be a resource reference; providing a plain color value will cause a crash.

           This color must contrast sufficiently with the primary and secondary text colors
           to make the ad legible.

           Default: #00FFFFFF (transparent)
         */
        public static final int backgroundColor = 0x7f010000;
        /** Description of the primary text color of the AdView
           as an argb hex number.

           This must be a resource reference; providing a plain color value will cause a crash.

           Default: #FFFFFFFF (white)
         */
        public static final int primaryTextColor = 0x7f010001;
        /** Description of the secondary text color of the AdView
           as an argb hex number.

           This must be a resource reference; providing a plain color value will cause a crash.

           This color must contrast sufficiently with the primary text color and the background
           color to make the ad legible.

           Default: #FF4B0082 (purple)
         */
        public static final int secondaryTextColor = 0x7f010002;
        /** Comma separated list of keywords to be used in targeting ads.

           Default: no keywords specified
         */
        public static final int keywords = 0x7f010003;
        /** Enables periodic refreshing of the AdView.  Must be an integer >= 12.

           Default: no refresh (ad will only be refreshed on AdView.requestFreshAd)
         */
        public static final int refreshInterval = 0x7f010004;
    }
    public static final class dimen {
        public static final int ambilwarna_satudp = 0x7f040000;
    }
    public static final class drawable {
        public static final int ambilwarna_hue=0x7f020000;
        public static final int ambilwarna_keker=0x7f020001;
        public static final int ambilwarna_menjadi=0x7f020002;
        public static final int ambilwarna_panah=0x7f020003;
        public static final int angel_tpv=0x7f020004;
        public static final int bear018pr_tpv=0x7f020005;
        public static final int bear020pr_tpv=0x7f020006;
        public static final int bear_tpv=0x7f020007;
        public static final int bearon_pencil_tpv=0x7f020008;
        public static final int bearwith_box_tpv=0x7f020009;
        public static final int bgimg01_tpv=0x7f02000a;
        public static final int bgimg02_tpv=0x7f02000b;
        public static final int bgimg03_tpv=0x7f02000c;
        public static final int bgimg04_tpv=0x7f02000d;
        public static final int bgimg05_tpv=0x7f02000e;
        public static final int bgimg06_tpv=0x7f02000f;
        public static final int bgimg07_tpv=0x7f020010;
        public static final int bgimg08_tpv=0x7f020011;
        public static final int bgimg09_tpv=0x7f020012;
        public static final int bird006pr_tpv=0x7f020013;
        public static final int birdwithphone_tpv=0x7f020014;
        public static final int birthdaycakewithonecandlelit_tpv=0x7f020015;
        public static final int cartoonbeeflyingbucket_tpv=0x7f020016;
        public static final int cartoonbridefrog_tpv=0x7f020017;
        public static final int cartooncalf_tpv=0x7f020018;
        public static final int cartooncutefrog_tpv=0x7f020019;
        public static final int cartoonfly_tpv=0x7f02001a;
        public static final int cartoonladybug_tpv=0x7f02001b;
        public static final int cartoonsmilingsun_tpv=0x7f02001c;
        public static final int cat2_tpv=0x7f02001d;
        public static final int cat_tpv=0x7f02001e;
        public static final int chicken10_tpv=0x7f02001f;
        public static final int color_fill=0x7f020020;
        public static final int color_fill_unselected=0x7f020021;
        public static final int colors=0x7f020022;
        public static final int disable=0x7f020023;
        public static final int doghouse_tpv=0x7f020024;
        public static final int dogwithbigbone_tpv=0x7f020025;
        public static final int drummer_tpv=0x7f020026;
        public static final int elephant265_tpv=0x7f020027;
        public static final int emboss_inktube=0x7f020028;
        public static final int eraser=0x7f020029;
        public static final int eraser_on=0x7f02002a;
        public static final int fish_tpv=0x7f02002b;
        public static final int flower_tpv=0x7f02002c;
        public static final int funnycat_tpv=0x7f02002d;
        public static final int funnyfish_tpv=0x7f02002e;
        public static final int graduationboy_tpv=0x7f02002f;
        public static final int halloweenpages_38_tpv=0x7f020030;
        public static final int header=0x7f020031;
        public static final int hldn030_tpv=0x7f020032;
        public static final int house_tpv=0x7f020033;
        public static final int icon=0x7f020034;
        public static final int logo_about=0x7f020035;
        public static final int menu=0x7f020036;
        public static final int moose_tpv=0x7f020037;
        public static final int muddydog_tpv=0x7f020038;
        public static final int normal_pencil=0x7f020039;
        public static final int pencil1=0x7f02003a;
        public static final int pencil2=0x7f02003b;
        public static final int pencil3=0x7f02003c;
        public static final int pencil4=0x7f02003d;
        public static final int pencil5=0x7f02003e;
        public static final int pencilcartooncharacterwavingagreeting_tpv=0x7f02003f;
        public static final int pmy0119_tpv=0x7f020040;
        public static final int rabbitwithheart_tpv=0x7f020041;
        public static final int rooster_tpv=0x7f020042;
        public static final int rose_tpv=0x7f020043;
        public static final int sailboat_tpv=0x7f020044;
        public static final int save=0x7f020045;
        public static final int scratch_top_pen=0x7f020046;
        public static final int send=0x7f020047;
        public static final int spel244_tpv=0x7f020048;
        public static final int star=0x7f020049;
        public static final int starfish_tpv=0x7f02004a;
        public static final int stick_dog_tpv=0x7f02004b;
        public static final int swan_tpv=0x7f02004c;
        public static final int tinybunnyrabbit_tpv=0x7f02004d;
        public static final int turtle248_tpv=0x7f02004e;
        public static final int undo=0x7f02004f;
        public static final int welcome=0x7f020050;
        public static final int woodcoveredwithredcherries_tpv=0x7f020051;
        public static final int zoom_off=0x7f020052;
        public static final int zoom_on=0x7f020053;
    }
    public static final class id {
        public static final int ImageView01=0x7f060001;
        public static final int adLayout=0x7f06000c;
        public static final int adwhirl_layout=0x7f06000d;
        public static final int ambilwarna_includePemilih=0x7f060003;
        public static final int ambilwarna_keker=0x7f06000a;
        public static final int ambilwarna_panah=0x7f060009;
        public static final int ambilwarna_viewHue=0x7f060008;
        public static final int ambilwarna_viewKotak=0x7f060007;
        public static final int ambilwarna_warnaBaru=0x7f060005;
        public static final int ambilwarna_warnaLama=0x7f060004;
        public static final int back_button=0x7f060002;
        public static final int barLayout=0x7f06000e;
        public static final int cancel_button=0x7f060019;
        public static final int colors=0x7f060010;
        public static final int defaults_holder=0x7f060006;
        public static final int drawType=0x7f060011;
        public static final int eraser=0x7f060013;
        public static final int img_manip=0x7f060018;
        public static final int restart_lv=0x7f060000;
        public static final int rowTextView=0x7f06001a;
        public static final int save=0x7f060016;
        public static final int scroller=0x7f06001b;
        public static final int share=0x7f060015;
        public static final int star=0x7f060014;
        public static final int thickness=0x7f06000f;
        public static final int thumbnailHolder=0x7f06001c;
        public static final int totalLayout=0x7f06000b;
        public static final int undo=0x7f060017;
        public static final int zoom=0x7f060012;
    }
    public static final class layout {
        public static final int about_layout=0x7f030000;
        public static final int ambilwarna_dialog=0x7f030001;
        public static final int ambilwarna_pemilih=0x7f030002;
        public static final int main=0x7f030003;
        public static final int restart_layout=0x7f030004;
        public static final int restart_list_item=0x7f030005;
        public static final int splash_layout=0x7f030006;
        public static final int thumbnails=0x7f030007;
    }
    public static final class string {
        public static final int ambilwarna_cancel=0x7f050001;
        public static final int ambilwarna_ok=0x7f050002;
        public static final int app_name=0x7f050000;
    }
    public static final class styleable {
        /** 
           Declare the styleable to your AdWhirl layout for xml configuration of the AdView

           <declare-styleable name="com.admob.android.ads.AdView">
           <attr name="backgroundColor" />
           <attr name="primaryTextColor" />
           <attr name="secondaryTextColor" />
           <attr name="keywords" />
           <attr name="refreshInterval" />
           </declare-styleable>

           Then use it in your xml resource as follows:
           <com.admob.android.ads.AdView
           xmlns:admob="http://schemas.android.com/apk/lib/com.google.ads"
           ...
           admob:backgroundColor="#FF336699"
           admob:primaryTextColor="#FFFFFFFF"
           admob:secondaryTextColor="#FFCCCCCC"
           admob:keywords="keyword1, keyword2, keyword3"
           admob:refreshInterval="30"
           />
         */
        public static final int[] com_admob_android_ads_AdView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 
            0x7f010004
        };
        /** <p>This symbol is the offset where the {@link com.miritor.coloringbookforkids.R.attr#backgroundColor}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.

           <p>Description of the background color of the AdView
          as an argb hex number.

          This must be a resource reference; providing a plain color value will cause a crash.

          This color must contrast sufficiently with the primary and secondary text colors
          to make the ad legible.

          Default: #00FFFFFF (transparent)
           @attr name com.miritor.coloringbookforkids:backgroundColor
        */
        public static final int com_admob_android_ads_AdView_backgroundColor = 0;
        /** <p>This symbol is the offset where the {@link com.miritor.coloringbookforkids.R.attr#keywords}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.

           <p>Comma separated list of keywords to be used in targeting ads.

          Default: no keywords specified
           @attr name com.miritor.coloringbookforkids:keywords
        */
        public static final int com_admob_android_ads_AdView_keywords = 3;
        /** <p>This symbol is the offset where the {@link com.miritor.coloringbookforkids.R.attr#primaryTextColor}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.

           <p>Description of the primary text color of the AdView
          as an argb hex number.

          This must be a resource reference; providing a plain color value will cause a crash.

          Default: #FFFFFFFF (white)
           @attr name com.miritor.coloringbookforkids:primaryTextColor
        */
        public static final int com_admob_android_ads_AdView_primaryTextColor = 1;
        /** <p>This symbol is the offset where the {@link com.miritor.coloringbookforkids.R.attr#refreshInterval}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.

           <p>Enables periodic refreshing of the AdView.  Must be an integer >= 12.

          Default: no refresh (ad will only be refreshed on AdView.requestFreshAd)
           @attr name com.miritor.coloringbookforkids:refreshInterval
        */
        public static final int com_admob_android_ads_AdView_refreshInterval = 4;
        /** <p>This symbol is the offset where the {@link com.miritor.coloringbookforkids.R.attr#secondaryTextColor}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.

           <p>Description of the secondary text color of the AdView
          as an argb hex number.

          This must be a resource reference; providing a plain color value will cause a crash.

          This color must contrast sufficiently with the primary text color and the background
          color to make the ad legible.

          Default: #FF4B0082 (purple)
           @attr name com.miritor.coloringbookforkids:secondaryTextColor
        */
        public static final int com_admob_android_ads_AdView_secondaryTextColor = 2;
    };
}
