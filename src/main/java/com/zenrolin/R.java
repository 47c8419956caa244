package com.zenrolin;

public final class R {
    private R() {}

    public static final class array {
        private array() {}

        public static int bundled_libs = 0x7f030000;
        public static int load_local_libs = 0x7f030001;
        public static int qt_libs = 0x7f030002;
    }

    public static final class color {
        private color() {}

        public static int black = 0x7f060021;
        public static int black_text = 0x7f060022;
        public static int dark_grey = 0x7f06003a;
        public static int disable_color = 0x7f060047;
        public static int enable_color = 0x7f060052;
        public static int green_batary = 0x7f060057;
        public static int green_text = 0x7f060058;
        public static int grey = 0x7f060059;
        public static int grey_dark = 0x7f06005a;
        public static int gui_background = 0x7f06005b;
        public static int gui_stroke = 0x7f06005c;
        public static int ic_launcher_background = 0x7f06005f;
        public static int lightgray = 0x7f060060;
        public static int like_brown_gr1 = 0x7f060061;
        public static int like_brown_gr1_button = 0x7f060062;
        public static int like_brown_gr1_dark = 0x7f060063;
        public static int like_brown_gr1_light = 0x7f060064;
        public static int like_brown_gr2 = 0x7f060065;
        public static int like_brown_gr2_button = 0x7f060066;
        public static int like_brown_gr2_dark = 0x7f060067;
        public static int like_brown_gr2_light = 0x7f060068;
        public static int like_brown_gr3 = 0x7f060069;
        public static int like_brown_gr3_button = 0x7f06006a;
        public static int like_brown_gr3_dark = 0x7f06006b;
        public static int like_brown_gr3_light = 0x7f06006c;
        public static int like_brown_header1 = 0x7f06006d;
        public static int like_brown_header2 = 0x7f06006e;
        public static int like_brown_header3 = 0x7f06006f;
        public static int like_orange = 0x7f060070;
        public static int like_orange_dark = 0x7f060071;
        public static int like_orange_gr1 = 0x7f060072;
        public static int like_orange_gr2 = 0x7f060073;
        public static int like_orange_gr3 = 0x7f060074;
        public static int like_yellow = 0x7f060075;
        public static int main_background = 0x7f060076;
        public static int measure_text = 0x7f060083;
        public static int middlegray = 0x7f060084;
        public static int progressbar = 0x7f0600ad;
        public static int progressbar_line = 0x7f0600ae;
        public static int progressbar_out = 0x7f0600af;
        public static int red_batary = 0x7f0600b0;
        public static int red_text = 0x7f0600b1;
        public static int separator = 0x7f0600b8;
        public static int slightly_darker_gray = 0x7f0600b9;
        public static int status_bar = 0x7f0600ba;
        public static int switch_off = 0x7f0600bb;
        public static int switch_on = 0x7f0600bc;
        public static int test1 = 0x7f0600c3;
        public static int test2 = 0x7f0600c4;
        public static int test3 = 0x7f0600c5;
        public static int white = 0x7f0600c8;
        public static int white_text = 0x7f0600c9;
    }

    public static final class drawable {
        private drawable() {}

        public static int icon = 0x7f08007f;
        public static int icon_launcher = 0x7f080080;
        public static int icon_launcher_debug = 0x7f080081;
        public static int icon_notification = 0x7f080082;
    }

    public static final class id {
        private id() {}

        public static int frameimage = 0x7f0a008d;
        public static int framemessage = 0x7f0a008e;
        public static int frametext = 0x7f0a008f;
        public static int frametitle = 0x7f0a0090;
        public static int messagetext = 0x7f0a00c4;
        public static int price = 0x7f0a00d5;
        public static int root = 0x7f0a00e1;
        public static int text_image = 0x7f0a011d;
        public static int time = 0x7f0a011e;
        public static int title = 0x7f0a0121;
    }

    public static final class layout {
        private layout() {}

        public static int notification_short = 0x7f0d0041;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 0x7f0e0000;
        public static int ic_launcher_adaptive_back = 0x7f0e0001;
        public static int ic_launcher_adaptive_fore = 0x7f0e0002;
        public static int ic_launcher_round = 0x7f0e0003;
    }

    public static final class string {
        private string() {}

        public static int app_name = 0x7f100023;
        public static int bundle_local_qt_libs = 0x7f100027;
        public static int fatal_error_msg = 0x7f100046;
        public static int firebase_database_url = 0x7f100049;
        public static int gcm_defaultSenderId = 0x7f10004a;
        public static int google_api_key = 0x7f10004b;
        public static int google_app_id = 0x7f10004c;
        public static int google_crash_reporting_api_key = 0x7f10004d;
        public static int google_storage_bucket = 0x7f10004e;
        public static int project_id = 0x7f100079;
        public static int static_init_classes = 0x7f10007f;
        public static int system_libs_prefix = 0x7f100082;
        public static int unsupported_android_version = 0x7f100084;
        public static int use_local_qt_libs = 0x7f100085;
    }

    public static final class style {
        private style() {}

        public static int AppTheme = 0x7f110005;
        public static int NotifTheme = 0x7f1100c0;
        public static int NotifTheme_Dark = 0x7f1100c1;
    }

    public static final class xml {
        private xml() {}

        public static int filepaths = 0x7f130001;
        public static int qtprovider_paths = 0x7f130004;
    }
}
