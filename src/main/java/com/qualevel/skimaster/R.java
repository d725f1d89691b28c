package com.qualevel.skimaster;

public final class R {
    public static final class attr {
        public static int buttonBarButtonStyle = 2130771972;
        public static int buttonBarStyle = 2130771973;
    }
    public static final class color {
        public static int black_overlay = 2130903042;
    }
    public static final class drawable {
        public static int app_icon = 2131034115;
        public static int border = 2131034116;

        public static int dm_arrows=2131034136;        
	    public static int dm_black=2131034137;
        public static int dm_cancel_button=2131034138;
        public static int dm_featured_game=2131034139;
        public static int dm_featured_game_48=2131034140;
        public static int dm_featureview_layout_admob_arraw=2131034141;
        public static int dm_featureview_layout_admob_bg=2131034142;
        public static int dm_fullscreen_frame = 2131034143;

    }
    public static final class id {
        public static int adView = 2131099688;

        public static  int dm_fullscreen_framelayout=2131099702;
 	    public static  int dm_fullscreen_image=2131099703;
 	    public static  int dm_fullscreen_imagelayout=2131099704;
 	    public static  int dm_fullscreen_mask=2131099705;
 	    public static  int dm_fullscreen_relativelayout=2131099706;
        public static  int feature_companyname=2131099708;
        public static  int feature_gamename=2131099709;
        public static  int feature_image=2131099710;
        public static  int featurebar=2131099711;
        public static  int featureview=2131099712;

    }
    public static final class layout {
    	public static int dm_admob = 2131230724;

        public static  int dm_featureview=2131230725;
        public static  int dm_featureview_layout =2131230726;
        public static  int dm_featureview_layout_small =2131230727;

        public static  int dm_fullscreen_small = 2131230728;

    }
    public static final class string {
        public static int app_name = 2131361793;
        public static int filter_title_viewplatform = 2131361823;
        public static  int game_id=2131361824;
        public static  int game_name=2131361825;
        public static  int game_view_content_description=2131361826;
    }
    public static final class style {
        public static int AppBaseTheme = 2131427328;
        public static int AppTheme = 2131427329;
        public static int ButtonBar = 2131427330;
        public static int ButtonBarButton = 2131427331;

        public static  int FullscreenActionBarStyle = 2131427332;

        public static  int FullscreenTheme = 2131427333;
    }
    public static final class styleable {
        public static int[] ButtonBarContainerTheme = {
        	2130771972, 2130771973
        };
        public static int ButtonBarContainerTheme_buttonBarButtonStyle = 0;
        public static int ButtonBarContainerTheme_buttonBarStyle = 1;
    }

    public static final class xml { public static int network_security_config = 2131558402; }

    private R() {}
}
