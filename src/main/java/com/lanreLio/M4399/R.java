package com.lanreLio.M4399;

public final class R
{
	private R()
	{ // Don't let people making an instance of this
	}

	public static final class anim
	{
		public static final int m4399_rec_loading_anim = 0x7f01000c;
		public static final int m4399_rec_record_entry_enter = 0x7f01000d;
		public static final int m4399_rec_record_entry_exit = 0x7f01000e;

		private anim()
		{
		}
	}

	public static final class color
	{
		public static final int m4399_ope_dialog_text_green = 0x7f050064;
		public static final int m4399_ope_dialog_text_grey = 0x7f050065;
		public static final int m4399_ope_transparent = 0x7f050066;
		public static final int m4399_ope_usercenter_black = 0x7f050067;
		public static final int m4399_ope_usercenter_brown = 0x7f050068;
		public static final int m4399_ope_usercenter_grey = 0x7f050069;
		public static final int m4399_ope_usercenter_grey_light = 0x7f05006a;
		public static final int m4399_ope_usercenter_nav_bar_bg = 0x7f05006b;
		public static final int m4399_ope_usercenter_orange = 0x7f05006c;
		public static final int m4399_ope_usercenter_white = 0x7f05006d;
		public static final int m4399_rec_color_grey = 0x7f05006e;
		public static final int m4399_rec_color_half_white = 0x7f05006f;
		public static final int m4399_rec_color_history_record_item_bg = 0x7f050070;
		public static final int m4399_rec_color_refresh_text = 0x7f050071;
		public static final int m4399_rec_color_white = 0x7f050072;
		public static final int m4399_rec_color_yellow = 0x7f050073;
		public static final int m4399_rec_confirm_btn_color = 0x7f050074;
		public static final int m4399_rec_dialog_separator_bg = 0x7f050075;
		public static final int m4399_rec_foot_bg_color = 0x7f050076;
		public static final int m4399_rec_link_text_light = 0x7f050077;
		public static final int m4399_rec_record_editer_btn_bg_normal = 0x7f050078;
		public static final int m4399_rec_sdk_card_text_color = 0x7f050079;
		public static final int m4399_rec_sdk_color_black = 0x7f05007a;
		public static final int m4399_rec_title_bg_color = 0x7f05007b;

		private color()
		{
		}
	}

	public static final class dimen
	{
		public static final int m4399_com_base_dialog_half_padding = 0x7f06005f;
		public static final int m4399_com_base_dialog_height = 0x7f060060;
		public static final int m4399_com_base_dialog_padding = 0x7f060061;
		public static final int m4399_com_base_dialog_width = 0x7f060062;
		public static final int m4399_ope_usercenter_account_type_image_size = 0x7f060063;
		public static final int m4399_ope_usercenter_avatar_size = 0x7f060064;
		public static final int m4399_ope_usercenter_nickname_font_size = 0x7f060065;
		public static final int m4399_ope_usercenter_username_font_size = 0x7f060066;
		public static final int m4399_ope_usercenter_youbi_balance_font_size = 0x7f060067;
		public static final int m4399_ope_usercenter_youbi_label_font_size = 0x7f060068;
		public static final int m4399_rec_btns_hspacing = 0x7f060069;
		public static final int m4399_rec_btns_vspacing = 0x7f06006a;
		public static final int m4399_rec_dialog_height = 0x7f06006b;
		public static final int m4399_rec_dialog_spacing = 0x7f06006c;
		public static final int m4399_rec_dialog_width = 0x7f06006d;
		public static final int m4399_rec_edittext_height = 0x7f06006e;
		public static final int m4399_rec_foot_height = 0x7f06006f;
		public static final int m4399_rec_foot_text_size = 0x7f060070;
		public static final int m4399_rec_gridview_half_vspacing = 0x7f060071;
		public static final int m4399_rec_gridview_hspacing = 0x7f060072;
		public static final int m4399_rec_gridview_item_height = 0x7f060073;
		public static final int m4399_rec_gridview_vspacing = 0x7f060074;
		public static final int m4399_rec_paddingBottom = 0x7f060075;
		public static final int m4399_rec_paddingLeft = 0x7f060076;
		public static final int m4399_rec_paddingRight = 0x7f060077;
		public static final int m4399_rec_paddingTop = 0x7f060078;
		public static final int m4399_rec_page_height = 0x7f060079;
		public static final int m4399_rec_page_width = 0x7f06007a;
		public static final int m4399_rec_payment_icon_padding = 0x7f06007b;
		public static final int m4399_rec_payment_icon_size = 0x7f06007c;
		public static final int m4399_rec_record_entry_offset = 0x7f06007d;
		public static final int m4399_rec_record_header_text_size = 0x7f06007e;
		public static final int m4399_rec_record_item_height = 0x7f06007f;
		public static final int m4399_rec_record_item_text_size = 0x7f060080;
		public static final int m4399_rec_separator_height = 0x7f060081;
		public static final int m4399_rec_single_btn_marginBottom = 0x7f060082;
		public static final int m4399_rec_sum_btns_eara_height = 0x7f060083;
		public static final int m4399_rec_table_paddingTop = 0x7f060084;
		public static final int m4399_rec_title_height = 0x7f060085;
		public static final int m4399_rec_title_iv_txt_spacing = 0x7f060086;
		public static final int spacing_large = 0x7f0600b7;
		public static final int spacing_normal = 0x7f0600b8;
		public static final int spacing_small = 0x7f0600b9;
		public static final int spacing_xlarge = 0x7f0600ba;

		private dimen()
		{
		}
	}

