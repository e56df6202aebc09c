package com.ixdavio.android.View3DSuper;

public final class R {
	public static final class attr {
	}

	public static final class color {
		public static final int bg_main = 0x7f070000;
	}

	public static final class dimen {
		public static final int ambilwarna_hsvHeight = 0x7f050000;
		public static final int ambilwarna_hsvWidth = 0x7f050001;
		public static final int ambilwarna_hueWidth = 0x7f050002;
		public static final int ambilwarna_spacer = 0x7f050003;
	}

	public static final class drawable {
		public static final int about = 0x7f020000;
		public static final int ambilwarna_arrow_down = 0x7f020001;
		public static final int ambilwarna_arrow_right = 0x7f020002;
		public static final int ambilwarna_cursor = 0x7f020003;
		public static final int ambilwarna_hue = 0x7f020004;
		public static final int ambilwarna_target = 0x7f020005;
		public static final int email = 0x7f020006;
		public static final int group = 0x7f020007;
		public static final int icon = 0x7f020008;
		public static final int icon_3d = 0x7f020009;
		public static final int icon_audio = 0x7f02000a;
		public static final int icon_camera = 0x7f02000b;
		public static final int icon_check = 0x7f02000c;
		public static final int icon_color = 0x7f02000d;
		public static final int icon_doc = 0x7f02000e;
		public static final int icon_download = 0x7f02000f;
		public static final int icon_files = 0x7f020010;
		public static final int icon_folder = 0x7f020011;
		public static final int icon_image = 0x7f020012;
		public static final int icon_info = 0x7f020013;
		public static final int icon_light = 0x7f020014;
		public static final int icon_not_selected = 0x7f020015;
		public static final int icon_open = 0x7f020016;
		public static final int icon_open_binary = 0x7f020017;
		public static final int icon_open_text = 0x7f020018;
		public static final int icon_part = 0x7f020019;
		public static final int icon_redo = 0x7f02001a;
		public static final int icon_reset = 0x7f02001b;
		public static final int icon_selected = 0x7f02001c;
		public static final int icon_send_email = 0x7f02001d;
		public static final int icon_sort = 0x7f02001e;
		public static final int icon_sort_name = 0x7f02001f;
		public static final int icon_sort_time = 0x7f020020;
		public static final int icon_trash = 0x7f020021;
		public static final int icon_undo = 0x7f020022;
		public static final int icon_video = 0x7f020023;
		public static final int icon_wireframe = 0x7f020024;
		public static final int icon_zip = 0x7f020025;
		public static final int mailbox24 = 0x7f020026;
		public static final int mailbox32 = 0x7f020027;
		public static final int options = 0x7f020028;
		public static final int search = 0x7f020029;
		public static final int sheet = 0x7f02002a;
		public static final int splash = 0x7f02002b;
	}

	public static final class id {
		public static final int CustomFontText = 0x7f080032;
		public static final int ambilwarna_cursor = 0x7f080003;
		public static final int ambilwarna_state = 0x7f080005;
		public static final int ambilwarna_target = 0x7f080004;
		public static final int ambilwarna_viewContainer = 0x7f080000;
		public static final int ambilwarna_viewHue = 0x7f080002;
		public static final int ambilwarna_viewSatBri = 0x7f080001;
		public static final int ambilwarna_warnaBaru = 0x7f080007;
		public static final int ambilwarna_warnaLama = 0x7f080006;
		public static final int app_title = 0x7f080025;
		public static final int attribute_content_panel = 0x7f080011;
		public static final int brush_type = 0x7f080027;
		public static final int btn_cancel = 0x7f08001f;
		public static final int btn_download = 0x7f08001b;
		public static final int btn_email = 0x7f080014;
		public static final int btn_explore = 0x7f080020;
		public static final int btn_modify = 0x7f080010;
		public static final int btn_next = 0x7f08001a;
		public static final int btn_previous = 0x7f080019;
		public static final int btn_reset = 0x7f080023;
		public static final int btn_select = 0x7f08001e;
		public static final int btn_submit = 0x7f080022;
		public static final int clearBeforeFile = 0x7f08002e;
		public static final int content_view = 0x7f080012;
		public static final int current_tool = 0x7f080013;
		public static final int dir_option_1 = 0x7f08000c;
		public static final int dir_option_2 = 0x7f08000d;
		public static final int dir_option_3 = 0x7f08000e;
		public static final int file_view = 0x7f080031;
		public static final int icon = 0x7f08001c;
		public static final int image_view = 0x7f080030;
		public static final int label = 0x7f08001d;
		public static final int label_object_type = 0x7f08000f;
		public static final int light_intensity = 0x7f080028;
		public static final int line_width = 0x7f080026;
		public static final int multipleSelection = 0x7f080024;
		public static final int name_input = 0x7f08000a;
		public static final int ortho_view = 0x7f08002b;
		public static final int radioGroup2 = 0x7f08000b;
		public static final int rotate_mode = 0x7f080029;
		public static final int showWireframeOnly = 0x7f08002f;
		public static final int show_axis = 0x7f08002c;
		public static final int show_boundingbox = 0x7f08002d;
		public static final int surface_view = 0x7f080033;
		public static final int tableLayout1 = 0x7f080016;
		public static final int tableRow1 = 0x7f080017;
		public static final int textInfo = 0x7f080018;
		public static final int textView1 = 0x7f080009;
		public static final int textView4 = 0x7f080021;
		public static final int web_atsox = 0x7f080008;
		public static final int working_view_container = 0x7f080015;
		public static final int zoom_pan_mode = 0x7f08002a;
	}

	public static final class layout {
		public static final int ambilwarna_dialog = 0x7f030000;
		public static final int atsoxpanel = 0x7f030001;
		public static final int dialog_new_folder = 0x7f030002;
		public static final int dialog_unzip_file = 0x7f030003;
		public static final int edit_create_3d_object_panel = 0x7f030004;
		public static final int edit_draw_panel = 0x7f030005;
		public static final int edit_modify_3d_object_panel = 0x7f030006;
		public static final int edit_text_file_panel = 0x7f030007;
		public static final int filelistpanel = 0x7f030008;
		public static final int row = 0x7f030009;
		public static final int select_file_panel = 0x7f03000a;
		public static final int select_folder_panel = 0x7f03000b;
		public static final int select_model_object_panel = 0x7f03000c;
		public static final int select_object_type_panel = 0x7f03000d;
		public static final int settings_app_panel = 0x7f03000e;
		public static final int settings_drawing_panel = 0x7f03000f;
		public static final int settings_view3d_panel = 0x7f030010;
		public static final int small_font_row = 0x7f030011;
		public static final int splash = 0x7f030012;
		public static final int view_audio_panel = 0x7f030013;
		public static final int view_binary_panel = 0x7f030014;
		public static final int view_font_panel = 0x7f030015;
		public static final int view_html_panel = 0x7f030016;
		public static final int view_image_panel = 0x7f030017;
		public static final int view_text_panel = 0x7f030018;
		public static final int view_video_panel = 0x7f030019;
	}

	public static final class raw {
		public static final int about_info = 0x7f040000;
		public static final int atdb = 0x7f040001;
		public static final int pkschema = 0x7f040002;
		public static final int sample = 0x7f040003;
	}

	public static final class string {
		public static final int app_name = 0x7f060001;
		public static final int hello = 0x7f060000;
	}
}
