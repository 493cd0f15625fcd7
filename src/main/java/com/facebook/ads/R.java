package com.facebook.ads;

public final class R {
	public static final class styleable {
		public static final int[] AdsAttrs = {
			2130968622, 2130968623, 2130968624
		};
		public static final int AdsAttrs_adSize = 0;
		public static final int AdsAttrs_adSizes = 1;
		public static final int AdsAttrs_adUnitId = 2;
		public static final int[] LoadingImageView = {
			2130968702, 2130968881, 2130968882
		};
		public static final int LoadingImageView_circleCrop = 0;
		public static final int LoadingImageView_imageAspectRatio = 1;
		public static final int LoadingImageView_imageAspectRatioAdjust = 2;
		public static final int[] RecyclerView = {
			16842948, 16842993, 2130968832, 2130968833, 2130968834, 2130968835, 2130968836, 2130968895, 2130969069, 2130969097, 2130969103
		};
		public static final int RecyclerView_android_descendantFocusability = 1;
		public static final int RecyclerView_android_orientation = 0;
		public static final int RecyclerView_fastScrollEnabled = 2;
		public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
		public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
		public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;
		public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;
		public static final int RecyclerView_layoutManager = 7;
		public static final int RecyclerView_reverseLayout = 8;
		public static final int RecyclerView_spanCount = 9;
		public static final int RecyclerView_stackFromEnd = 10;
		public static final int[] SignInButton = {
			2130968680, 2130968726, 2130969081
		};
		public static final int SignInButton_buttonSize = 0;
		public static final int SignInButton_colorScheme = 1;
		public static final int SignInButton_scopeUris = 2;
	}
	public static final class style {
		public static final int Theme_IAPTheme = 2131755339;
	}
	public static final class string {
		public static final int common_google_play_services_enable_button = 2131689599;
		public static final int common_google_play_services_enable_text = 2131689600;
		public static final int common_google_play_services_enable_title = 2131689601;
		public static final int common_google_play_services_install_button = 2131689602;
		public static final int common_google_play_services_install_text = 2131689603;
		public static final int common_google_play_services_install_title = 2131689604;
		public static final int common_google_play_services_notification_ticker = 2131689606;
		public static final int common_google_play_services_unknown_issue = 2131689607;
		public static final int common_google_play_services_unsupported_text = 2131689608;
		public static final int common_google_play_services_update_button = 2131689609;
		public static final int common_google_play_services_update_text = 2131689610;
		public static final int common_google_play_services_update_title = 2131689611;
		public static final int common_google_play_services_updating_text = 2131689612;
		public static final int common_google_play_services_wear_update_text = 2131689613;
		public static final int common_open_on_phone = 2131689614;
		public static final int common_signin_button_text = 2131689615;
		public static final int common_signin_button_text_long = 2131689616;
	}
	public static final class integer {
		public static final int google_play_services_version = 2131361801;
	}
	public static final class id {
		public static final int adjust_height = 2131296294;
		public static final int adjust_width = 2131296295;
		public static final int auto = 2131296341;
		public static final int button = 2131296390;
		public static final int center = 2131296400;
		public static final int dark = 2131296448;
		public static final int icon_only = 2131296545;
		public static final int item_touch_helper_previous_elevation = 2131296583;
		public static final int light = 2131296682;
		public static final int none = 2131296783;
		public static final int normal = 2131296785;
		public static final int radio = 2131296829;
		public static final int standard = 2131296942;
		public static final int text = 2131296956;
		public static final int text2 = 2131296957;
		public static final int toolbar = 2131296991;
		public static final int wide = 2131297114;
		public static final int wrap_content = 2131297118;
	}
	public static final class drawable {
		public static final int common_full_open_on_phone = 2131230921;
		public static final int common_google_signin_btn_icon_dark = 2131230922;
		public static final int common_google_signin_btn_icon_dark_focused = 2131230923;
		public static final int common_google_signin_btn_icon_dark_normal = 2131230924;
		public static final int common_google_signin_btn_icon_light = 2131230927;
		public static final int common_google_signin_btn_icon_light_focused = 2131230928;
		public static final int common_google_signin_btn_icon_light_normal = 2131230929;
		public static final int common_google_signin_btn_text_dark = 2131230931;
		public static final int common_google_signin_btn_text_dark_focused = 2131230932;
		public static final int common_google_signin_btn_text_dark_normal = 2131230933;
		public static final int common_google_signin_btn_text_light = 2131230936;
		public static final int common_google_signin_btn_text_light_focused = 2131230937;
		public static final int common_google_signin_btn_text_light_normal = 2131230938;
	}
	public static final class dimen {
		public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165348;
		public static final int item_touch_helper_swipe_escape_max_velocity = 2131165349;
		public static final int item_touch_helper_swipe_escape_velocity = 2131165350;
	}
	public static final class color {
		public static final int common_google_signin_btn_text_dark = 2131099803;
		public static final int common_google_signin_btn_text_dark_default = 2131099804;
		public static final int common_google_signin_btn_text_dark_disabled = 2131099805;
		public static final int common_google_signin_btn_text_dark_focused = 2131099806;
		public static final int common_google_signin_btn_text_dark_pressed = 2131099807;
		public static final int common_google_signin_btn_text_light = 2131099808;
		public static final int common_google_signin_btn_text_light_default = 2131099809;
		public static final int common_google_signin_btn_text_light_disabled = 2131099810;
		public static final int common_google_signin_btn_text_light_focused = 2131099811;
		public static final int common_google_signin_btn_text_light_pressed = 2131099812;
	}
	public static final class attr {
		public static final int adSize = 2130968622;
		public static final int adSizes = 2130968623;
		public static final int adUnitId = 2130968624;
		public static final int buttonSize = 2130968680;
		public static final int circleCrop = 2130968702;
		public static final int colorScheme = 2130968726;
		public static final int imageAspectRatio = 2130968881;
		public static final int imageAspectRatioAdjust = 2130968882;
		public static final int layoutManager = 2130968895;
		public static final int reverseLayout = 2130969069;
		public static final int scopeUris = 2130969081;
		public static final int spanCount = 2130969097;
		public static final int stackFromEnd = 2130969103;
	}
}
