package com.veltevio.sdk.dingduoduo;

public final class R {

    private R() {
    }

    public static final class layout{
        public static final int dialog_bzsdk_login_view = 0x7f090029;
        public static final int dialog_bzsdk_pay_view = 0x7f09002b;

        private layout() {
        }
    }

    public static final class id{

        //登录
        public static final int btn_bzsdk_login_fail = 0x7f070089;
        public static final int btn_bzsdk_login_sucess = 0x7f07008a;
        public static final int et_bzsdk_login_username = 0x7f07008d;
        public static final int tv_bzsdk_login_btn_line = 0x7f0700a0;
        public static final int tv_bzsdk_login_title = 0x7f0700a1;

        //支付
        public static final int btn_bzsdk_pay_sucess = 0x7f07008c;
        public static final int btn_bzsdk_pay_fail = 0x7f07008b;
        public static final int tv_bzsdk_pay_title = 0x7f0700a4;
        public static final int tv_bzsdk_pay_msg = 0x7f0700a3;
        public static final int tv_bzsdk_pay_btn_line = 0x7f0700a2;

        private id() {
        }
    }

    public static final class style{
        public static final int PermissionTheme = 0x7f0b015c;
        public static final int AppTheme = 0x7f0b015b;
        public static final int app_dialog_theme = 0x7f0b015d;
        public static final int app_dialog_theme_transparent = 0x7f0b015e;

        private style() {
        }
    }

    public static final class string{
        public static final int app_name = 0x7f0a0027;
        public static final int hello_world = 0x7f0a002a;
        public static final int menu_settings = 0x7f0a002b;
        public static final int title_activity_splash = 0x7f0a002c;

        private string() {
        }
    }
}
