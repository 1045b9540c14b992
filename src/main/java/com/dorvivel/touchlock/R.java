package com.dorvivel.touchlock;

public final class R {
    private R() {
    }

    public static final class array {
        public static final int cnt_array = 2130903040;
        public static final int language_array = 2130903041;

        private array() {
        }
    }

    public static final class attr {
        public static final int colorBorder = 2130968832;
        public static final int colorMainBackground = 2130968840;
        public static final int colorMainText = 2130968841;
        public static final int colorPopupBackground = 2130968865;
        public static final int colorPopupText = 2130968866;
        public static final int colorProgressBar = 2130968875;
        public static final int direction = 2130968977;

        private attr() {
        }
    }

    public static final class color {
        public static final int black = 2131099681;
        public static final int blue = 2131099682;
        public static final int blue_100 = 2131099683;
        public static final int blue_200 = 2131099684;
        public static final int blue_500 = 2131099685;
        public static final int blue_700 = 2131099686;
        public static final int blue_900 = 2131099687;
        public static final int default_background = 2131099715;
        public static final int default_popup_background = 2131099716;
        public static final int gray_100 = 2131099763;
        public static final int gray_200 = 2131099764;
        public static final int gray_500 = 2131099765;
        public static final int gray_700 = 2131099766;
        public static final int gray_800 = 2131099767;
        public static final int gray_900 = 2131099768;
        public static final int green_100 = 2131099769;
        public static final int green_200 = 2131099770;
        public static final int green_500 = 2131099771;
        public static final int green_700 = 2131099772;
        public static final int green_900 = 2131099773;
        public static final int ic_launcher_background = 2131099776;
        public static final int launcher_back = 2131099777;
        public static final int launcher_back_color = 2131099778;
        public static final int purple_100 = 2131100441;
        public static final int purple_200 = 2131100442;
        public static final int purple_500 = 2131100443;
        public static final int purple_700 = 2131100444;
        public static final int red_500 = 2131100445;
        public static final int selector_switch = 2131100452;
        public static final int teal_200 = 2131100459;
        public static final int teal_700 = 2131100460;
        public static final int transparent = 2131100463;
        public static final int white = 2131100464;

        private color() {
        }
    }

    public static final class dimen {
        public static final int fab_margin = 2131165330;
        public static final int icon_size_1 = 2131165341;
        public static final int icon_size_2 = 2131165342;
        public static final int icon_size_3 = 2131165343;
        public static final int text_margin = 2131165983;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int border_all = 2131230845;
        public static final int border_all_background = 2131230846;
        public static final int border_all_bold = 2131230847;
        public static final int border_all_default = 2131230848;
        public static final int border_all_result = 2131230849;
        public static final int border_all_select = 2131230850;
        public static final int click_effect = 2131230859;
        public static final int ic_arrow_back = 2131230886;
        public static final int ic_block = 2131230888;
        public static final int ic_check = 2131230889;
        public static final int ic_launcher_foreground = 2131230893;
        public static final int ic_lock_black = 2131230894;
        public static final int ic_lock_blue = 2131230895;
        public static final int ic_lock_blue_big = 2131230896;
        public static final int ic_lock_button = 2131230897;
        public static final int ic_lock_new = 2131230898;
        public static final int ic_notification = 2131230906;
        public static final int ic_notification_bar = 2131230907;
        public static final int ic_splash = 2131230909;
        public static final int ic_touch_lock = 2131230910;
        public static final int ic_unlock_black = 2131230911;
        public static final int ic_unlock_blue = 2131230912;
        public static final int ic_unlock_blue_big = 2131230913;
        public static final int ic_x = 2131230914;
        public static final int line_default = 2131230915;
        public static final int p1 = 2131230989;
        public static final int p2 = 2131230990;
        public static final int p3 = 2131230991;
        public static final int selector_button_right_angle = 2131230992;
        public static final int splash = 2131230993;
        public static final int text_input = 2131230995;

        private drawable() {
        }
    }