	public static final class drawable
	{
		public static final int m4399_circle = 0x7f0700b7;
		public static final int m4399_com_base_dialog_bg = 0x7f0700b8;
		public static final int m4399_com_base_dialog_green_btn_bg = 0x7f0700b9;
		public static final int m4399_com_base_dialog_separator = 0x7f0700ba;
		public static final int m4399_com_base_dialog_white_btn_bg = 0x7f0700bb;
		public static final int m4399_com_base_dialog_yellow_btn_bg = 0x7f0700bc;
		public static final int m4399_com_base_diaog_right_bg_normal = 0x7f0700bd;
		public static final int m4399_dialog_bg = 0x7f0700be;
		public static final int m4399_ope_avatar_default = 0x7f0700bf;
		public static final int m4399_ope_btn_left_bg_normal = 0x7f0700c0;
		public static final int m4399_ope_btn_right_bg_normal = 0x7f0700c1;
		public static final int m4399_ope_dialog_main_bg = 0x7f0700c2;
		public static final int m4399_ope_ic_title_logo = 0x7f0700c3;
		public static final int m4399_ope_nav_btn_bg_normal = 0x7f0700c4;
		public static final int m4399_ope_nav_btn_bg_selected = 0x7f0700c5;
		public static final int m4399_ope_nav_logo = 0x7f0700c6;
		public static final int m4399_ope_pb_exp_external = 0x7f0700c7;
		public static final int m4399_ope_pb_exp_inside = 0x7f0700c8;
		public static final int m4399_ope_pop_bg = 0x7f0700c9;
		public static final int m4399_ope_pop_bg_right = 0x7f0700ca;
		public static final int m4399_ope_pop_circle = 0x7f0700cb;
		public static final int m4399_ope_pop_circle_press = 0x7f0700cc;
		public static final int m4399_ope_pop_line = 0x7f0700cd;
		public static final int m4399_ope_right_btn_bg = 0x7f0700ce;
		public static final int m4399_ope_sdk_cancel = 0x7f0700cf;
		public static final int m4399_progress_medium_drawable = 0x7f0700d0;
		public static final int m4399_rec_btn_inquiry_alert_cancel_bg = 0x7f0700d1;
		public static final int m4399_rec_btn_inquiry_alert_continue_bg = 0x7f0700d2;
		public static final int m4399_rec_btn_normal_grey = 0x7f0700d3;
		public static final int m4399_rec_card_btn_bg = 0x7f0700d4;
		public static final int m4399_rec_card_first_btn_bg = 0x7f0700d5;
		public static final int m4399_rec_card_item_normal_3edge_bg = 0x7f0700d6;
		public static final int m4399_rec_card_item_normal_4edge_bg = 0x7f0700d7;
		public static final int m4399_rec_close_btn_bg = 0x7f0700d8;
		public static final int m4399_rec_close_btn_pressed_bg = 0x7f0700d9;
		public static final int m4399_rec_dia_separator = 0x7f0700da;
		public static final int m4399_rec_edittext_bg = 0x7f0700db;
		public static final int m4399_rec_edittext_bg_focused = 0x7f0700dc;
		public static final int m4399_rec_edittext_bg_normal = 0x7f0700dd;
		public static final int m4399_rec_green_btn_bg = 0x7f0700de;
		public static final int m4399_rec_green_btn_normal = 0x7f0700df;
		public static final int m4399_rec_green_btn_pressed = 0x7f0700e0;
		public static final int m4399_rec_grey_btn_normal = 0x7f0700e1;
		public static final int m4399_rec_id_edittext_bg = 0x7f0700e2;
		public static final int m4399_rec_inquiry_progress = 0x7f0700e3;
		public static final int m4399_rec_inquiry_progress_state_0 = 0x7f0700e4;
		public static final int m4399_rec_inquiry_progress_state_1 = 0x7f0700e5;
		public static final int m4399_rec_inquiry_progress_state_2 = 0x7f0700e6;
		public static final int m4399_rec_inquiry_progress_state_3 = 0x7f0700e7;
		public static final int m4399_rec_inquiry_progress_state_4 = 0x7f0700e8;
		public static final int m4399_rec_inquiry_progress_state_5 = 0x7f0700e9;
		public static final int m4399_rec_inquiry_progress_state_6 = 0x7f0700ea;
		public static final int m4399_rec_inquiry_progress_state_7 = 0x7f0700eb;
		public static final int m4399_rec_left_arrow = 0x7f0700ec;
		public static final int m4399_rec_left_btn_selected = 0x7f0700ed;
		public static final int m4399_rec_link_text_bg = 0x7f0700ee;
		public static final int m4399_rec_mt_subscript = 0x7f0700ef;
		public static final int m4399_rec_mvcenter_foot_bg = 0x7f0700f0;
		public static final int m4399_rec_mvcenter_seperator = 0x7f0700f1;
		public static final int m4399_rec_mvcenter_title_bg = 0x7f0700f2;
		public static final int m4399_rec_no_record_indicator = 0x7f0700f3;
		public static final int m4399_rec_page_bg = 0x7f0700f4;
		public static final int m4399_rec_page_bg2 = 0x7f0700f5;
		public static final int m4399_rec_pay_failed = 0x7f0700f6;
		public static final int m4399_rec_pay_success = 0x7f0700f7;
		public static final int m4399_rec_pdialog_bg = 0x7f0700f8;
		public static final int m4399_rec_pm_item_bg = 0x7f0700f9;
		public static final int m4399_rec_pm_item_selected = 0x7f0700fa;
		public static final int m4399_rec_record_body_bg = 0x7f0700fb;
		public static final int m4399_rec_record_editer_btn_bg = 0x7f0700fc;
		public static final int m4399_rec_record_entry_bg = 0x7f0700fd;
		public static final int m4399_rec_refresh_order_area_bg = 0x7f0700fe;
		public static final int m4399_rec_refresh_order_area_bg_disabled = 0x7f0700ff;
		public static final int m4399_rec_refresh_order_area_bg_enabled = 0x7f070100;
		public static final int m4399_rec_return_btn_bg = 0x7f070101;
		public static final int m4399_rec_return_btn_pressed_bg = 0x7f070102;
		public static final int m4399_rec_right_arrow = 0x7f070103;
		public static final int m4399_rec_right_btn_bg = 0x7f070104;
		public static final int m4399_rec_sdk_bg = 0x7f070105;
		public static final int m4399_rec_sdk_ftnn_logo = 0x7f070106;
		public static final int m4399_rec_sdk_help = 0x7f070107;
		public static final int m4399_rec_small_ftnn_logo = 0x7f070108;
		public static final int m4399_rec_sms = 0x7f070109;
		public static final int m4399_rec_sms_btn = 0x7f07010a;
		public static final int m4399_rec_sms_small_icon = 0x7f07010b;
		public static final int m4399_rec_spinner_bg = 0x7f07010c;
		public static final int m4399_rec_sum_btn_bg = 0x7f07010d;
		public static final int m4399_rec_sum_btn_normal = 0x7f07010e;
		public static final int m4399_rec_sum_btn_selected = 0x7f07010f;
		public static final int m4399_rec_title_bg_iv = 0x7f070110;
		public static final int m4399_rec_white_btn_bg = 0x7f070111;
		public static final int m4399_rec_white_btn_normal = 0x7f070112;
		public static final int m4399_rec_white_btn_pressed = 0x7f070113;
		public static final int m4399_rec_yellow_btn_normal = 0x7f070114;
		public static final int m4399_rec_yellow_btn_selected = 0x7f070115;
		public static final int m4399_small_circle = 0x7f070116;
		public static final int m4399_spinner_drop_down = 0x7f070117;
		public static final int m4399_spinner_drop_up = 0x7f070118;

