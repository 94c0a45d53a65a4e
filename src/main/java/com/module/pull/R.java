package com.module.pull;

public final class R {
    public static final class dimen {
        public static final int picture_action_bar_button_margin=0x7f07004b;
        public static final int picture_count_text_size=0x7f070055;
        public static final int picture_reload_text_size=0x7f07005b;
        public static final int picture_action_bar_page_index_text_size=0x7f07004d;
        public static final int pciture_view_pager_margin=0x7f07004a;
        public static final int picture_album_title_text_size=0x7f070051;
        public static final int picture_pull_to_refresh_loading_text_size=0x7f07005a;
        public static final int picture_pull_to_refresh_last_update_time_top_margin=0x7f070059;
        public static final int picture_album_item_title_height=0x7f07004f;
        public static final int picture_album_column_margin=0x7f07004e;
        public static final int picture_pull_to_refresh_last_update_time_text_size=0x7f070058;
        public static final int picture_action_bar_height=0x7f07004c;
        public static final int picture_pull_to_refresh_footer_height=0x7f070057;
        public static final int picture_user_guide_margin=0x7f07005c;
        public static final int picture_album_top_margin=0x7f070052;
        public static final int picture_album_view_margin=0x7f070053;
        public static final int picture_loading_text_top_margin=0x7f070056;
        public static final int picture_album_view_margin_bottom=0x7f070054;
        public static final int picture_album_text_margin=0x7f070050;
    }
    public static final class string {
        public static final int picture_image_loading=0x7f060019;
        public static final int xsearch_loading=0x7f06002b;
        public static final int pushmsg_center_pull_release_text=0x7f060028;
        public static final int pull_to_refresh_header_hint_normal2=0x7f06001e;
        public static final int pull_to_refresh_header_last_time=0x7f060020;
        public static final int picture_load_image_failed=0x7f06001a;
        public static final int pushmsg_center_pull_down_update_time=0x7f060027;
        public static final int pushmsg_center_load_more_ongoing_text=0x7f060024;
        public static final int pull_to_refresh_header_hint_normal=0x7f06001d;
        public static final int pull_to_refresh_header_hint_ready=0x7f06001f;
        public static final int pull_to_refresh_no_more_data=0x7f060022;
        public static final int pull_to_refresh_network_error=0x7f060021;
        public static final int pull_to_refresh_footer_hint_ready=0x7f06001b;
        public static final int pull_to_refresh_header_hint_loading=0x7f06001c;
        public static final int pushmsg_center_pull_down_text=0x7f060026;
        public static final int pull_to_refresh_refreshing_label=0x7f060023;
        public static final int pushmsg_center_pull_up_text=0x7f060029;
        public static final int pushmsg_center_no_more_msg=0x7f060025;
        public static final int app_name=0x7f060014;
        public static final int app_call=0x7f060012;
        public static final int app_exit=0x7f060013;
    }
    public static final class layout {
        public static final int pull_refresh_webview=0x7f040041;
        public static final int pull_to_refresh_header2=0x7f040044;
        public static final int pull_to_load_footer=0x7f040042;
        public static final int pull_to_refresh_header=0x7f040043;
    }
    public static final class id {
        public static final int pull_to_refresh_header_progressbar=0x7f0c0126;
        public static final int pull_to_refresh_header_content=0x7f0c0120;
        public static final int pull_to_refresh_header_arrow=0x7f0c0125;
        public static final int pull_to_load_footer_progressbar=0x7f0c011e;
        public static final int pull_to_refresh_header_time=0x7f0c0124;
        public static final int pull_to_load_footer_hint_textview=0x7f0c011f;
        public static final int pull_to_load_footer_content=0x7f0c011d;
        public static final int pull_to_refresh_last_update_time_text=0x7f0c0123;
        public static final int pull_webview=0x7f0c011c;
        public static final int pull_to_refresh_header_hint_textview=0x7f0c0122;
        public static final int pull_to_refresh_header_text=0x7f0c0121;
    }
    public static final class mipmap {
        public static final int xsearch_msg_pull_arrow_down=0x7f030028;
    }
}
