package com.google.firebase.firebase_common;

public final class R {
   private R() {}

   public static final class attr {
      public static final int font = 2130903296;
      public static final int fontProviderAuthority = 2130903298;
      public static final int fontProviderCerts = 2130903299;
      public static final int fontProviderFetchStrategy = 2130903300;
      public static final int fontProviderFetchTimeout = 2130903301;
      public static final int fontProviderPackage = 2130903302;
      public static final int fontProviderQuery = 2130903303;
      public static final int fontStyle = 2130903304;
      public static final int fontWeight = 2130903306;

      private attr() {}
   }

   public static final class bool {
      public static final int abc_action_bar_embed_tabs = 2130968576;

      private bool() {}
   }

   public static final class color {
      public static final int notification_action_color_filter = 2131034267;
      public static final int notification_icon_bg_color = 2131034268;
      public static final int notification_material_background_media_default_color = 2131034269;
      public static final int primary_text_default_material_dark = 2131034283;
      public static final int ripple_material_light = 2131034292;
      public static final int secondary_text_default_material_dark = 2131034293;
      public static final int secondary_text_default_material_light = 2131034294;

      private color() {}
   }

   public static final class dimen {
      public static final int compat_button_inset_horizontal_material = 2131099735;
      public static final int compat_button_inset_vertical_material = 2131099736;
      public static final int compat_button_padding_horizontal_material = 2131099737;
      public static final int compat_button_padding_vertical_material = 2131099738;
      public static final int compat_control_corner_material = 2131099739;
      public static final int notification_action_icon_size = 2131099869;
      public static final int notification_action_text_size = 2131099870;
      public static final int notification_big_circle_margin = 2131099871;
      public static final int notification_content_margin_start = 2131099872;
      public static final int notification_large_icon_height = 2131099873;
      public static final int notification_large_icon_width = 2131099874;
      public static final int notification_main_column_padding_top = 2131099875;
      public static final int notification_media_narrow_margin = 2131099876;
      public static final int notification_right_icon_size = 2131099877;
      public static final int notification_right_side_padding_top = 2131099878;
      public static final int notification_small_icon_background_padding = 2131099879;
      public static final int notification_small_icon_size_as_large = 2131099880;
      public static final int notification_subtext_size = 2131099881;
      public static final int notification_top_pad = 2131099882;
      public static final int notification_top_pad_large_text = 2131099883;

      private dimen() {}
   }

   public static final class drawable {
      public static final int notification_action_background = 2131165337;
      public static final int notification_bg = 2131165338;
      public static final int notification_bg_low = 2131165339;
      public static final int notification_bg_low_normal = 2131165340;
      public static final int notification_bg_low_pressed = 2131165341;
      public static final int notification_bg_normal = 2131165342;
      public static final int notification_bg_normal_pressed = 2131165343;
      public static final int notification_icon_background = 2131165344;
      public static final int notification_template_icon_bg = 2131165345;
      public static final int notification_template_icon_low_bg = 2131165346;
      public static final int notification_tile_bg = 2131165347;
      public static final int notify_panel_notification_icon_bg = 2131165348;

      private drawable() {}
   }

   public static final class id {
      public static final int action0 = 2131230736;
      public static final int action_container = 2131230744;
      public static final int action_divider = 2131230746;
      public static final int action_image = 2131230747;
      public static final int action_text = 2131230753;
      public static final int actions = 2131230754;
      public static final int async = 2131230765;
      public static final int blocking = 2131230772;
      public static final int cancel_action = 2131230802;
      public static final int chronometer = 2131230813;
      public static final int end_padder = 2131230856;
      public static final int forever = 2131230873;
      public static final int icon = 2131230882;
      public static final int icon_group = 2131230886;
      public static final int info = 2131230899;
      public static final int italic = 2131230903;
      public static final int line1 = 2131230918;
      public static final int line3 = 2131230919;
      public static final int media_actions = 2131230939;
      public static final int normal = 2131230973;
      public static final int notification_background = 2131230974;
      public static final int notification_main_column = 2131230975;
      public static final int notification_main_column_container = 2131230976;
      public static final int right_icon = 2131231009;
      public static final int right_side = 2131231010;
      public static final int status_bar_latest_event_content = 2131231067;
      public static final int text = 2131231076;
      public static final int text2 = 2131231077;
      public static final int time = 2131231118;
      public static final int title = 2131231120;