		private drawable()
		{
		}
	}

	public static final class id
	{
		public static final int area_order_header = 0x7f080044;
		public static final int ask_title = 0x7f080045;
		public static final int back_text = 0x7f080048;
		public static final int base_dialog_default_content = 0x7f08004a;
		public static final int base_dialog_default_title = 0x7f08004b;
		public static final int base_dialog_left_btn = 0x7f08004c;
		public static final int base_dialog_ll_btns_container = 0x7f08004d;
		public static final int base_dialog_main_content = 0x7f08004e;
		public static final int base_dialog_right_btn = 0x7f08004f;
		public static final int base_dialog_separator = 0x7f080050;
		public static final int base_dialog_title_erea = 0x7f080051;
		public static final int btn_cancel = 0x7f080057;
		public static final int btn_dialog_left = 0x7f08005a;
		public static final int btn_dialog_right = 0x7f08005b;
		public static final int btn_paste = 0x7f08005d;
		public static final int call_now = 0x7f080060;
		public static final int card_inidicator = 0x7f080062;
		public static final int card_type_gridview = 0x7f080063;
		public static final int dialog_content = 0x7f080078;
		public static final int dialog_content_size = 0x7f080079;
		public static final int dialog_content_size_label = 0x7f08007a;
		public static final int dialog_content_size_original = 0x7f08007b;
		public static final int dialog_progress_bar = 0x7f08007e;
		public static final int dialog_separator = 0x7f08007f;
		public static final int dialog_title_container = 0x7f080081;
		public static final int frag_content = 0x7f080091;
		public static final int goto_pay = 0x7f080093;
		public static final int id_cancel = 0x7f08009d;
		public static final int id_code = 0x7f08009e;
		public static final int id_edittext = 0x7f08009f;
		public static final int id_message = 0x7f0800a0;
		public static final int id_ok = 0x7f0800a1;
		public static final int id_refresh = 0x7f0800a2;
		public static final int id_title = 0x7f0800a3;
		public static final int imageView1 = 0x7f0800a6;
		public static final int input_sum = 0x7f0800ac;
		public static final int ins_close = 0x7f0800ad;
		public static final int instruction = 0x7f0800ae;
		public static final int int_title = 0x7f0800af;
		public static final int ist_title = 0x7f0800b1;
		public static final int item_image = 0x7f0800b3;
		public static final int item_text = 0x7f0800b4;
		public static final int iv_dialog_title_logo = 0x7f0800b6;
		public static final int iv_order_refresh_circle = 0x7f0800b8;
		public static final int left_time_text = 0x7f0800c3;
		public static final int line_area = 0x7f0800c7;
		public static final int ll_record_back = 0x7f0800cc;
		public static final int ll_record_container = 0x7f0800cd;
		public static final int ll_refresh_order = 0x7f0800ce;
		public static final int lv_order_list = 0x7f0800d0;
		public static final int m4399_id_inquiry_btn_cancel = 0x7f0800d1;
		public static final int m4399_id_inquiry_btn_continue = 0x7f0800d2;
		public static final int m4399_id_inquiry_order = 0x7f0800d3;
		public static final int m4399_id_inquiry_timer = 0x7f0800d4;
		public static final int m4399_id_inquiry_uid = 0x7f0800d5;
		public static final int m4399_ope_dialog_update_time = 0x7f0800d6;
		public static final int m4399_rec_order_refresh_area = 0x7f0800d7;
		public static final int mainView = 0x7f0800ff;
		public static final int mannual_sum = 0x7f080100;
		public static final int money_area = 0x7f080135;
		public static final int not_now = 0x7f08013b;
		public static final int ntf_content_id = 0x7f080148;
		public static final int ntf_content_msg = 0x7f080149;
		public static final int ntf_content_porder = 0x7f08014a;
		public static final int ntf_content_time = 0x7f08014b;
		public static final int ntf_content_title = 0x7f08014c;
		public static final int ntf_large_icon = 0x7f08014d;
		public static final int order_record_entry = 0x7f08014e;
		public static final int other_type = 0x7f08014f;
		public static final int passwd = 0x7f080157;
		public static final int pay_eorder = 0x7f080158;
		public static final int pay_identity = 0x7f080159;
		public static final int pay_result = 0x7f08015a;
		public static final int pay_webview = 0x7f08015b;
		public static final int payment_gridview = 0x7f08015c;
		public static final int pgd_message = 0x7f08015f;
		public static final int pgd_progress = 0x7f080160;
		public static final int rmd_gridview = 0x7f08016d;
		public static final int rmd_item = 0x7f08016e;
		public static final int role_info = 0x7f08016f;
		public static final int scrollView1 = 0x7f080174;
		public static final int sdk_cancel = 0x7f080175;
		public static final int sdk_ftnn_logo = 0x7f080176;
		public static final int sdk_help = 0x7f080177;
		public static final int sdk_help_link = 0x7f080178;
		public static final int sdk_help_message = 0x7f080179;
		public static final int sdk_instruction = 0x7f08017a;
		public static final int sdk_telephone = 0x7f08017b;
		public static final int sdk_title = 0x7f08017c;
		public static final int separator_iv = 0x7f080188;
		public static final int serial = 0x7f080189;
		public static final int sms_good_fee = 0x7f080190;
		public static final int sms_good_name = 0x7f080191;
		public static final int sms_hint_cancel = 0x7f080192;
		public static final int sms_hint_pay = 0x7f080193;
		public static final int sms_hotline = 0x7f080194;
		public static final int sms_import_tips = 0x7f080195;
		public static final int subject = 0x7f0801a1;
		public static final int sum = 0x7f0801a4;
		public static final int sum_paid = 0x7f0801a5;
		public static final int tel_number = 0x7f0801ab;
		public static final int textView2 = 0x7f0801b1;
		public static final int textView4 = 0x7f0801b2;
		public static final int textView6 = 0x7f0801b3;
		public static final int tv_dialog_msg = 0x7f080228;
		public static final int tv_dialog_title = 0x7f080229;
		public static final int tv_download_size = 0x7f08022a;
		public static final int tv_download_status = 0x7f08022b;
		public static final int tv_my_order = 0x7f08022d;
		public static final int tv_no_record = 0x7f08022f;
		public static final int tv_order_refresh = 0x7f080230;
		public static final int tv_record_porder = 0x7f080235;
		public static final int tv_record_pstate = 0x7f080236;
		public static final int tv_record_ptime = 0x7f080237;
		public static final int unit = 0x7f080240;
		public static final int warm_tip = 0x7f08024d;
		public static final int webView = 0x7f08025a;

