package com.solretec.dzyw.sitemobile;

public final class R {
    public static final class anim {
        public static final int actionsheet_dialog_in=0x7f040000;
        public static final int actionsheet_dialog_out=0x7f040001;
        public static final int alpha=0x7f040002;
        public static final int bar_dissmiss_center=0x7f040003;
        public static final int bar_show_center=0x7f040004;
        public static final int grid_light=0x7f040005;
        public static final int out=0x7f040006;
        public static final int slide_in_left=0x7f040007;
        public static final int slide_in_right=0x7f040008;
        public static final int slide_out_left=0x7f040009;
        public static final int slide_out_right=0x7f04000a;
        public static final int svfade_in_center=0x7f04000b;
        public static final int svfade_out_center=0x7f04000c;
        public static final int svslide_in_bottom=0x7f04000d;
        public static final int svslide_in_top=0x7f04000e;
        public static final int svslide_out_bottom=0x7f04000f;
        public static final int svslide_out_top=0x7f040010;
        public static final int translucent_enter=0x7f040011;
        public static final int translucent_exit=0x7f040012;
    }
    public static final class attr {
        public static final int adapterViewBackground=0x7f010000;
        public static final int headerBackground=0x7f010001;
        public static final int headerTextColor=0x7f010002;
        public static final int mode=0x7f010003;
        public static final int roundColor=0x7f010004;
        public static final int roundProgressColor=0x7f010005;
        public static final int roundWidth=0x7f010006;
        public static final int max=0x7f010007;
        public static final int style=0x7f010008;
        public static final int enha_autoMarquee=0x7f010009;
        public static final int enha_maxLines=0x7f01000a;
        public static final int enha_ellipsize=0x7f01000b;
        public static final int enha_brushStrokes=0x7f01000c;
        public static final int enha_brushStrokesColor=0x7f01000d;
    }
    public static final class color {
        public static final int actionsheet_blue=0x7f060029;
        public static final int actionsheet_gray=0x7f06002b;
        public static final int actionsheet_red=0x7f06002a;
        public static final int alertdialog_line=0x7f060028;
        public static final int aphla=0x7f060010;
        public static final int app_name=0x7f06000f;
        public static final int barcode_contents_text=0x7f060000;
        public static final int barcode_encode_view=0x7f060001;
        public static final int barcode_possible_result_points=0x7f060002;
        public static final int barcode_result_minor_text=0x7f060003;
        public static final int barcode_result_points=0x7f060004;
        public static final int barcode_result_text=0x7f060005;
        public static final int barcode_result_view=0x7f060006;
        public static final int barcode_status_text=0x7f060007;
        public static final int barcode_transparent=0x7f060008;
        public static final int barcode_viewfinder_laser=0x7f060009;
        public static final int barcode_viewfinder_mask=0x7f06000a;
        public static final int black=0x7f06000c;
        public static final int black_overlay=0x7f060019;
        public static final int blue=0x7f060018;
        public static final int bule_overlay=0x7f06001b;
        public static final int deepblue=0x7f06001d;
        public static final int dialog_bg=0x7f060014;
        public static final int dialog_black_bg=0x7f060036;
        public static final int dialog_black_text_color=0x7f06002d;
        public static final int dialog_btncontent=0x7f060017;
        public static final int dialog_button_normal_white=0x7f06003d;
        public static final int dialog_button_pressed_white=0x7f06003e;
        public static final int dialog_grey_bg=0x7f060037;
        public static final int dialog_grey_text_color=0x7f06002e;
        public static final int dialog_half_transparent=0x7f06003c;
        public static final int dialog_hitBar_background_grey=0x7f06003a;
        public static final int dialog_hitBar_background_white=0x7f060038;
        public static final int dialog_hitBar_backgroung_black=0x7f060039;
        public static final int dialog_text_color=0x7f06002f;
        public static final int dialog_titletext=0x7f060015;
        public static final int dialog_transparent=0x7f06003b;
        public static final int dialog_txcontent=0x7f060016;
        public static final int dialog_white_bg=0x7f060035;
        public static final int dialog_white_text_color=0x7f06002c;
        public static final int goldenrod=0x7f060031;
        public static final int gray=0x7f060032;
        public static final int lightgoldenrodyellow=0x7f060030;
        public static final int lightsteelblue=0x7f060033;
        public static final int line=0x7f060012;
        public static final int none_color=0x7f06001a;
        public static final int progres_bgColor_overlay=0x7f060021;
        public static final int progres_bgColor_overlay_black=0x7f060022;
        public static final int progres_bgColor_svprogressdefaultview=0x7f060023;
        public static final int progres_roundColor_svprogresshuddefault=0x7f060025;
        public static final int progres_roundProgressColor_svprogresshuddefault=0x7f060026;
        public static final int progres_textColor_svprogresshuddefault_msg=0x7f060024;
        public static final int sel_focus=0x7f06000e;
        public static final int sel_text=0x7f06000d;
        public static final int slide_accent=0x7f060020;
        public static final int slide_primaryDark=0x7f06001e;
        public static final int slide_primaryLight=0x7f06001f;
        public static final int steelblue=0x7f060034;
        public static final int topmenutextcolor=0x7f06001c;
        public static final int trans=0x7f060027;
        public static final int transparent=0x7f060013;
        public static final int webbackground=0x7f060011;
        public static final int white=0x7f06000b;
    }
    public static final class dimen {
        public static final int barcode_half_padding=0x7f070001;
        public static final int barcode_standard_padding=0x7f070000;
        public static final int bottom_tab_font_size=0x7f070003;
        public static final int bottom_tab_padding_drawable=0x7f070005;
        public static final int bottom_tab_padding_up=0x7f070004;
        public static final int button_height=0x7f070002;
        public static final int dialog_title_size=0x7f07001e;
        public static final int dialog_zhou_bottom_height=0x7f07001c;
        public static final int dialog_zhou_file_list_item_height=0x7f070019;
        public static final int dialog_zhou_file_list_item_height_down=0x7f07001a;
        public static final int dialog_zhou_title_height=0x7f07001b;
        public static final int dialog_zhou_toast_bar_height=0x7f07001d;
        public static final int new_blog_size=0x7f07000f;
        public static final int progres_margintop_svprogresshuddefault_msg=0x7f070018;
        public static final int progres_padding_svprogresshuddefault=0x7f070012;
        public static final int progres_radius_svprogresshuddefault=0x7f070016;
        public static final int progres_size_image_bigloading=0x7f070014;
        public static final int progres_size_image_smallloading=0x7f070015;
        public static final int progres_size_minwidth_svprogresshuddefault=0x7f070013;
        public static final int progres_textSize_svprogresshuddefault_msg=0x7f070017;
        public static final int qa_action_item_name_size=0x7f070011;
        public static final int qa_action_item_padding=0x7f070010;
        public static final int sta_height=0x7f070008;
        public static final int switch_logo_bottom_padding=0x7f070006;
        public static final int title_height=0x7f07000e;
        public static final int widget_content_margin_left=0x7f07000c;
        public static final int widget_content_margin_top=0x7f07000b;
        public static final int widget_height=0x7f070007;
        public static final int widget_logo_size=0x7f07000d;
        public static final int widget_write_margin_left=0x7f07000a;
        public static final int widget_write_margin_top=0x7f070009;
    }
    public static final class drawable {
        public static final int actionsheet_bottom_normal=0x7f020000;
        public static final int actionsheet_bottom_pressed=0x7f020001;
        public static final int actionsheet_bottom_selector=0x7f020002;
        public static final int actionsheet_middle_normal=0x7f020003;
        public static final int actionsheet_middle_pressed=0x7f020004;
        public static final int actionsheet_middle_selector=0x7f020005;
        public static final int actionsheet_single_normal=0x7f020006;
        public static final int actionsheet_single_pressed=0x7f020007;
        public static final int actionsheet_single_selector=0x7f020008;
        public static final int actionsheet_top_normal=0x7f020009;
        public static final int actionsheet_top_pressed=0x7f02000a;
        public static final int actionsheet_top_selector=0x7f02000b;
        public static final int alert_bg=0x7f02000c;
        public static final int alert_btn_left_pressed=0x7f02000d;
        public static final int alert_btn_right_pressed=0x7f02000e;
        public static final int alert_btn_single_pressed=0x7f02000f;
        public static final int alertdialog_left_selector=0x7f020010;
        public static final int alertdialog_right_selector=0x7f020011;
        public static final int alertdialog_single_selector=0x7f020012;
        public static final int app_bar_background=0x7f020013;
        public static final int app_nums_background=0x7f0200af;
        public static final int arrow_right=0x7f020014;
        public static final int bg_overlay_gradient=0x7f020015;
        public static final int bg_svprogresshuddefault=0x7f020016;
        public static final int bt_daiban=0x7f020017;
        public static final int bt_daiban_click=0x7f020018;
        public static final int bt_search=0x7f020019;
        public static final int bt_search_click=0x7f02001a;
        public static final int btlogin=0x7f02001b;
        public static final int btn=0x7f02001c;
        public static final int btn_back=0x7f02001d;
        public static final int btn_back_normal=0x7f02001e;
        public static final int btn_back_pressed=0x7f02001f;
        public static final int btnbg=0x7f020020;
        public static final int button_corners_bg=0x7f020021;
        public static final int check_noselet=0x7f020022;
        public static final int check_selected=0x7f020023;
        public static final int child_app_background=0x7f020024;
        public static final int datablue=0x7f020025;
        public static final int datagreen=0x7f020026;
        public static final int dataorange=0x7f020027;
        public static final int dialog_backgroud_shape=0x7f020028;
        public static final int dialog_button=0x7f020029;
        public static final int dialog_selected=0x7f02002a;
        public static final int dialog_unselected=0x7f02002b;
        public static final int file_check_state=0x7f02002c;
        public static final int gray_button_bg_normal=0x7f02002d;
        public static final int gray_button_bg_press=0x7f02002e;
        public static final int greenlight=0x7f02002f;
        public static final int group_bg=0x7f020030;
        public static final int group_divider=0x7f020031;
        public static final int grouplist_item_bg=0x7f020032;
        public static final int grouplist_item_bg_normal=0x7f020033;
        public static final int grouplist_item_bg_sel=0x7f020034;
        public static final int ic_album_black_48dp=0x7f020035;
        public static final int ic_check_black_48dp=0x7f020036;
        public static final int ic_close_black_48dp=0x7f020037;
        public static final int ic_description_black_48dp=0x7f020038;
        public static final int ic_folder_black_48dp=0x7f020039;
        public static final int ic_folder_open_black_48dp=0x7f02003a;
        public static final int ic_icon=0x7f02003b;
        public static final int ic_insert_drive_file_black_48dp=0x7f02003c;
        public static final int ic_insert_photo_black_48dp=0x7f02003d;
        public static final int ic_launcher=0x7f02003e;
        public static final int ic_svstatus_error=0x7f02003f;
        public static final int ic_svstatus_info=0x7f020040;
        public static final int ic_svstatus_loading=0x7f020041;
        public static final int ic_svstatus_success=0x7f020042;
        public static final int ic_theaters_black_48dp=0x7f020043;
        public static final int ico_input=0x7f020044;
        public static final int ico_tick=0x7f020045;
        public static final int icon=0x7f020046;
        public static final int icon_brush=0x7f020047;
        public static final int icon_color=0x7f020048;
        public static final int icon_dialog=0x7f020049;
        public static final int icon_fit=0x7f02004a;
        public static final int icon_save=0x7f02004b;
        public static final int icon_undo=0x7f02004c;
        public static final int image_frame=0x7f02004d;
        public static final int indexmbg=0x7f02004e;
        public static final int indexmicon_close=0x7f02004f;
        public static final int indexmicon_info=0x7f020050;
        public static final int indexmicon_set=0x7f020051;
        public static final int indexmlogo=0x7f020052;
        public static final int indextitle=0x7f020053;
        public static final int list70_btm=0x7f020054;
        public static final int list70_btm_hover=0x7f020055;
        public static final int list70_mid=0x7f020056;
        public static final int list70_mid_hover=0x7f020057;
        public static final int list70_top=0x7f020058;
        public static final int list70_top_hover=0x7f020059;
        public static final int list_btm=0x7f02005a;
        public static final int list_btm_hover=0x7f02005b;
        public static final int list_mid=0x7f02005c;
        public static final int list_mid_hover=0x7f02005d;
        public static final int list_midline=0x7f02005e;
        public static final int list_midline_hover=0x7f02005f;
        public static final int list_top=0x7f020060;
        public static final int list_top_hover=0x7f020061;
        public static final int login_checkbox=0x7f020062;
        public static final int loginbg=0x7f020063;
        public static final int loginbt=0x7f020064;
        public static final int loginctbg=0x7f020065;
        public static final int menu_backgroud_shape=0x7f020066;
        public static final int message_count=0x7f020067;
        public static final int message_countnormal=0x7f020068;
        public static final int middlelogin=0x7f020069;
        public static final int mm_title_back_btn=0x7f02006a;
        public static final int mm_title_back_focused=0x7f02006b;
        public static final int mm_title_back_normal=0x7f02006c;
        public static final int mm_title_back_pressed=0x7f02006d;
        public static final int mmtitle_bg_alpha=0x7f02006e;
        public static final int onecord_image=0x7f02006f;
        public static final int pageid=0x7f020070;
        public static final int photo_backgroud_shape=0x7f020071;
        public static final int pop=0x7f020072;
        public static final int progress_bar_states=0x7f020073;
        public static final int pulltorefresh_down_arrow=0x7f020074;
        public static final int pulltorefresh_up_arrow=0x7f020075;
        public static final int qa_arrow_down=0x7f020076;
        public static final int qa_arrow_up=0x7f020077;
        public static final int qrcode_image=0x7f020078;
        public static final int qrcode_scan_line=0x7f020079;
        public static final int record_animate_01=0x7f02007a;
        public static final int record_animate_02=0x7f02007b;
        public static final int record_animate_03=0x7f02007c;
        public static final int record_animate_04=0x7f02007d;
        public static final int record_animate_05=0x7f02007e;
        public static final int record_animate_06=0x7f02007f;
        public static final int record_animate_07=0x7f020080;
        public static final int record_animate_08=0x7f020081;
        public static final int record_animate_09=0x7f020082;
        public static final int record_animate_10=0x7f020083;
        public static final int record_animate_11=0x7f020084;
        public static final int record_animate_12=0x7f020085;
        public static final int record_animate_13=0x7f020086;
        public static final int record_animate_14=0x7f020087;
        public static final int recording_hint_bg=0x7f020088;
        public static final int scan_book=0x7f020089;
        public static final int scan_book_hl=0x7f02008a;
        public static final int scan_btombar_bg=0x7f02008b;
        public static final int scan_mode_qr=0x7f02008c;
        public static final int scan_mode_store=0x7f02008d;
        public static final int scan_qr=0x7f02008e;
        public static final int scan_qr_hl=0x7f02008f;
        public static final int scan_store=0x7f020090;
        public static final int scan_store_hl=0x7f020091;
        public static final int tips_appnum=0x7f020092;
        public static final int title_back_background=0x7f020093;
        public static final int title_bg=0x7f020094;
        public static final int title_return=0x7f020095;
        public static final int title_return_pressed=0x7f020096;
        public static final int titlelog=0x7f020097;
        public static final int trans_bg=0x7f020098;
        public static final int umeng_common_gradient_red=0x7f020099;
        public static final int umeng_update_btn_check_off_focused_holo_light=0x7f02009a;
        public static final int umeng_update_btn_check_off_holo_light=0x7f02009b;
        public static final int umeng_update_btn_check_off_pressed_holo_light=0x7f02009c;
        public static final int umeng_update_btn_check_on_focused_holo_light=0x7f02009d;
        public static final int umeng_update_btn_check_on_holo_light=0x7f02009e;
        public static final int umeng_update_btn_check_on_pressed_holo_light=0x7f02009f;
        public static final int umeng_update_button_cancel_bg_focused=0x7f0200a0;
        public static final int umeng_update_button_cancel_bg_normal=0x7f0200a1;
        public static final int umeng_update_button_cancel_bg_selector=0x7f0200a2;
        public static final int umeng_update_button_cancel_bg_tap=0x7f0200a3;
        public static final int umeng_update_button_check_selector=0x7f0200a4;
        public static final int umeng_update_button_close_bg_selector=0x7f0200a5;
        public static final int umeng_update_button_ok_bg_focused=0x7f0200a6;
        public static final int umeng_update_button_ok_bg_normal=0x7f0200a7;
        public static final int umeng_update_button_ok_bg_selector=0x7f0200a8;
        public static final int umeng_update_button_ok_bg_tap=0x7f0200a9;
        public static final int umeng_update_close_bg_normal=0x7f0200aa;
        public static final int umeng_update_close_bg_tap=0x7f0200ab;
        public static final int umeng_update_dialog_bg=0x7f0200ac;
        public static final int umeng_update_title_bg=0x7f0200ad;
        public static final int umeng_update_wifi_disable=0x7f0200ae;
        public static final int windows_trans=0x7f0200b0;
    }
    public static final class id {
        public static final int FILL=0x7f0a0005;
        public static final int STROKE=0x7f0a0006;
        public static final int Toptitle=0x7f0a0040;
        public static final int actionScrollFrame=0x7f0a007c;
        public static final int actionsLayout=0x7f0a007d;
        public static final int actionsum=0x7f0a000e;
        public static final int back=0x7f0a002c;
        public static final int barcode_image_view=0x7f0a0019;
        public static final int both=0x7f0a0002;
        public static final int btn_custom_prev=0x7f0a0065;
        public static final int btn_neg=0x7f0a0090;
        public static final int btn_netual=0x7f0a0092;
        public static final int btn_pos=0x7f0a0094;
        public static final int button1=0x7f0a0060;
        public static final int button2=0x7f0a005f;
        public static final int change=0x7f0a0088;
        public static final int circleProgressBar=0x7f0a0097;
        public static final int contents_supplement_text_view=0x7f0a0020;
        public static final int contents_text_view=0x7f0a001f;
        public static final int custom_song_icon=0x7f0a0063;
        public static final int datePicker=0x7f0a0038;
        public static final int editText1=0x7f0a005e;
        public static final int editText2=0x7f0a005d;
        public static final int editText3=0x7f0a0061;
        public static final int editText4=0x7f0a0062;
        public static final int end=0x7f0a0007;
        public static final int etaccount=0x7f0a0053;
        public static final int etpassword=0x7f0a0055;
        public static final int etphoto_name=0x7f0a0074;
        public static final int f_etac=0x7f0a0052;
        public static final int format_text_view=0x7f0a001a;
        public static final int g_one=0x7f0a0099;
        public static final int groupItem=0x7f0a003c;
        public static final int groupItemimg=0x7f0a003b;
        public static final int grouplayout=0x7f0a003a;
        public static final int hidedraw=0x7f0a004c;
        public static final int image=0x7f0a005a;
        public static final int image2=0x7f0a005b;
        public static final int imagecancel=0x7f0a006b;
        public static final int img_line=0x7f0a0091;
        public static final int img_line2=0x7f0a0093;
        public static final int indexexit=0x7f0a0045;
        public static final int indexinfo=0x7f0a0044;
        public static final int indexset=0x7f0a0043;
        public static final int itembg=0x7f0a009a;
        public static final int ivBigLoading=0x7f0a0095;
        public static final int ivSmallLoading=0x7f0a0096;
        public static final int iv_group_list_bg_divider=0x7f0a003d;
        public static final int lLayout_bg=0x7f0a008e;
        public static final int lLayout_content=0x7f0a008c;
        public static final int lin_login=0x7f0a0056;
        public static final int lin_password=0x7f0a0054;
        public static final int lin_useraccount=0x7f0a0051;
        public static final int ll_custom_button=0x7f0a0064;
        public static final int login=0x7f0a0059;
        public static final int login_cb_savepwd=0x7f0a0057;
        public static final int login_prg=0x7f0a005c;
        public static final int login_tx_savepwd=0x7f0a0058;
        public static final int loginlayout=0x7f0a004f;
        public static final int lvGroup=0x7f0a003e;
        public static final int marquee=0x7f0a0008;
        public static final int mbutton_back=0x7f0a0012;
        public static final int meta_text_view=0x7f0a001e;
        public static final int meta_text_view_label=0x7f0a001d;
        public static final int mic_image=0x7f0a0076;
        public static final int middle=0x7f0a0009;
        public static final int mtextview_title=0x7f0a0013;
        public static final int none=0x7f0a000a;
        public static final int onecodeBtn=0x7f0a0016;
        public static final int onecode_id=0x7f0a0017;
        public static final int penColorButton=0x7f0a0049;
        public static final int preview_view=0x7f0a0010;
        public static final int progressBar1=0x7f0a004e;
        public static final int pullDownFromTop=0x7f0a0003;
        public static final int pullUpFromBottom=0x7f0a0004;
        public static final int pull_to_refresh_image=0x7f0a007a;
        public static final int pull_to_refresh_progress=0x7f0a0079;
        public static final int pull_to_refresh_text=0x7f0a0078;
        public static final int qa_actionItem_icon=0x7f0a000c;
        public static final int qa_actionItem_name=0x7f0a000f;
        public static final int qa_arrow_down=0x7f0a007e;
        public static final int qa_arrow_up=0x7f0a007b;
        public static final int qrcodeBtn=0x7f0a0014;
        public static final int qrcode_id=0x7f0a0015;
        public static final int radiogroup=0x7f0a006e;
        public static final int rb_conaddress=0x7f0a0071;
        public static final int rb_inroom=0x7f0a0070;
        public static final int rb_kandian=0x7f0a0073;
        public static final int rb_mainfac=0x7f0a006f;
        public static final int rb_tower=0x7f0a0072;
        public static final int recording_hint=0x7f0a0077;
        public static final int redoButton=0x7f0a004b;
        public static final int relativelayout=0x7f0a0068;
        public static final int relativelayout2=0x7f0a0069;
        public static final int result_view=0x7f0a0018;
        public static final int rightTools=0x7f0a0042;
        public static final int sLayout_content=0x7f0a008b;
        public static final int saveButton=0x7f0a0047;
        public static final int scrollview=0x7f0a006d;
        public static final int shapeButton=0x7f0a0048;
        public static final int slidable_content=0x7f0a0001;
        public static final int slidable_panel=0x7f0a0000;
        public static final int start=0x7f0a000b;
        public static final int status_view=0x7f0a0021;
        public static final int submit=0x7f0a0075;
        public static final int sv_outmost_container=0x7f0a004d;
        public static final int tag=0x7f0a006a;
        public static final int textView1=0x7f0a0087;
        public static final int timePicker=0x7f0a0039;
        public static final int time_text_view=0x7f0a001c;
        public static final int tipslayout=0x7f0a000d;
        public static final int title=0x7f0a006c;
        public static final int toPreButton=0x7f0a004a;
        public static final int tvMsg=0x7f0a0098;
        public static final int tv_custom_song_name=0x7f0a0067;
        public static final int tv_custom_song_singer=0x7f0a0066;
        public static final int tv_groupTitle=0x7f0a003f;
        public static final int tv_page=0x7f0a0046;
        public static final int txt_cancel=0x7f0a008d;
        public static final int txt_msg=0x7f0a008f;
        public static final int txt_title=0x7f0a008a;
        public static final int type_text_view=0x7f0a001b;
        public static final int umeng_update_content=0x7f0a0082;
        public static final int umeng_update_id_cancel=0x7f0a0085;
        public static final int umeng_update_id_check=0x7f0a0083;
        public static final int umeng_update_id_close=0x7f0a0081;
        public static final int umeng_update_id_ignore=0x7f0a0086;
        public static final int umeng_update_id_ok=0x7f0a0084;
        public static final int umeng_update_wifi_indicator=0x7f0a007f;
        public static final int updateTitle=0x7f0a0080;
        public static final int viewfinder_view=0x7f0a0011;
        public static final int views=0x7f0a0041;
        public static final int web=0x7f0a0050;
        public static final int welcome_img=0x7f0a0037;
        public static final int yes=0x7f0a0089;
        public static final int zhou_file_bottom=0x7f0a0030;
        public static final int zhou_file_cancel_btn=0x7f0a0032;
        public static final int zhou_file_cancel_layout=0x7f0a0031;
        public static final int zhou_file_clear_btn=0x7f0a0034;
        public static final int zhou_file_clear_layout=0x7f0a0033;
        public static final int zhou_file_confirm_btn=0x7f0a0036;
        public static final int zhou_file_confirm_layout=0x7f0a0035;
        public static final int zhou_file_head=0x7f0a002b;
        public static final int zhou_file_item=0x7f0a0022;
        public static final int zhou_file_item_arrow=0x7f0a0029;
        public static final int zhou_file_item_check=0x7f0a002a;
        public static final int zhou_file_item_ex=0x7f0a0025;
        public static final int zhou_file_item_ex_division=0x7f0a0027;
        public static final int zhou_file_item_ex_item=0x7f0a0026;
        public static final int zhou_file_item_ex_time=0x7f0a0028;
        public static final int zhou_file_item_icon=0x7f0a0023;
        public static final int zhou_file_item_name=0x7f0a0024;
        public static final int zhou_file_listView=0x7f0a002f;
        public static final int zhou_file_title=0x7f0a002d;
        public static final int zhou_list_container=0x7f0a002e;
    }
    public static final class integer {
        public static final int abc_max_action_buttons=0x7f0b0000;
        public static final int config_slideAnimTime=0x7f0b0001;
        public static final int progres_svanimation_default_duration=0x7f0b0002;
        public static final int versionCode=0x7f0b0003;
    }
    public static final class layout {
        public static final int action_item=0x7f030000;
        public static final int activity_barcode_capture=0x7f030001;
        public static final int activity_dialog_zhou_file_list_item=0x7f030002;
        public static final int activity_dialog_zhou_file_selector=0x7f030003;
        public static final int activity_star=0x7f030004;
        public static final int dialog_mydate_time=0x7f030005;
        public static final int group_item_view=0x7f030006;
        public static final int group_list=0x7f030007;
        public static final int grouplistitem=0x7f030008;
        public static final int indexm=0x7f030009;
        public static final int initlayout=0x7f03000a;
        public static final int layout_handwritten_signature=0x7f03000b;
        public static final int layout_svprogresshud=0x7f03000c;
        public static final int loading=0x7f03000d;
        public static final int login2=0x7f03000e;
        public static final int maillogin=0x7f03000f;
        public static final int main=0x7f030010;
        public static final int notification_custom=0x7f030011;
        public static final int photo_dialog_view=0x7f030012;
        public static final int popup_widget_voice_recorder=0x7f030013;
        public static final int pull_to_refresh_header=0x7f030014;
        public static final int qa_bar=0x7f030015;
        public static final int rightset=0x7f030016;
        public static final int umeng_update_dialog=0x7f030017;
        public static final int userlist=0x7f030018;
        public static final int view_actionsheet=0x7f030019;
        public static final int view_alertdialog=0x7f03001a;
        public static final int view_svprogressdefault=0x7f03001b;
        public static final int zaker_item=0x7f03001c;
    }
    public static final class raw {
        public static final int beep=0x7f050000;
    }
    public static final class string {
        public static final int Recording_without_permission=0x7f080034;
        public static final int Send_voice_need_sdcard_support=0x7f080032;
        public static final int The_recording_time_is_too_short=0x7f080035;
        public static final int UMAppUpdate=0x7f08004a;
        public static final int UMBreak_Network=0x7f080042;
        public static final int UMDialog_InstallAPK=0x7f08004e;
        public static final int UMGprsCondition=0x7f080048;
        public static final int UMIgnore=0x7f08004c;
        public static final int UMNewVersion=0x7f080044;
        public static final int UMNotNow=0x7f08004b;
        public static final int UMTargetSize=0x7f080047;
        public static final int UMToast_IsUpdating=0x7f08004d;
        public static final int UMUpdateAppServerFail=0x7f080053;
        public static final int UMUpdateAppUpgrade=0x7f080054;
        public static final int UMUpdateAppUpgradeCheck=0x7f080055;
        public static final int UMUpdateCheck=0x7f08004f;
        public static final int UMUpdateContent=0x7f080045;
        public static final int UMUpdateLastestVersion=0x7f080051;
        public static final int UMUpdateNow=0x7f080049;
        public static final int UMUpdateSize=0x7f080046;
        public static final int UMUpdateTip=0x7f080050;
        public static final int UMUpdateTitle=0x7f080043;
        public static final int UMUpdateUpdateFail=0x7f080052;
        public static final int apkname=0x7f08003c;
        public static final int app_name=0x7f080038;
        public static final int app_ver=0x7f08003a;
        public static final int appver=0x7f08003b;
        public static final int button_cancel=0x7f080009;
        public static final int button_neutral=0x7f080013;
        public static final int button_ok=0x7f08000a;
        public static final int cominfo=0x7f080039;
        public static final int date_choose_clear=0x7f080010;
        public static final int date_choose_finish=0x7f080011;
        public static final int date_choose_set_time=0x7f080012;
        public static final int dialog_zhou_cancel_btn=0x7f080027;
        public static final int dialog_zhou_clear_btn=0x7f080029;
        public static final int dialog_zhou_confirm_btn=0x7f080028;
        public static final int dialog_zhou_title_name=0x7f080026;
        public static final int file_chose_path_text=0x7f08002c;
        public static final int file_chose_text=0x7f08002b;
        public static final int file_folder_num=0x7f08002e;
        public static final int file_open_error=0x7f08002d;
        public static final int file_upfolder=0x7f08002a;
        public static final int hello=0x7f080037;
        public static final int msg_camera_framework_bug=0x7f08000b;
        public static final int msg_current_file_path=0x7f08001b;
        public static final int msg_cut_fail=0x7f08001d;
        public static final int msg_data_format_err=0x7f080016;
        public static final int msg_default_format=0x7f08000c;
        public static final int msg_default_meta=0x7f08000d;
        public static final int msg_default_time=0x7f08000e;
        public static final int msg_default_type=0x7f08000f;
        public static final int msg_exit_confirm=0x7f080015;
        public static final int msg_file_count=0x7f08001c;
        public static final int msg_file_create_fail=0x7f080021;
        public static final int msg_file_data_download_fail=0x7f080024;
        public static final int msg_file_download_complete=0x7f080023;
        public static final int msg_file_download_empty=0x7f080022;
        public static final int msg_file_download_fail=0x7f08001f;
        public static final int msg_file_not_exsits=0x7f080018;
        public static final int msg_file_start_download=0x7f08001e;
        public static final int msg_json_format_data_err=0x7f080025;
        public static final int msg_no_network=0x7f080017;
        public static final int msg_param_format_err=0x7f080019;
        public static final int msg_pic_sheet=0x7f08001a;
        public static final int msg_under_develop=0x7f080014;
        public static final int msg_url_visit_fail=0x7f080020;
        public static final int no_audio=0x7f080036;
        public static final int pull_to_refresh_pull_label=0x7f08003e;
        public static final int pull_to_refresh_refreshing_label=0x7f080040;
        public static final int pull_to_refresh_release_label=0x7f08003f;
        public static final int pull_to_refresh_tap_label=0x7f080041;
        public static final int recoding_fail=0x7f080033;
        public static final int record_playing=0x7f080031;
        public static final int recording=0x7f080030;
        public static final int release_to_cancel=0x7f08002f;
        public static final int scan_back=0x7f080008;
        public static final int scan_content=0x7f080007;
        public static final int scan_help=0x7f080004;
        public static final int scan_one=0x7f080003;
        public static final int scan_onecode=0x7f080001;
        public static final int scan_qr=0x7f080002;
        public static final int scan_qrcode=0x7f080000;
        public static final int scan_result=0x7f080006;
        public static final int scan_scan=0x7f080005;
        public static final int versiontime=0x7f08003d;
    }
    public static final class style {
        public static final int ActionSheetDialogAnimation=0x7f090002;
        public static final int ActionSheetDialogStyle=0x7f090001;
        public static final int AlertDialogStyle=0x7f090000;
        public static final int ContentOverlay=0x7f090004;
        public static final int MyDialogStyle=0x7f090007;
        public static final int NotificationContent=0x7f090009;
        public static final int NotificationTitle=0x7f09000a;
        public static final int QuickActionBar=0x7f090005;
        public static final int QuickActionBar_my=0x7f090006;
        public static final int Theme_Slidr_Slidable=0x7f09000b;
        public static final int Theme_logo=0x7f090003;
        public static final int back_view=0x7f09000e;
        public static final int btn_custom_style=0x7f090008;
        public static final int title_bar_style=0x7f09000d;
        public static final int title_head_bar_style=0x7f09000c;
    }
    public static final class styleable {
        /** Attributes that can be used with a EnhancedTextView.
    <p>Includes the following attributes:</p>
    <table>
    <colgroup align="left" />
    <colgroup align="left" />
    <tr><th>Attribute</th><th>Description</th></tr>
    <tr><td><code>{@link #EnhancedTextView_enha_autoMarquee com.solretec.dzyw.sitemobile:enha_autoMarquee}</code></td><td></td></tr>
    <tr><td><code>{@link #EnhancedTextView_enha_brushStrokes com.solretec.dzyw.sitemobile:enha_brushStrokes}</code></td><td></td></tr>
    <tr><td><code>{@link #EnhancedTextView_enha_brushStrokesColor com.solretec.dzyw.sitemobile:enha_brushStrokesColor}</code></td><td></td></tr>
    <tr><td><code>{@link #EnhancedTextView_enha_ellipsize com.solretec.dzyw.sitemobile:enha_ellipsize}</code></td><td></td></tr>
    <tr><td><code>{@link #EnhancedTextView_enha_maxLines com.solretec.dzyw.sitemobile:enha_maxLines}</code></td><td></td></tr>
    </table>
    @see #EnhancedTextView_enha_autoMarquee
    @see #EnhancedTextView_enha_brushStrokes
    @see #EnhancedTextView_enha_brushStrokesColor
    @see #EnhancedTextView_enha_ellipsize
    @see #EnhancedTextView_enha_maxLines
     */
        public static final int[] EnhancedTextView = {
            0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c,
            0x7f01000d
        };
        /**
          <p>This symbol is the offset where the {@link com.solretec.dzyw.sitemobile.R.attr#enha_autoMarquee}
          attribute's value can be found in the {@link #EnhancedTextView} array.
          @attr name com.solretec.dzyw.sitemobile:enha_autoMarquee
        */
        public static final int EnhancedTextView_enha_autoMarquee = 0;
        /**
          <p>This symbol is the offset where the {@link com.solretec.dzyw.sitemobile.R.attr#enha_brushStrokes}
          attribute's value can be found in the {@link #EnhancedTextView} array.
          @attr name com.solretec.dzyw.sitemobile:enha_brushStrokes
        */
        public static final int EnhancedTextView_enha_brushStrokes = 3;
        /**
          <p>This symbol is the offset where the {@link com.solretec.dzyw.sitemobile.R.attr#enha_brushStrokesColor}
          attribute's value can be found in the {@link #EnhancedTextView} array.
          @attr name com.solretec.dzyw.sitemobile:enha_brushStrokesColor
        */
        public static final int EnhancedTextView_enha_brushStrokesColor = 4;
        /**
          <p>This symbol is the offset where the {@link com.solretec.dzyw.sitemobile.R.attr#enha_ellipsize}
          attribute's value can be found in the {@link #EnhancedTextView} array.
          @attr name com.solretec.dzyw.sitemobile:enha_ellipsize
        */
        public static final int EnhancedTextView_enha_ellipsize = 2;
        /**
          <p>This symbol is the offset where the {@link com.solretec.dzyw.sitemobile.R.attr#enha_maxLines}
          attribute's value can be found in the {@link #EnhancedTextView} array.
          @attr name com.solretec.dzyw.sitemobile:enha_maxLines
        */
        public static final int EnhancedTextView_enha_maxLines = 1;
        /** Attributes that can be used with a PullToRefresh.
    <p>Includes the following attributes:</p>
    <table>
    <colgroup align="left" />
    <colgroup align="left" />
    <tr><th>Attribute</th><th>Description</th></tr>
    <tr><td><code>{@link #PullToRefresh_adapterViewBackground com.solretec.dzyw.sitemobile:adapterViewBackground}</code></td><td></td></tr>
    <tr><td><code>{@link #PullToRefresh_headerBackground com.solretec.dzyw.sitemobile:headerBackground}</code></td><td></td></tr>
    <tr><td><code>{@link #PullToRefresh_headerTextColor com.solretec.dzyw.sitemobile:headerTextColor}</code></td><td></td></tr>
    <tr><td><code>{@link #PullToRefresh_mode com.solretec.dzyw.sitemobile:mode}</code></td><td></td></tr>
    </table>
    @see #PullToRefresh_adapterViewBackground
    @see #PullToRefresh_headerBackground
    @see #PullToRefresh_headerTextColor
    @see #PullToRefresh_mode
     */
        public static final int[] PullToRefresh = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003
        };
        /**
          <p>This symbol is the offset where the {@link com.solretec.dzyw.sitemobile.R.attr#adapterViewBackground}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.solretec.dzyw.sitemobile:adapterViewBackground
        */
        public static final int PullToRefresh_adapterViewBackground = 0;
        /**
          <p>This symbol is the offset where the {@link com.solretec.dzyw.sitemobile.R.attr#headerBackground}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.solretec.dzyw.sitemobile:headerBackground
        */
        public static final int PullToRefresh_headerBackground = 1;
        /**
          <p>This symbol is the offset where the {@link com.solretec.dzyw.sitemobile.R.attr#headerTextColor}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.solretec.dzyw.sitemobile:headerTextColor
        */
        public static final int PullToRefresh_headerTextColor = 2;
        /**
          <p>This symbol is the offset where the {@link com.solretec.dzyw.sitemobile.R.attr#mode}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.solretec.dzyw.sitemobile:mode
        */
        public static final int PullToRefresh_mode = 3;
        /** Attributes that can be used with a SVCircleProgressBar.
    <p>Includes the following attributes:</p>
    <table>
    <colgroup align="left" />
    <colgroup align="left" />
    <tr><th>Attribute</th><th>Description</th></tr>
    <tr><td><code>{@link #SVCircleProgressBar_max com.solretec.dzyw.sitemobile:max}</code></td><td></td></tr>
    <tr><td><code>{@link #SVCircleProgressBar_roundColor com.solretec.dzyw.sitemobile:roundColor}</code></td><td></td></tr>
    <tr><td><code>{@link #SVCircleProgressBar_roundProgressColor com.solretec.dzyw.sitemobile:roundProgressColor}</code></td><td></td></tr>
    <tr><td><code>{@link #SVCircleProgressBar_roundWidth com.solretec.dzyw.sitemobile:roundWidth}</code></td><td></td></tr>
    <tr><td><code>{@link #SVCircleProgressBar_style com.solretec.dzyw.sitemobile:style}</code></td><td></td></tr>
    </table>
    @see #SVCircleProgressBar_max
    @see #SVCircleProgressBar_roundColor
    @see #SVCircleProgressBar_roundProgressColor
    @see #SVCircleProgressBar_roundWidth
    @see #SVCircleProgressBar_style
     */
        public static final int[] SVCircleProgressBar = {
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008
        };
        /**
          <p>This symbol is the offset where the {@link com.solretec.dzyw.sitemobile.R.attr#max}
          attribute's value can be found in the {@link #SVCircleProgressBar} array.
          @attr name com.solretec.dzyw.sitemobile:max
        */
        public static final int SVCircleProgressBar_max = 3;
        /**
          <p>This symbol is the offset where the {@link com.solretec.dzyw.sitemobile.R.attr#roundColor}
          attribute's value can be found in the {@link #SVCircleProgressBar} array.
          @attr name com.solretec.dzyw.sitemobile:roundColor
        */
        public static final int SVCircleProgressBar_roundColor = 0;
        /**
          <p>This symbol is the offset where the {@link com.solretec.dzyw.sitemobile.R.attr#roundProgressColor}
          attribute's value can be found in the {@link #SVCircleProgressBar} array.
          @attr name com.solretec.dzyw.sitemobile:roundProgressColor
        */
        public static final int SVCircleProgressBar_roundProgressColor = 1;
        /**
          <p>This symbol is the offset where the {@link com.solretec.dzyw.sitemobile.R.attr#roundWidth}
          attribute's value can be found in the {@link #SVCircleProgressBar} array.
          @attr name com.solretec.dzyw.sitemobile:roundWidth
        */
        public static final int SVCircleProgressBar_roundWidth = 2;
        /**
          <p>This symbol is the offset where the {@link com.solretec.dzyw.sitemobile.R.attr#style}
          attribute's value can be found in the {@link #SVCircleProgressBar} array.
          @attr name com.solretec.dzyw.sitemobile:style
        */
        public static final int SVCircleProgressBar_style = 4;
    }
}
