package com.norriro;

public final class R {

    public static final class id {
        public static int actionbarLayoutId = 2131230781;
        public static int fullWebView = 2131230851;
        public static int imgRichpushBtnBack = 2131230872;
        public static int imgView = 2131230873;
        public static int popLayoutId = 2131230907;
        public static int pushPrograssBar = 2131230915;
        public static int push_notification_big_icon = 2131230916;
        public static int push_notification_content = 2131230917;
        public static int push_notification_content_one_line = 2131230918;
        public static int push_notification_date = 2131230919;
        public static int push_notification_dot = 2131230920;
        public static int push_notification_layout_lefttop = 2131230921;
        public static int push_notification_small_icon = 2131230922;
        public static int push_notification_style_1 = 2131230923;
        public static int push_notification_style_1_big_icon = 2131230924;
        public static int push_notification_style_1_content = 2131230925;
        public static int push_notification_style_1_date = 2131230926;
        public static int push_notification_style_1_title = 2131230927;
        public static int push_notification_style_default = 2131230928;
        public static int push_notification_sub_title = 2131230929;
        public static int push_notification_title = 2131230930;
        public static int push_root_view = 2131230931;
        public static int rlRichpushTitleBar = 2131230938;
        public static int tvRichpushTitle = 2131231018;
        public static int v21 = 2131231026;
        public static int wvPopwin = 2131231041;
    }

    public static final class layout {
        public static int jpush_popwin_layout = 2131427372;
        public static int jpush_webview_layout = 2131427373;
        public static int push_notification = 2131427396;
    }

    public static final class string {
        public static int app_category_title = 2131689505;
        public static int app_category_url = 2131689506;
        public static int app_home_page_title = 2131689507;
        public static int app_home_page_url = 2131689508;
        public static int app_mine_title = 2131689509;
        public static int app_name = 2131689510;
        public static int app_shop_trolley_title = 2131689511;
        public static int app_shop_trolley_url = 2131689512;
        public static int avart_modify_success = 2131689513;
        public static int jg_channel_name_p_default = 2131689561;
        public static int jg_channel_name_p_high = 2131689562;
        public static int jg_channel_name_p_low = 2131689563;
        public static int jg_channel_name_p_min = 2131689564;
        public static int my_order = 2131689566;
        public static int tab_my_order_all = 2131689579;
        public static int tab_my_order_wait_to_deal = 2131689580;
        public static int tab_my_order_wait_to_delivery = 2131689581;
        public static int tab_my_order_wait_to_receive = 2131689582;
        public static int time_select = 2131689583;
        public static int title_add_batch = 2131689584;
        public static int title_commit_purchase = 2131689585;
        public static int title_fill_in_batch_info = 2131689586;
    }

    public static final class style {
        public static int LaunchTheme = 2131755176;
        public static int MyDialogStyle = 2131755177;
    }

    public static final class drawable {
        public static int jpush_ic_richpush_actionbar_back = 2131165305;
        public static int jpush_ic_richpush_actionbar_divider = 2131165306;
        public static int jpush_richpush_btn_selector = 2131165308;
        public static int jpush_richpush_progressbar = 2131165309;
        public static int launch_background = 2131165310;
        public static int screen = 2131165325;
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;
    }
}