		private id()
		{
		}
	}

	public static final class integer
	{
		public static final int m4399_rec_main_frag_gridview_column_num = 0x7f090005;
		public static final int m4399_rec_record_row_pmoney_weight = 0x7f090006;
		public static final int m4399_rec_record_row_porder_weight = 0x7f090007;
		public static final int m4399_rec_record_row_pstate_weight = 0x7f090008;
		public static final int m4399_rec_record_row_ptime_weight = 0x7f090009;
		public static final int m4399_rec_result_frag_result_weight = 0x7f09000a;
		public static final int m4399_rec_rmd_gridview_column_num = 0x7f09000b;
		public static final int m4399_rec_wy_gridview_column_num = 0x7f09000c;

		private integer()
		{
		}
	}

	public static final class layout
	{
		public static final int alipay_h5_main = 0x7f0a0020;
		public static final int m4399_com_base_dialog = 0x7f0a002a;
		public static final int m4399_com_base_dialog_default_sections = 0x7f0a002b;
		public static final int m4399_ope_dialog_common = 0x7f0a002e;
		public static final int m4399_ope_dialog_downloading_item = 0x7f0a002f;
		public static final int m4399_ope_dialog_update_content = 0x7f0a0030;
		public static final int m4399_progress_dialog = 0x7f0a0031;
		public static final int m4399_rec_area_order_refresh = 0x7f0a0032;
		public static final int m4399_rec_dialog_ask_phone = 0x7f0a0033;
		public static final int m4399_rec_dialog_duanxin_hint = 0x7f0a0034;
		public static final int m4399_rec_dialog_id_verifiy = 0x7f0a0035;
		public static final int m4399_rec_dialog_inquiry_alert = 0x7f0a0036;
		public static final int m4399_rec_dialog_instruction = 0x7f0a0037;
		public static final int m4399_rec_item_card = 0x7f0a0038;
		public static final int m4399_rec_item_payment = 0x7f0a0039;
		public static final int m4399_rec_item_record_header = 0x7f0a003a;
		public static final int m4399_rec_item_record_row = 0x7f0a003b;
		public static final int m4399_rec_item_rmd = 0x7f0a003c;
		public static final int m4399_rec_notification = 0x7f0a003d;
		public static final int m4399_rec_page_confirm_multi_card = 0x7f0a003e;
		public static final int m4399_rec_page_confirm_sms = 0x7f0a003f;
		public static final int m4399_rec_page_confirm_wangyin = 0x7f0a0040;
		public static final int m4399_rec_page_duanxin_timer = 0x7f0a0041;
		public static final int m4399_rec_page_history_record = 0x7f0a0042;
		public static final int m4399_rec_page_inquiry = 0x7f0a0043;
		public static final int m4399_rec_page_main = 0x7f0a0044;
		public static final int m4399_rec_page_pay_activity = 0x7f0a0045;
		public static final int m4399_rec_page_pay_result = 0x7f0a0046;
		public static final int m4399_rec_page_pay_web = 0x7f0a0047;
		public static final int m4399_rec_page_sup_multi_card = 0x7f0a0048;
		public static final int m4399_rec_page_sup_normal = 0x7f0a0049;
		public static final int m4399_rec_page_sup_single_card_miss = 0x7f0a004a;
		public static final int m4399_rec_page_sup_sms_miss = 0x7f0a004b;
		public static final int m4399_rec_page_unsup_multi_card = 0x7f0a004c;
		public static final int m4399_rec_page_unsup_other = 0x7f0a004d;
		public static final int m4399_rec_page_unsup_single_card = 0x7f0a004e;
		public static final int m4399_rec_popwin_record_entry = 0x7f0a004f;
		public static final int m4399_rec_result_order_identity_area = 0x7f0a0050;
		public static final int m4399_rec_sec_confirm_title = 0x7f0a0051;
		public static final int m4399_rec_sec_dialog_separator = 0x7f0a0052;
		public static final int m4399_rec_sec_duanxin_timer = 0x7f0a0053;
		public static final int m4399_rec_sec_main_page_title = 0x7f0a0054;
		public static final int m4399_rec_sec_mannual_sum_area = 0x7f0a0055;
		public static final int m4399_rec_sec_mcard_serial_psword_area = 0x7f0a0056;
		public static final int m4399_rec_sec_mvcenter_foot = 0x7f0a0057;
		public static final int m4399_rec_sec_mvcenter_separator = 0x7f0a0058;
		public static final int m4399_rec_sec_order_role_area = 0x7f0a0059;
		public static final int m4399_rec_sec_record_editor = 0x7f0a005a;
		public static final int m4399_rec_sec_rmd_gridview = 0x7f0a005b;
		public static final int m4399_rec_sec_scard_serial_psword_area = 0x7f0a005c;
		public static final int m4399_rec_sec_single_btn_area = 0x7f0a005d;
		public static final int m4399_rec_sec_standard_foot = 0x7f0a005e;
		public static final int m4399_rec_sec_text_title = 0x7f0a005f;
		public static final int m4399_rec_sec_unsup_gameinfo = 0x7f0a0060;
		public static final int m4399_rec_sec_unsup_good_indicator = 0x7f0a0061;