      private id() {}
   }

   public static final class integer {
      public static final int cancel_button_image_alpha = 2131296261;
      public static final int google_play_services_version = 2131296265;
      public static final int status_bar_notification_info_maxnum = 2131296272;

      private integer() {}
   }

   public static final class layout {
      public static final int notification_action = 2131427409;
      public static final int notification_action_tombstone = 2131427410;
      public static final int notification_media_action = 2131427411;
      public static final int notification_media_cancel_action = 2131427412;
      public static final int notification_template_big_media = 2131427413;
      public static final int notification_template_big_media_custom = 2131427414;
      public static final int notification_template_big_media_narrow = 2131427415;
      public static final int notification_template_big_media_narrow_custom = 2131427416;
      public static final int notification_template_custom_big = 2131427417;
      public static final int notification_template_icon_group = 2131427418;
      public static final int notification_template_lines_media = 2131427419;
      public static final int notification_template_media = 2131427420;
      public static final int notification_template_media_custom = 2131427421;
      public static final int notification_template_part_chronometer = 2131427422;
      public static final int notification_template_part_time = 2131427423;

      private layout() {}
   }

   public static final class string {
      public static final int common_google_play_services_unknown_issue = 2131623996;
      public static final int status_bar_notification_info_overflow = 2131624092;

      private string() {}
   }

   public static final class style {
      public static final int TextAppearance_Compat_Notification = 2131689758;
      public static final int TextAppearance_Compat_Notification_Info = 2131689759;
      public static final int TextAppearance_Compat_Notification_Info_Media = 2131689760;
      public static final int TextAppearance_Compat_Notification_Line2 = 2131689761;
      public static final int TextAppearance_Compat_Notification_Line2_Media = 2131689762;
      public static final int TextAppearance_Compat_Notification_Media = 2131689763;
      public static final int TextAppearance_Compat_Notification_Time = 2131689764;
      public static final int TextAppearance_Compat_Notification_Time_Media = 2131689765;
      public static final int TextAppearance_Compat_Notification_Title = 2131689766;
      public static final int TextAppearance_Compat_Notification_Title_Media = 2131689767;
      public static final int Widget_Compat_NotificationActionContainer = 2131689933;
      public static final int Widget_Compat_NotificationActionText = 2131689934;

      private style() {}
   }

   public static final class styleable {
      public static final int[] FontFamily = new int[]{2130903298, 2130903299, 2130903300, 2130903301, 2130903302, 2130903303};
      public static final int FontFamilyFont_android_font = 0;
      public static final int FontFamilyFont_android_fontStyle = 2;
      public static final int FontFamilyFont_android_fontVariationSettings = 4;
      public static final int FontFamilyFont_android_fontWeight = 1;
      public static final int FontFamilyFont_android_ttcIndex = 3;
      public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130903296, 2130903304, 2130903305, 2130903306, 2130903689};
      public static final int FontFamilyFont_font = 5;
      public static final int FontFamilyFont_fontStyle = 6;
      public static final int FontFamilyFont_fontVariationSettings = 7;
      public static final int FontFamilyFont_fontWeight = 8;
      public static final int FontFamilyFont_ttcIndex = 9;
      public static final int FontFamily_fontProviderAuthority = 0;
      public static final int FontFamily_fontProviderCerts = 1;
      public static final int FontFamily_fontProviderFetchStrategy = 2;
      public static final int FontFamily_fontProviderFetchTimeout = 3;
      public static final int FontFamily_fontProviderPackage = 4;
      public static final int FontFamily_fontProviderQuery = 5;

      private styleable() {}
   }
}
