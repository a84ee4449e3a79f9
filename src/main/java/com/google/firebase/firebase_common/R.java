package com.google.firebase.firebase_common;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int font = 2130837638;
        public static final int fontProviderAuthority = 2130837640;
        public static final int fontProviderCerts = 2130837641;
        public static final int fontProviderFetchStrategy = 2130837642;
        public static final int fontProviderFetchTimeout = 2130837643;
        public static final int fontProviderPackage = 2130837644;
        public static final int fontProviderQuery = 2130837645;
        public static final int fontStyle = 2130837646;
        public static final int fontWeight = 2130837648;
    }

    public static final class bool {
        private bool() {}

        public static final int abc_action_bar_embed_tabs = 2130903040;
    }

    public static final class color {
        private color() {}

        public static final int notification_action_color_filter = 2130968662;
        public static final int notification_icon_bg_color = 2130968663;
        public static final int notification_material_background_media_default_color = 2130968664;
        public static final int primary_text_default_material_dark = 2130968675;
        public static final int ripple_material_light = 2130968681;
        public static final int secondary_text_default_material_dark = 2130968682;
        public static final int secondary_text_default_material_light = 2130968683;
    }

    public static final class dimen {
        private dimen() {}

        public static final int compat_button_inset_horizontal_material = 2131034847;
        public static final int compat_button_inset_vertical_material = 2131034848;
        public static final int compat_button_padding_horizontal_material = 2131034849;
        public static final int compat_button_padding_vertical_material = 2131034850;
        public static final int compat_control_corner_material = 2131034851;
        public static final int notification_action_icon_size = 2131034869;
        public static final int notification_action_text_size = 2131034870;
        public static final int notification_big_circle_margin = 2131034871;
        public static final int notification_content_margin_start = 2131034872;
        public static final int notification_large_icon_height = 2131034873;
        public static final int notification_large_icon_width = 2131034874;
        public static final int notification_main_column_padding_top = 2131034875;
        public static final int notification_media_narrow_margin = 2131034876;
        public static final int notification_right_icon_size = 2131034877;
        public static final int notification_right_side_padding_top = 2131034878;
        public static final int notification_small_icon_background_padding = 2131034879;
        public static final int notification_small_icon_size_as_large = 2131034880;
        public static final int notification_subtext_size = 2131034881;
        public static final int notification_top_pad = 2131034882;
        public static final int notification_top_pad_large_text = 2131034883;
    }

    public static final class drawable {
        private drawable() {}

        public static final int notification_action_background = 2131099828;
        public static final int notification_bg = 2131099829;
        public static final int notification_bg_low = 2131099830;
        public static final int notification_bg_low_normal = 2131099831;
        public static final int notification_bg_low_pressed = 2131099832;
        public static final int notification_bg_normal = 2131099833;
        public static final int notification_bg_normal_pressed = 2131099834;
        public static final int notification_icon_background = 2131099835;
        public static final int notification_template_icon_bg = 2131099836;
        public static final int notification_template_icon_low_bg = 2131099837;
        public static final int notification_tile_bg = 2131099838;
        public static final int notify_panel_notification_icon_bg = 2131099839;
    }

    public static final class id {
        private id() {}

        public static final int action0 = 2131165190;
        public static final int action_container = 2131165198;
        public static final int action_divider = 2131165200;
        public static final int action_image = 2131165201;
        public static final int action_text = 2131165207;
        public static final int actions = 2131165208;
        public static final int async = 2131165216;
        public static final int blocking = 2131165220;
        public static final int cancel_action = 2131165224;
        public static final int chronometer = 2131165229;
        public static final int end_padder = 2131165250;
        public static final int forever = 2131165256;
        public static final int icon = 2131165269;
        public static final int icon_group = 2131165270;
        public static final int info = 2131165282;
        public static final int italic = 2131165283;
        public static final int line1 = 2131165305;
        public static final int line3 = 2131165306;
        public static final int media_actions = 2131165328;
        public static final int normal = 2131165335;
        public static final int notification_background = 2131165336;
        public static final int notification_main_column = 2131165337;
        public static final int notification_main_column_container = 2131165338;
        public static final int right_icon = 2131165352;
        public static final int right_side = 2131165353;
        public static final int status_bar_latest_event_content = 2131165390;
        public static final int text = 2131165398;
        public static final int text2 = 2131165399;
        public static final int time = 2131165402;
        public static final int title = 2131165403;
    }

    public static final class integer {
        private integer() {}

        public static final int cancel_button_image_alpha = 2131230722;
        public static final int google_play_services_version = 2131230724;
        public static final int status_bar_notification_info_maxnum = 2131230725;
    }

    public static final class layout {
        private layout() {}

        public static final int notification_action = 2131296298;
        public static final int notification_action_tombstone = 2131296299;
        public static final int notification_media_action = 2131296300;
        public static final int notification_media_cancel_action = 2131296301;
        public static final int notification_template_big_media = 2131296302;
        public static final int notification_template_big_media_custom = 2131296303;
        public static final int notification_template_big_media_narrow = 2131296304;
        public static final int notification_template_big_media_narrow_custom = 2131296305;
        public static final int notification_template_custom_big = 2131296306;
        public static final int notification_template_icon_group = 2131296307;
        public static final int notification_template_lines_media = 2131296308;
        public static final int notification_template_media = 2131296309;
        public static final int notification_template_media_custom = 2131296310;
        public static final int notification_template_part_chronometer = 2131296311;
        public static final int notification_template_part_time = 2131296312;
    }

    public static final class string {
        private string() {}

        public static final int common_google_play_services_unknown_issue = 2131361842;
        public static final int status_bar_notification_info_overflow = 2131361876;
    }

    public static final class style {
        private style() {}

        public static final int TextAppearance_Compat_Notification = 2131427564;
        public static final int TextAppearance_Compat_Notification_Info = 2131427565;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131427566;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131427567;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131427568;
        public static final int TextAppearance_Compat_Notification_Media = 2131427569;
        public static final int TextAppearance_Compat_Notification_Time = 2131427570;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131427571;
        public static final int TextAppearance_Compat_Notification_Title = 2131427572;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131427573;
        public static final int Widget_Compat_NotificationActionContainer = 2131427678;
        public static final int Widget_Compat_NotificationActionText = 2131427679;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] FontFamily = new int[] {2130837640, 2130837641, 2130837642, 2130837643, 2130837644, 2130837645};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = new int[] {16844082, 16844083, 16844095, 16844143, 16844144, 2130837638, 2130837646, 2130837647, 2130837648, 2130837795};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
    }
}
