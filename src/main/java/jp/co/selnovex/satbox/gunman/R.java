package jp.co.selnovex.satbox.gunman;

public final class R {
    public static final class attr {
        public static final int backgroundColor=0x7f010000;
        public static final int keywords=0x7f010003;
        public static final int primaryTextColor=0x7f010001;
        public static final int refreshAnimation=0x7f010006;
        public static final int refreshInterval=0x7f010004;
        public static final int requestInterval=0x7f010005;
        public static final int secondaryTextColor=0x7f010002;
        public static final int testMode=0x7f010008;
        public static final int visibility=0x7f010007;
    }
    public static final class drawable {
        public static final int black=0x7f020000;
        public static final int boss_hit=0x7f020001;
        public static final int bullet=0x7f020002;
        public static final int coin_bag=0x7f020003;
        public static final int coin_bag_gold=0x7f020004;
        public static final int end=0x7f020005;
        public static final int end1=0x7f020006;
        public static final int enemy_bullet=0x7f020007;
        public static final int enemy_hi_bullet=0x7f020008;
        public static final int enemy_hi_left=0x7f020009;
        public static final int enemy_hi_left_dmg=0x7f02000a;
        public static final int enemy_hi_right=0x7f02000b;
        public static final int enemy_hi_right_dmg=0x7f02000c;
        public static final int enemy_left=0x7f02000d;
        public static final int enemy_left_dmg=0x7f02000e;
        public static final int enemy_right=0x7f02000f;
        public static final int enemy_right_dmg=0x7f020010;
        public static final int game_back=0x7f020011;
        public static final int helicopter=0x7f020012;
        public static final int helicopter_r=0x7f020013;
        public static final int hit=0x7f020014;
        public static final int icon=0x7f020015;
        public static final int meter=0x7f020016;
        public static final int meter_power=0x7f020017;
        public static final int pc_satbox=0x7f020018;
        public static final int player=0x7f020019;
        public static final int ranking=0x7f02001a;
        public static final int ranking1=0x7f02001b;
        public static final int sat_logo=0x7f02001c;
        public static final int softkey_def=0x7f02001d;
        public static final int softkey_push=0x7f02001e;
        public static final int start=0x7f02001f;
        public static final int start1=0x7f020020;
        public static final int title=0x7f020021;
        public static final int ufo=0x7f020022;
        public static final int ufo_bullet=0x7f020023;
    }
    public static final class id {
        public static final int TextView01=0x7f080006;
        public static final int adproxy=0x7f08000f;
        public static final int credit=0x7f080000;
        public static final int end=0x7f080016;
        public static final int end_bt_end=0x7f080009;
        public static final int end_bt_score=0x7f080008;
        public static final int footer=0x7f08000d;
        public static final int game_haikei=0x7f080001;
        public static final int header=0x7f08000a;
        public static final int menu_apk=0x7f080019;
        public static final int menu_end=0x7f08001b;
        public static final int menu_hp=0x7f08001a;
        public static final int menu_vib_switch=0x7f080018;
        public static final int play_view=0x7f080002;
        public static final int rank_tx_touch=0x7f08000e;
        public static final int ranking=0x7f080015;
        public static final int ranklistview=0x7f08000c;
        public static final int rankname=0x7f08000b;
        public static final int result=0x7f080007;
        public static final int satboxlnk=0x7f080017;
        public static final int score_text=0x7f080005;
        public static final int score_xml=0x7f080004;
        public static final int start=0x7f080014;
        public static final int txtItem1=0x7f080011;
        public static final int txtItem21=0x7f080012;
        public static final int txtItem22=0x7f080013;
        public static final int txtRankNo=0x7f080010;
        public static final int zimen_hantei=0x7f080003;
    }
    public static final class layout {
        public static final int credit=0x7f030000;
        public static final int game=0x7f030001;
        public static final int gameover=0x7f030002;
        public static final int rank=0x7f030003;
        public static final int rankrow=0x7f030004;
        public static final int rankrow2=0x7f030005;
        public static final int title=0x7f030006;
    }
    public static final class menu {
        public static final int menu=0x7f070000;
    }
    public static final class raw {
        public static final int coin_hit=0x7f040000;
        public static final int enemy_shot=0x7f040001;
        public static final int game_bgm=0x7f040002;
        public static final int gunman_title_bgm=0x7f040003;
        public static final int hit=0x7f040004;
        public static final int move=0x7f040005;
        public static final int player_shot=0x7f040006;
        public static final int se_title=0x7f040007;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int hello=0x7f050000;
    }
    public static final class style {
        public static final int TableNameStyle=0x7f060001;
        public static final int TableNoStyle=0x7f060000;
        public static final int TableScoreStyle=0x7f060002;
    }
    public static final class styleable {
        public static final int[] com_admob_android_ads_AdView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008
        };
        public static final int com_admob_android_ads_AdView_backgroundColor = 0;
        public static final int com_admob_android_ads_AdView_primaryTextColor = 1;
        public static final int com_admob_android_ads_AdView_secondaryTextColor = 2;
        public static final int com_admob_android_ads_AdView_keywords = 3;
        public static final int com_admob_android_ads_AdView_refreshInterval = 4;
        public static final int com_admob_android_ads_AdView_requestInterval = 5;
        public static final int com_admob_android_ads_AdView_refreshAnimation = 6;
        public static final int com_admob_android_ads_AdView_visibility = 7;
        public static final int com_admob_android_ads_AdView_testMode = 8;
    };
}