    public static final class id {
        public static final int adViewContainer = 2131296327;
        public static final int bt_language_apply = 2131296364;
        public static final int btnOk = 2131296365;
        public static final int btn_close = 2131296366;
        public static final int btn_launch = 2131296367;
        public static final int btn_lock = 2131296368;
        public static final int btn_remove = 2131296369;
        public static final int btn_unLock = 2131296370;
        public static final int cbBlockIcon = 2131296377;
        public static final int cbClose = 2131296378;
        public static final int cbFloatingButton = 2131296379;
        public static final int cbPenguin = 2131296380;
        public static final int cbUnlock = 2131296381;
        public static final int constraintLayout = 2131296403;
        public static final int coordinatorLayout = 2131296410;
        public static final int downtoup = 2131296439;
        public static final int iv_block = 2131296512;
        public static final int iv_close = 2131296513;
        public static final int iv_icon = 2131296514;
        public static final int iv_launch = 2131296515;
        public static final int iv_lock = 2131296516;
        public static final int lefttoright = 2131296523;
        public static final int line1 = 2131296526;
        public static final int line2 = 2131296527;
        public static final int line3 = 2131296528;
        public static final int line4 = 2131296529;
        public static final int line5 = 2131296530;
        public static final int line6 = 2131296531;
        public static final int line7 = 2131296532;
        public static final int line8 = 2131296533;
        public static final int lock_view = 2131296538;
        public static final int notification = 2131296618;
        public static final int righttoleft = 2131296672;
        public static final int space1 = 2131296716;
        public static final int spaceDistance = 2131296717;
        public static final int spinner = 2131296720;
        public static final int spinner_border = 2131296721;
        public static final int spinner_language = 2131296722;
        public static final int spinner_language_border = 2131296723;
        public static final int textView = 2131296767;
        public static final int tvAds = 2131296793;
        public static final int tvArrangeSpaceEnd = 2131296794;
        public static final int tvLaunch = 2131296795;
        public static final int tvMessage = 2131296796;
        public static final int tvOption = 2131296797;
        public static final int tvTitle = 2131296798;
        public static final int uptodown = 2131296803;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_launch_button = 2131492892;
        public static final int activity_lock = 2131492893;
        public static final int activity_main = 2131492894;
        public static final int content_main = 2131492898;
        public static final int notification = 2131492966;
        public static final int user_dialog = 2131492987;

        private layout() {
        }
    }

    public static final class menu {
        public static final int menu_main = 2131623936;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131689472;
        public static final int ic_launcher_foreground = 2131689473;
        public static final int ic_launcher_round = 2131689474;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int ads_area = 2131820571;
        public static final int app_name = 2131820573;
        public static final int app_title = 2131820574;
        public static final int apply = 2131820576;
        public static final int apply_confirm = 2131820577;
        public static final int bracket = 2131820584;
        public static final int btn_close = 2131820585;
        public static final int btn_launch = 2131820586;
        public static final int btn_penguin = 2131820587;
        public static final int btn_remove = 2131820588;
        public static final int cancel = 2131820589;
        public static final int confirm = 2131820612;
        public static final int create_launch = 2131820614;
        public static final int dialogChangeLanguage = 2131820616;
        public static final int error_permission = 2131820619;
        public static final int exit_confirm = 2131820620;
        public static final int function = 2131820627;
        public static final int info = 2131820630;
        public static final int init_error = 2131820631;
        public static final int launch_title = 2131820633;
        public static final int no = 2131820739;
        public static final int o = 2131820743;
        public static final int ok = 2131820751;
        public static final int overlay_permission = 2131820752;
        public static final int req_permission = 2131820758;
        public static final int toolbar_created = 2131820773;
        public static final int toolbar_removed = 2131820774;
        public static final int touch_unlock = 2131820775;
        public static final int unlock_action = 2131820776;
        public static final int visible_icon = 2131820777;
        public static final int visible_x_button = 2131820778;
        public static final int x = 2131820780;
        public static final int yes = 2131820781;

        private string() {
        }
    }

    public static final class style {
        public static final int SwitchTextAppearance = 2131886483;
        public static final int Theme_Mountain_Dark = 2131886712;
        public static final int Theme_Mountain_Dark_NoActionBar = 2131886713;
        public static final int Theme_Mountain_Default = 2131886714;
        public static final int Theme_Mountain_Default_NoActionBar = 2131886715;
        public static final int Theme_Mountain_LaunchTheme = 2131886716;
        public static final int Theme_TouchLock = 2131886717;
        public static final int dialog = 2131887209;

        private style() {
        }
    }

    public static final class styleable {
        public static final int verticaltextview_direction = 0;
        public static final int[] verticaltextview = {2130968977};

        private styleable() {
        }
    }
}