		private layout()
		{
		}
	}

	public static final class raw
	{
		public static final int m4399_cm_fp = 0x7f0c0001;
		public static final int m4399_rec_paytype = 0x7f0c0002;

		private raw()
		{
		}
	}

	public static final class string
	{
		public static final int cancel = 0x7f0d0049;
		public static final int confirm_title = 0x7f0d005c;
		public static final int ensure = 0x7f0d005e;
		public static final int m4399_default_content_description = 0x7f0d0060;
		public static final int m4399_ope_action_cancel = 0x7f0d0061;
		public static final int m4399_ope_action_next_time = 0x7f0d0062;
		public static final int m4399_ope_back = 0x7f0d0063;
		public static final int m4399_ope_cancel = 0x7f0d0064;
		public static final int m4399_ope_check_error = 0x7f0d0065;
		public static final int m4399_ope_check_md5_error = 0x7f0d0066;
		public static final int m4399_ope_check_storage_error = 0x7f0d0067;
		public static final int m4399_ope_close = 0x7f0d0068;
		public static final int m4399_ope_confirm = 0x7f0d0069;
		public static final int m4399_ope_continue = 0x7f0d006a;
		public static final int m4399_ope_dialog_downloding_msg = 0x7f0d006b;
		public static final int m4399_ope_dialog_install_title = 0x7f0d006c;
		public static final int m4399_ope_dialog_size_label = 0x7f0d006d;
		public static final int m4399_ope_dialog_update_time = 0x7f0d006e;
		public static final int m4399_ope_dialog_update_title = 0x7f0d006f;
		public static final int m4399_ope_error_known = 0x7f0d0070;
		public static final int m4399_ope_game_store = 0x7f0d0071;
		public static final int m4399_ope_install_now = 0x7f0d0072;
		public static final int m4399_ope_loading_page = 0x7f0d0073;
		public static final int m4399_ope_login_failed_error_known = 0x7f0d0074;
		public static final int m4399_ope_login_failed_game_info_error = 0x7f0d0075;
		public static final int m4399_ope_login_failed_user_cancelled = 0x7f0d0076;
		public static final int m4399_ope_login_success = 0x7f0d0077;
		public static final int m4399_ope_login_title = 0x7f0d0078;
		public static final int m4399_ope_logout_failed_error_unknown = 0x7f0d0079;
		public static final int m4399_ope_logout_failed_not_logging = 0x7f0d007a;
		public static final int m4399_ope_logout_failed_repeated = 0x7f0d007b;
		public static final int m4399_ope_logout_success = 0x7f0d007c;
		public static final int m4399_ope_no_network = 0x7f0d007d;
		public static final int m4399_ope_pay_failed_fetch_token = 0x7f0d007e;
		public static final int m4399_ope_pay_failed_init_error = 0x7f0d007f;
		public static final int m4399_ope_pay_failed_je_error = 0x7f0d0080;
		public static final int m4399_ope_pay_failed_unknown_error = 0x7f0d0081;
		public static final int m4399_ope_pop_circle = 0x7f0d0082;
		public static final int m4399_ope_pop_circle_warnning_msg = 0x7f0d0083;
		public static final int m4399_ope_pop_hide = 0x7f0d0084;
		public static final int m4399_ope_pop_user = 0x7f0d0085;
		public static final int m4399_ope_requesting_recharge = 0x7f0d0086;
		public static final int m4399_ope_result_code = 0x7f0d0087;
		public static final int m4399_ope_result_msg = 0x7f0d0088;
		public static final int m4399_ope_retry = 0x7f0d0089;
		public static final int m4399_ope_retry_too_many_times = 0x7f0d008a;
		public static final int m4399_ope_sdk_login_failed_unable_access_oauth2 = 0x7f0d008b;
		public static final int m4399_ope_sdk_unknown_circumstance = 0x7f0d008c;
		public static final int m4399_ope_sdk_update_success = 0x7f0d008d;
		public static final int m4399_ope_ssl_error = 0x7f0d008e;
		public static final int m4399_ope_ssl_error_code = 0x7f0d008f;
		public static final int m4399_ope_switch_user_failed_error_known = 0x7f0d0090;
		public static final int m4399_ope_to_download = 0x7f0d0091;
		public static final int m4399_ope_update_force_hint = 0x7f0d0092;
		public static final int m4399_ope_update_now = 0x7f0d0093;
		public static final int m4399_ope_update_result_check_error = 0x7f0d0094;
		public static final int m4399_ope_update_result_download_error = 0x7f0d0095;
		public static final int m4399_ope_update_result_download_success = 0x7f0d0096;
		public static final int m4399_ope_update_result_network_error = 0x7f0d0097;
		public static final int m4399_ope_update_result_no_update = 0x7f0d0098;
		public static final int m4399_ope_update_result_update_now = 0x7f0d0099;
		public static final int m4399_ope_update_result_user_canclled = 0x7f0d009a;
		public static final int m4399_ope_warnning = 0x7f0d009b;
		public static final int m4399_rec_abnormal_identity = 0x7f0d009c;
		public static final int m4399_rec_acount = 0x7f0d009d;
		public static final int m4399_rec_amount_error_formatter = 0x7f0d009e;
		public static final int m4399_rec_amount_exceed = 0x7f0d009f;
		public static final int m4399_rec_amount_illegal = 0x7f0d00a0;
		public static final int m4399_rec_amount_payment = 0x7f0d00a1;
		public static final int m4399_rec_caifutongcz = 0x7f0d00a2;
		public static final int m4399_rec_call_cancel = 0x7f0d00a3;
		public static final int m4399_rec_call_ok = 0x7f0d00a4;
		public static final int m4399_rec_call_phone_tips = 0x7f0d00a5;
		public static final int m4399_rec_cancel = 0x7f0d00a6;
		public static final int m4399_rec_card_delay_tips = 0x7f0d00a7;
		public static final int m4399_rec_card_error_tips = 0x7f0d00a8;
		public static final int m4399_rec_confirm_pay = 0x7f0d00a9;
		public static final int m4399_rec_dianxin = 0x7f0d00aa;
		public static final int m4399_rec_duanxin_timer = 0x7f0d00ab;
		public static final int m4399_rec_duanxin_timer_prefix = 0x7f0d00ac;
		public static final int m4399_rec_duanxincz = 0x7f0d00ad;
		public static final int m4399_rec_empty_serial_passwd = 0x7f0d00ae;
		public static final int m4399_rec_entry_text = 0x7f0d00af;
		public static final int m4399_rec_eorder_formatter = 0x7f0d00b0;
		public static final int m4399_rec_error_order = 0x7f0d00b1;
		public static final int m4399_rec_error_psword = 0x7f0d00b2;
		public static final int m4399_rec_error_serial = 0x7f0d00b3;
		public static final int m4399_rec_faq_link = 0x7f0d00b4;
		public static final int m4399_rec_good_subject = 0x7f0d00b5;
		public static final int m4399_rec_history_order_hint = 0x7f0d00b6;
		public static final int m4399_rec_hotline_4399 = 0x7f0d00b7;
		public static final int m4399_rec_hotline_dianxin = 0x7f0d00b8;
		public static final int m4399_rec_hotline_liantong = 0x7f0d00b9;
		public static final int m4399_rec_hotline_yidong = 0x7f0d00ba;
		public static final int m4399_rec_iab_apk_not_installed = 0x7f0d00bb;
		public static final int m4399_rec_iab_apk_version_outdate = 0x7f0d00bc;
		public static final int m4399_rec_iab_bind_service_error = 0x7f0d00bd;
		public static final int m4399_rec_iab_cancel_upgrade = 0x7f0d00be;
		public static final int m4399_rec_iab_check_version = 0x7f0d00bf;
		public static final int m4399_rec_iab_close_dialog = 0x7f0d00c0;
		public static final int m4399_rec_iab_download_message = 0x7f0d00c1;
		public static final int m4399_rec_iab_download_percentage = 0x7f0d00c2;
		public static final int m4399_rec_iab_error_title = 0x7f0d00c3;
		public static final int m4399_rec_iab_install_title = 0x7f0d00c4;
		public static final int m4399_rec_iab_intall_now = 0x7f0d00c5;
		public static final int m4399_rec_iab_network_error = 0x7f0d00c6;
		public static final int m4399_rec_iab_no_remote_service = 0x7f0d00c7;
		public static final int m4399_rec_iab_recreate_error = 0x7f0d00c8;
		public static final int m4399_rec_iab_remote_ipc_error = 0x7f0d00c9;
		public static final int m4399_rec_iab_retry_download = 0x7f0d00ca;
		public static final int m4399_rec_iab_storage_error = 0x7f0d00cb;
		public static final int m4399_rec_iab_support_error = 0x7f0d00cc;
		public static final int m4399_rec_iab_upgrade_error = 0x7f0d00cd;
		public static final int m4399_rec_iab_upgrade_now = 0x7f0d00ce;
		public static final int m4399_rec_iab_upgrade_title = 0x7f0d00cf;
		public static final int m4399_rec_iab_validate_error = 0x7f0d00d0;
		public static final int m4399_rec_id_dialog_title = 0x7f0d00d1;
		public static final int m4399_rec_id_fail_no_network = 0x7f0d00d2;
		public static final int m4399_rec_id_message = 0x7f0d00d3;
		public static final int m4399_rec_id_refresh = 0x7f0d00d4;
		public static final int m4399_rec_id_refresh_no_network = 0x7f0d00d5;
		public static final int m4399_rec_identity = 0x7f0d00d6;
		public static final int m4399_rec_identity_console = 0x7f0d00d7;
		public static final int m4399_rec_identity_online = 0x7f0d00d8;
		public static final int m4399_rec_input_card_psword = 0x7f0d00d9;
		public static final int m4399_rec_input_card_serial = 0x7f0d00da;
		public static final int m4399_rec_input_cash_hint = 0x7f0d00db;
		public static final int m4399_rec_ins_close = 0x7f0d00dc;
		public static final int m4399_rec_ins_dianxinka_title = 0x7f0d00dd;
		public static final int m4399_rec_ins_junka_title = 0x7f0d00de;
		public static final int m4399_rec_ins_liantongka_title = 0x7f0d00df;
		public static final int m4399_rec_ins_link_dianxinka = 0x7f0d00e0;
		public static final int m4399_rec_ins_link_junka = 0x7f0d00e1;
		public static final int m4399_rec_ins_link_liantongka = 0x7f0d00e2;
		public static final int m4399_rec_ins_link_sms_dianxin = 0x7f0d00e3;
		public static final int m4399_rec_ins_link_sms_liantong = 0x7f0d00e4;
		public static final int m4399_rec_ins_link_sms_yidong = 0x7f0d00e5;
		public static final int m4399_rec_ins_link_wx = 0x7f0d00e6;
		public static final int m4399_rec_ins_link_wx_title = 0x7f0d00e7;
		public static final int m4399_rec_ins_link_yidongka = 0x7f0d00e8;
		public static final int m4399_rec_ins_link_yikatong = 0x7f0d00e9;
		public static final int m4399_rec_ins_sms_dianxin_title = 0x7f0d00ea;
		public static final int m4399_rec_ins_sms_liantong_title = 0x7f0d00eb;
		public static final int m4399_rec_ins_sms_yidong_title = 0x7f0d00ec;
		public static final int m4399_rec_ins_suffix = 0x7f0d00ed;
		public static final int m4399_rec_ins_yidongka_title = 0x7f0d00ee;
		public static final int m4399_rec_ins_yikatong_title = 0x7f0d00ef;
		public static final int m4399_rec_junka = 0x7f0d00f0;
		public static final int m4399_rec_junkacz = 0x7f0d00f1;
		public static final int m4399_rec_launching_wxapp = 0x7f0d00f2;
		public static final int m4399_rec_liantong = 0x7f0d00f3;
		public static final int m4399_rec_main_title = 0x7f0d00f4;
		public static final int m4399_rec_mobilecardcz = 0x7f0d00f5;
		public static final int m4399_rec_mt_channel = 0x7f0d00f6;
		public static final int m4399_rec_mt_title = 0x7f0d00f7;
		public static final int m4399_rec_multi_card_indicator = 0x7f0d00f8;
		public static final int m4399_rec_my_order = 0x7f0d00f9;
		public static final int m4399_rec_next_step = 0x7f0d00fa;
		public static final int m4399_rec_no_identity = 0x7f0d00fb;
		public static final int m4399_rec_no_need_refresh = 0x7f0d00fc;
		public static final int m4399_rec_no_record = 0x7f0d00fd;
		public static final int m4399_rec_ntf_content_and = 0x7f0d00fe;
		public static final int m4399_rec_ntf_content_failed_text = 0x7f0d00ff;
		public static final int m4399_rec_ntf_content_success_text = 0x7f0d0100;
		public static final int m4399_rec_ntf_content_title_failed = 0x7f0d0101;
		public static final int m4399_rec_ntf_content_title_success = 0x7f0d0102;
		public static final int m4399_rec_ntf_porder = 0x7f0d0103;
		public static final int m4399_rec_ntf_ticker_text_failed = 0x7f0d0104;
		public static final int m4399_rec_ntf_ticker_text_success = 0x7f0d0105;
		public static final int m4399_rec_ok = 0x7f0d0106;
		public static final int m4399_rec_on_fetching_config = 0x7f0d0107;
		public static final int m4399_rec_on_inquiring_abandon = 0x7f0d0108;
		public static final int m4399_rec_on_inquiring_alert_cancel = 0x7f0d0109;
		public static final int m4399_rec_on_inquiring_alert_continue = 0x7f0d010a;
		public static final int m4399_rec_on_inquiring_alert_message = 0x7f0d010b;
		public static final int m4399_rec_on_inquiring_alert_title = 0x7f0d010c;
		public static final int m4399_rec_on_inquiring_order = 0x7f0d010d;
		public static final int m4399_rec_on_inquiring_time_formatter = 0x7f0d010e;
		public static final int m4399_rec_on_inquiring_tips = 0x7f0d010f;
		public static final int m4399_rec_on_inquiring_warn = 0x7f0d0110;
		public static final int m4399_rec_on_loading = 0x7f0d0111;
		public static final int m4399_rec_on_opening_web = 0x7f0d0112;
		public static final int m4399_rec_on_parsing_result = 0x7f0d0113;
		public static final int m4399_rec_on_processing = 0x7f0d0114;
		public static final int m4399_rec_on_recharging = 0x7f0d0115;
		public static final int m4399_rec_on_refresh_finished = 0x7f0d0116;
		public static final int m4399_rec_on_refreshing_order = 0x7f0d0117;
		public static final int m4399_rec_other_sum = 0x7f0d0118;
		public static final int m4399_rec_pay_failed_tips = 0x7f0d0119;
		public static final int m4399_rec_pay_hint = 0x7f0d011a;
		public static final int m4399_rec_pay_web_cancel = 0x7f0d011b;
		public static final int m4399_rec_pay_web_message = 0x7f0d011c;
		public static final int m4399_rec_pay_web_ok = 0x7f0d011d;
		public static final int m4399_rec_pay_web_promot = 0x7f0d011e;
		public static final int m4399_rec_previous_step = 0x7f0d011f;
		public static final int m4399_rec_pro_dialog_msg_rowa = 0x7f0d0120;
		public static final int m4399_rec_pro_dialog_msg_rowb = 0x7f0d0121;
		public static final int m4399_rec_pro_dialog_pay = 0x7f0d0122;
		public static final int m4399_rec_pro_dialog_quit = 0x7f0d0123;
		public static final int m4399_rec_pro_dialog_title = 0x7f0d0124;
		public static final int m4399_rec_qq_install_tips = 0x7f0d0125;
		public static final int m4399_rec_qq_wallet = 0x7f0d0126;
		public static final int m4399_rec_qq_wallet_not_support = 0x7f0d0127;
		public static final int m4399_rec_rec_wycz = 0x7f0d0128;
		public static final int m4399_rec_record_editor_cancel = 0x7f0d0129;
		public static final int m4399_rec_record_editor_operation = 0x7f0d012a;
		public static final int m4399_rec_record_editor_operation_result = 0x7f0d012b;
		public static final int m4399_rec_record_editor_paste = 0x7f0d012c;
		public static final int m4399_rec_record_editor_paste_label = 0x7f0d012d;
		public static final int m4399_rec_record_pmoney = 0x7f0d012e;
		public static final int m4399_rec_record_porder = 0x7f0d012f;
		public static final int m4399_rec_record_pstate = 0x7f0d0130;
		public static final int m4399_rec_record_ptime = 0x7f0d0131;
		public static final int m4399_rec_refresh = 0x7f0d0132;
		public static final int m4399_rec_refresh_pay_state_failed = 0x7f0d0133;
		public static final int m4399_rec_refresh_pay_state_processing = 0x7f0d0134;
		public static final int m4399_rec_refresh_pay_state_success = 0x7f0d0135;
		public static final int m4399_rec_refresh_remain_time = 0x7f0d0136;
		public static final int m4399_rec_result_access_rec_config_error = 0x7f0d0137;
		public static final int m4399_rec_result_console_mark_repeat = 0x7f0d0138;
		public static final int m4399_rec_result_console_pay_failed = 0x7f0d0139;
		public static final int m4399_rec_result_console_pay_success = 0x7f0d013a;
		public static final int m4399_rec_result_console_sing_invalid = 0x7f0d013b;
		public static final int m4399_rec_result_error_data = 0x7f0d013c;
		public static final int m4399_rec_result_faile_fetch_online_date = 0x7f0d013d;
		public static final int m4399_rec_result_failed_pay = 0x7f0d013e;
		public static final int m4399_rec_result_failed_pay_online = 0x7f0d013f;
		public static final int m4399_rec_result_failed_unknown = 0x7f0d0140;
		public static final int m4399_rec_result_inquriying_result = 0x7f0d0141;
		public static final int m4399_rec_result_mark_repeat = 0x7f0d0142;
		public static final int m4399_rec_result_mark_repeat_warmtips = 0x7f0d0143;
		public static final int m4399_rec_result_miss_result = 0x7f0d0144;
		public static final int m4399_rec_result_no_network = 0x7f0d0145;
		public static final int m4399_rec_result_on_process = 0x7f0d0146;
		public static final int m4399_rec_result_order_error = 0x7f0d0147;
		public static final int m4399_rec_result_order_on_process = 0x7f0d0148;
		public static final int m4399_rec_result_order_submitted_tips = 0x7f0d0149;
		public static final int m4399_rec_result_qq_failed = 0x7f0d014a;
		public static final int m4399_rec_result_send_sms_failed = 0x7f0d014b;
		public static final int m4399_rec_result_send_sms_timeout = 0x7f0d014c;
		public static final int m4399_rec_result_server_communication_error = 0x7f0d014d;
		public static final int m4399_rec_result_success = 0x7f0d014e;
		public static final int m4399_rec_result_system_abnormal = 0x7f0d014f;
		public static final int m4399_rec_result_user_canclled = 0x7f0d0150;
		public static final int m4399_rec_return = 0x7f0d0151;
		public static final int m4399_rec_sdk_version = 0x7f0d0152;
		public static final int m4399_rec_sms_cfm_title = 0x7f0d0153;
		public static final int m4399_rec_sms_good_name = 0x7f0d0154;
		public static final int m4399_rec_sms_good_price = 0x7f0d0155;
		public static final int m4399_rec_sms_hint_body = 0x7f0d0156;
		public static final int m4399_rec_sms_hint_prefix = 0x7f0d0157;
		public static final int m4399_rec_sms_hotline = 0x7f0d0158;
		public static final int m4399_rec_sms_import_tips_head = 0x7f0d0159;
		public static final int m4399_rec_sms_import_tips_one = 0x7f0d015a;
		public static final int m4399_rec_sms_import_tips_three = 0x7f0d015b;
		public static final int m4399_rec_sms_import_tips_two = 0x7f0d015c;
		public static final int m4399_rec_sms_send_error = 0x7f0d015d;
		public static final int m4399_rec_sms_yidong_smsorder_error = 0x7f0d015e;
		public static final int m4399_rec_time_formatter_after_today = 0x7f0d015f;
		public static final int m4399_rec_time_formatter_before_yestorday = 0x7f0d0160;
		public static final int m4399_rec_time_formatter_today = 0x7f0d0161;
		public static final int m4399_rec_time_formatter_yestoday = 0x7f0d0162;
		public static final int m4399_rec_try_other_payment = 0x7f0d0163;
		public static final int m4399_rec_unit_yuan = 0x7f0d0164;
		public static final int m4399_rec_warm_tips_formatter = 0x7f0d0165;
		public static final int m4399_rec_weixin = 0x7f0d0166;
		public static final int m4399_rec_wx = 0x7f0d0167;
		public static final int m4399_rec_wx_install_tips = 0x7f0d0168;
		public static final int m4399_rec_wx_pay_failed = 0x7f0d0169;
		public static final int m4399_rec_wx_pay_failed_miss_protocol = 0x7f0d016a;
		public static final int m4399_rec_wx_pay_failed_start_error = 0x7f0d016b;
		public static final int m4399_rec_wx_pay_failed_warmtips = 0x7f0d016c;
		public static final int m4399_rec_wx_paytype_short_name = 0x7f0d016d;
		public static final int m4399_rec_yidongka = 0x7f0d016e;
		public static final int m4399_rec_yikatong = 0x7f0d016f;
		public static final int m4399_rec_yikatongcz = 0x7f0d0170;
		public static final int m4399_rec_zhifubaozc = 0x7f0d0171;
		public static final int m439_rec_hotline_prefix = 0x7f0d01af;
		public static final int processing = 0x7f0d01c2;

