package com.veltevio.demo.guopan;

public final class R {
	private R() {
	}

	public static final class drawable {
		private drawable() {
		}

		public static final int gp_ic_launcher = 0x7f060066;
	}

	public static final class id {
		private id() {
		}

		public static final int btn_bzsdk_login_fail = 0x7f070089;
		public static final int btn_bzsdk_login_sucess = 0x7f07008a;
		public static final int btn_bzsdk_pay_fail = 0x7f07008b;
		public static final int btn_bzsdk_pay_sucess = 0x7f07008c;

		public static final int et_bzsdk_login_username = 0x7f07008d;

		public static final int gp_btn_invoke_exit = 0x7f07008e;
		public static final int gp_btn_invoke_init_and_login = 0x7f07008f;
		public static final int gp_btn_invoke_login_info = 0x7f070090;
		public static final int gp_btn_invoke_open_cert_window = 0x7f070091;
		public static final int gp_btn_invoke_query_cert_info = 0x7f070092;
		public static final int gp_btn_invoke_sdk_version = 0x7f070093;
		public static final int gp_btn_invoke_switch_mode = 0x7f070094;
		public static final int gp_btn_logout = 0x7f070095;
		public static final int gp_btn_switch_test_server_release_server = 0x7f070096;
		public static final int gp_buy_btn = 0x7f070097;
		public static final int gp_goto_login_btn = 0x7f070098;
		public static final int gp_item_count = 0x7f070099;
		public static final int gp_item_description = 0x7f07009a;
		public static final int gp_item_id = 0x7f07009b;
		public static final int gp_item_name = 0x7f07009c;
		public static final int gp_price = 0x7f07009d;
		public static final int gp_serial_number = 0x7f07009e;
		public static final int gp_tv_log = 0x7f07009f;

		public static final int tv_bzsdk_login_btn_line = 0x7f0700a0;
		public static final int tv_bzsdk_login_title = 0x7f0700a1;
		public static final int tv_bzsdk_pay_btn_line = 0x7f0700a2;
		public static final int tv_bzsdk_pay_msg = 0x7f0700a3;
		public static final int tv_bzsdk_pay_title = 0x7f0700a4;
	}

	public static final class layout {
		private layout() {
		}

		public static final int dialog_bzsdk_login_view = 0x7f090029;
		public static final int dialog_bzsdk_pay_view = 0x7f09002b;

		public static final int gp_activity_main = 0x7f09002a;
	}

	public static final class string {
		private string() {
		}

		public static final int app_name = 0x7f0a0027;
		public static final int hello_world = 0x7f0a002a;
		public static final int menu_settings = 0x7f0a002b;
		public static final int title_activity_splash = 0x7f0a002c;
	}

	public static final class style {
		private style() {
		}

		public static final int AppTheme = 0x7f0b015b;

		public static final int PermissionTheme = 0x7f0b015c;
		public static final int app_dialog_theme = 0x7f0b015d;
		public static final int app_dialog_theme_transparent = 0x7f0b015e;
	}
}