		private string()
		{
		}
	}

	public static final class style
	{
		public static final int m4399ActivityTheme = 0x7f0e0180;
		public static final int m4399BaseDialogBtnStyle = 0x7f0e0181;
		public static final int m4399BaseDialogStyle = 0x7f0e0182;
		public static final int m4399DialogStyle = 0x7f0e0183;
		public static final int m4399GameInfoTextStyle = 0x7f0e0184;
		public static final int m4399HistoryRecordEntryAnim = 0x7f0e0185;
		public static final int m4399HistoryRecordHeaderStyle = 0x7f0e0186;
		public static final int m4399HistoryRecordItemStyle = 0x7f0e0187;
		public static final int m4399InquiryAlertDialogStyle = 0x7f0e0188;
		public static final int m4399NtfContentStyle = 0x7f0e0189;
		public static final int m4399NtfTitleStyle = 0x7f0e018a;
		public static final int m4399RecFooterTextStyle = 0x7f0e018b;
		public static final int m4399RecGridviewContainerStyle = 0x7f0e018c;
		public static final int m4399RecInputAreaStyle = 0x7f0e018d;
		public static final int m4399RecPageStyle = 0x7f0e018e;
		public static final int m4399RecProgressDialogStyle = 0x7f0e018f;
		public static final int m4399RecRmdBtnStyle = 0x7f0e0190;
		public static final int m4399RecRmdGridviewStyle = 0x7f0e0191;
		public static final int m4399RecSerPwdAreaStyle = 0x7f0e0192;
		public static final int m4399RecTitleTextStyle = 0x7f0e0193;
		public static final int m4399RecWhiteBtnStyle = 0x7f0e0194;
		public static final int m4399RecWyBankBtnStyle = 0x7f0e0195;
		public static final int m4399RecYellowBtnStyle = 0x7f0e0196;
		public static final int m4399RecordEditorBtnStyle = 0x7f0e0197;
		public static final int m4399ResultFragAlimentStyle = 0x7f0e0198;
		public static final int m4399TransparentStyle = 0x7f0e0199;
		public static final int m4399WhiteDialogStyle = 0x7f0e019a;

		private style()
		{
		}
	}

	public static final class xml
	{
		public static final int yj_singlepay_conf = 0x7f10000e;

		private xml()
		{
		}
	}
}
