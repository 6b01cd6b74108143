package com.dalvalio.sakura;

public final class R {
    private R() {
    }

    public static final class anim {
        private anim() {
        }

        public static final int aulama_activity_close_enter = 2130771980;
        public static final int aulama_activity_close_exit = 2130771981;
        public static final int aulama_activity_open_enter = 2130771982;
        public static final int aulama_activity_open_exit = 2130771983;
    }

    public static final class color {
        private color() {
        }

        public static final int amber100 = 2131099675;
        public static final int amber200 = 2131099676;
        public static final int amber300 = 2131099677;
        public static final int amber400 = 2131099678;
        public static final int amber50 = 2131099679;
        public static final int amber500 = 2131099680;
        public static final int amber600 = 2131099681;
        public static final int amber700 = 2131099682;
        public static final int amber800 = 2131099683;
        public static final int amber900 = 2131099684;
        public static final int aulama_playback_accent = 2131099687;
        public static final int aulama_playback_secondary = 2131099688;
        public static final int aulama_tv_background = 2131099689;
        public static final int blue100 = 2131099694;
        public static final int blue200 = 2131099695;
        public static final int blue300 = 2131099696;
        public static final int blue400 = 2131099697;
        public static final int blue50 = 2131099698;
        public static final int blue500 = 2131099699;
        public static final int blue600 = 2131099700;
        public static final int blue700 = 2131099701;
        public static final int blue800 = 2131099702;
        public static final int blue900 = 2131099703;
        public static final int cyan100 = 2131099718;
        public static final int cyan200 = 2131099719;
        public static final int cyan300 = 2131099720;
        public static final int cyan400 = 2131099721;
        public static final int cyan50 = 2131099722;
        public static final int cyan500 = 2131099723;
        public static final int cyan600 = 2131099724;
        public static final int cyan700 = 2131099725;
        public static final int cyan800 = 2131099726;
        public static final int cyan900 = 2131099727;
        public static final int emerald100 = 2131099745;
        public static final int emerald200 = 2131099746;
        public static final int emerald300 = 2131099747;
        public static final int emerald400 = 2131099748;
        public static final int emerald50 = 2131099749;
        public static final int emerald500 = 2131099750;
        public static final int emerald600 = 2131099751;
        public static final int emerald700 = 2131099752;
        public static final int emerald800 = 2131099753;
        public static final int emerald900 = 2131099754;
        public static final int fuchsia100 = 2131099766;
        public static final int fuchsia200 = 2131099767;
        public static final int fuchsia300 = 2131099768;
        public static final int fuchsia400 = 2131099769;
        public static final int fuchsia50 = 2131099770;
        public static final int fuchsia500 = 2131099771;
        public static final int fuchsia600 = 2131099772;
        public static final int fuchsia700 = 2131099773;
        public static final int fuchsia800 = 2131099774;
        public static final int fuchsia900 = 2131099775;
        public static final int gray100 = 2131099776;
        public static final int gray200 = 2131099777;
        public static final int gray300 = 2131099778;
        public static final int gray400 = 2131099779;
        public static final int gray50 = 2131099780;
        public static final int gray500 = 2131099781;
        public static final int gray600 = 2131099782;
        public static final int gray700 = 2131099783;
        public static final int gray800 = 2131099784;
        public static final int gray900 = 2131099785;
        public static final int green100 = 2131099786;
        public static final int green200 = 2131099787;
        public static final int green300 = 2131099788;
        public static final int green400 = 2131099789;
        public static final int green50 = 2131099790;
        public static final int green500 = 2131099791;
        public static final int green600 = 2131099792;
        public static final int green700 = 2131099793;
        public static final int green800 = 2131099794;
        public static final int green900 = 2131099795;
        public static final int indigo100 = 2131099798;
        public static final int indigo200 = 2131099799;
        public static final int indigo300 = 2131099800;
        public static final int indigo400 = 2131099801;
        public static final int indigo50 = 2131099802;
        public static final int indigo500 = 2131099803;
        public static final int indigo600 = 2131099804;
        public static final int indigo700 = 2131099805;
        public static final int indigo800 = 2131099806;
        public static final int indigo900 = 2131099807;
        public static final int lime100 = 2131099861;
        public static final int lime200 = 2131099862;
        public static final int lime300 = 2131099863;
        public static final int lime400 = 2131099864;
        public static final int lime50 = 2131099865;
        public static final int lime500 = 2131099866;
        public static final int lime600 = 2131099867;
        public static final int lime700 = 2131099868;
        public static final int lime800 = 2131099869;
        public static final int lime900 = 2131099870;
        public static final int neutral100 = 2131099909;
        public static final int neutral200 = 2131099910;
        public static final int neutral300 = 2131099911;
        public static final int neutral400 = 2131099912;
        public static final int neutral50 = 2131099913;
        public static final int neutral500 = 2131099914;
        public static final int neutral600 = 2131099915;
        public static final int neutral700 = 2131099916;
        public static final int neutral800 = 2131099917;
        public static final int neutral900 = 2131099918;
        public static final int orange100 = 2131099922;
        public static final int orange200 = 2131099923;
        public static final int orange300 = 2131099924;
        public static final int orange400 = 2131099925;
        public static final int orange50 = 2131099926;
        public static final int orange500 = 2131099927;
        public static final int orange600 = 2131099928;
        public static final int orange700 = 2131099929;
        public static final int orange800 = 2131099930;
        public static final int orange900 = 2131099931;
        public static final int pink100 = 2131099932;
        public static final int pink200 = 2131099933;
        public static final int pink300 = 2131099934;
        public static final int pink400 = 2131099935;
        public static final int pink50 = 2131099936;
        public static final int pink500 = 2131099937;
        public static final int pink600 = 2131099938;
        public static final int pink700 = 2131099939;
        public static final int pink800 = 2131099940;
        public static final int pink900 = 2131099941;
        public static final int player_skip_text = 2131099942;
        public static final int purple100 = 2131099951;
        public static final int purple200 = 2131099952;
        public static final int purple300 = 2131099953;
        public static final int purple400 = 2131099954;
        public static final int purple50 = 2131099955;
        public static final int purple500 = 2131099956;
        public static final int purple600 = 2131099957;
        public static final int purple700 = 2131099958;
        public static final int purple800 = 2131099959;
        public static final int purple900 = 2131099960;
        public static final int red100 = 2131099961;
        public static final int red200 = 2131099962;
        public static final int red300 = 2131099963;
        public static final int red400 = 2131099964;
        public static final int red50 = 2131099965;
        public static final int red500 = 2131099966;
        public static final int red600 = 2131099967;
        public static final int red700 = 2131099968;
        public static final int red800 = 2131099969;
        public static final int red900 = 2131099970;
        public static final int rose100 = 2131099973;
        public static final int rose200 = 2131099974;
        public static final int rose300 = 2131099975;
        public static final int rose400 = 2131099976;
        public static final int rose50 = 2131099977;
        public static final int rose500 = 2131099978;
        public static final int rose600 = 2131099979;
        public static final int rose700 = 2131099980;
        public static final int rose800 = 2131099981;
        public static final int rose900 = 2131099982;
        public static final int sky100 = 2131099987;
        public static final int sky200 = 2131099988;
        public static final int sky300 = 2131099989;
        public static final int sky400 = 2131099990;
        public static final int sky50 = 2131099991;
        public static final int sky500 = 2131099992;
        public static final int sky600 = 2131099993;
        public static final int sky700 = 2131099994;
        public static final int sky800 = 2131099995;
        public static final int sky900 = 2131099996;
        public static final int slate100 = 2131099997;
        public static final int slate200 = 2131099998;
        public static final int slate300 = 2131099999;
        public static final int slate400 = 2131100000;
        public static final int slate50 = 2131100001;
        public static final int slate500 = 2131100002;
        public static final int slate600 = 2131100003;
        public static final int slate700 = 2131100004;
        public static final int slate800 = 2131100005;
        public static final int slate900 = 2131100006;
        public static final int stone100 = 2131100007;
        public static final int stone200 = 2131100008;
        public static final int stone300 = 2131100009;
        public static final int stone400 = 2131100010;
        public static final int stone50 = 2131100011;
        public static final int stone500 = 2131100012;
        public static final int stone600 = 2131100013;
        public static final int stone700 = 2131100014;
        public static final int stone800 = 2131100015;
        public static final int stone900 = 2131100016;
        public static final int teal100 = 2131100023;
        public static final int teal200 = 2131100024;
        public static final int teal300 = 2131100025;
        public static final int teal400 = 2131100026;
        public static final int teal50 = 2131100027;
        public static final int teal500 = 2131100028;
        public static final int teal600 = 2131100029;
        public static final int teal700 = 2131100030;
        public static final int teal800 = 2131100031;
        public static final int teal900 = 2131100032;
        public static final int violet100 = 2131100037;
        public static final int violet200 = 2131100038;
        public static final int violet300 = 2131100039;
        public static final int violet400 = 2131100040;
        public static final int violet50 = 2131100041;
        public static final int violet500 = 2131100042;
        public static final int violet600 = 2131100043;
        public static final int violet700 = 2131100044;
        public static final int violet800 = 2131100045;
        public static final int violet900 = 2131100046;
        public static final int yellow100 = 2131100047;
        public static final int yellow200 = 2131100048;
        public static final int yellow300 = 2131100049;
        public static final int yellow400 = 2131100050;
        public static final int yellow50 = 2131100051;
        public static final int yellow500 = 2131100052;
        public static final int yellow600 = 2131100053;
        public static final int yellow700 = 2131100054;
        public static final int yellow800 = 2131100055;
        public static final int yellow900 = 2131100056;
        public static final int zinc100 = 2131100057;
        public static final int zinc200 = 2131100058;
        public static final int zinc300 = 2131100059;
        public static final int zinc400 = 2131100060;
        public static final int zinc50 = 2131100061;
        public static final int zinc500 = 2131100062;
        public static final int zinc600 = 2131100063;
        public static final int zinc700 = 2131100064;
        public static final int zinc800 = 2131100065;
        public static final int zinc900 = 2131100066;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int history_poster_height = 2131165366;
        public static final int history_poster_width = 2131165367;
        public static final int home_icon_gap = 2131165368;
        public static final int lb_browse_padding_end = 2131165407;
        public static final int lb_browse_padding_start = 2131165408;
        public static final int lb_playback_controls_margin_bottom = 2131165535;
        public static final int lb_playback_controls_padding_bottom = 2131165538;
        public static final int lb_playback_other_rows_center_to_bottom = 2131165560;
        public static final int lb_playback_transport_control_info_margin_bottom = 2131165564;
        public static final int lb_playback_transport_control_row_padding_bottom = 2131165565;
        public static final int lb_playback_transport_controlbar_margin_start = 2131165566;
        public static final int lb_playback_transport_image_height = 2131165569;
        public static final int lb_playback_transport_image_margin_end = 2131165570;
        public static final int lb_playback_transport_thumbs_bottom_margin = 2131165575;
        public static final int lb_playback_transport_time_margin = 2131165579;
        public static final int lb_playback_transport_time_margin_top = 2131165580;
        public static final int poster_height = 2131165677;
        public static final int poster_width = 2131165678;
        public static final int screen_h_padding = 2131165679;
        public static final int screen_v_padding = 2131165680;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int aulama_anime_icon = 2131230805;
        public static final int aulama_anime_wordmark = 2131230806;
        public static final int bg_player_chip = 2131230809;
        public static final int bg_player_chip_focused = 2131230810;
        public static final int bg_player_panel = 2131230811;
        public static final int ic_launcher_background = 2131230913;
        public static final int ic_launcher_foreground = 2131230914;
        public static final int ic_player_4k_off = 2131230918;
        public static final int ic_player_4k_on = 2131230919;
        public static final int ic_player_back = 2131230920;
        public static final int ic_player_forward_10 = 2131230921;
        public static final int ic_player_pause = 2131230922;
        public static final int ic_player_play = 2131230923;
        public static final int ic_player_playlist = 2131230924;
        public static final int ic_player_rewind_10 = 2131230925;
        public static final int ic_player_skip_next = 2131230926;
        public static final int ic_player_skip_previous = 2131230927;
        public static final int ic_player_speed = 2131230928;
        public static final int play_list = 2131230995;
        public static final int player_chip_selector = 2131230996;
        public static final int player_header_scrim = 2131230997;
        public static final int player_seekbar_progress = 2131230998;
        public static final int player_seekbar_thumb = 2131230999;
        public static final int player_skip_action = 2131231000;
        public static final int replay = 2131231001;
        public static final int tv_banner = 2131231005;
        public static final int tv_launch_window = 2131231006;
    }

    public static final class font {
        private font() {
        }

        public static final int anthropic_sans_variable = 2131296256;
        public static final int resource_han_rounded_cn_heavy = 2131296257;
        public static final int resource_han_rounded_hk_heavy = 2131296258;
    }

    public static final class id {
        private id() {
        }

        public static final int detail_single_episode_name = 2131427509;
        public static final int icon_row = 2131427660;
        public static final int indicator = 2131427667;
        public static final int playback_fragment_container = 2131427787;
        public static final int playback_root = 2131427790;
        public static final int player_continue_outro = 2131427791;
        public static final int player_header = 2131427792;
        public static final int player_header_episode = 2131427793;
        public static final int player_header_scrim = 2131427794;
        public static final int player_header_title = 2131427795;
        public static final int player_season_finale = 2131427796;
        public static final int player_skip_actions = 2131427797;
        public static final int player_skip_segment = 2131427798;
        public static final int player_speed_boost = 2131427799;
        public static final int text_container = 2131427902;
        public static final int title_badge = 2131427912;
        public static final int title_orb = 2131427913;
        public static final int title_text = 2131427915;
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_playback = 2131623964;
        public static final int choose_item_indicator_layout = 2131623965;
        public static final int detail_single_episode_layout = 2131623981;
        public static final int lb_title_view = 2131624049;
        public static final int view_hero_preview_player = 2131624075;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static final int ic_launcher = 2131689472;
    }

    public static final class string {
        private string() {
        }

        public static final int anime_update_timeline = 2131886118;
        public static final int app_name = 2131886119;
        public static final int button_account = 2131886126;
        public static final int button_anime_category = 2131886127;
        public static final int button_change_anime_source = 2131886128;
        public static final int button_change_source = 2131886129;
        public static final int button_delete = 2131886130;
        public static final int button_delete_all = 2131886131;
        public static final int button_positive_order = 2131886132;
        public static final int button_refresh = 2131886133;
        public static final int button_retry = 2131886134;
        public static final int button_reverse_order = 2131886135;
        public static final int button_search = 2131886136;
        public static final int category_apply = 2131886144;
        public static final int category_choose = 2131886145;
        public static final int category_filter = 2131886146;
        public static final int category_results = 2131886147;
        public static final int category_title = 2131886148;
        public static final int choose_animation_source = 2131886152;
        public static final int click_ok_del_tip = 2131886153;
        public static final int confirm_delete_template = 2131886156;
        public static final int error_category_load_template = 2131886169;
        public static final int error_request_failed_template = 2131886171;
        public static final int grid_no_data_tip = 2131886230;
        public static final int home_subtitle = 2131886232;
        public static final int home_weekly_updates = 2131886233;
        public static final int input_search_keyword = 2131886236;
        public static final int last_played_template = 2131886240;
        public static final int playback_history = 2131886354;
        public static final int player_4k_mode_applied = 2131886355;
        public static final int player_4k_mode_balanced = 2131886356;
        public static final int player_4k_mode_downgraded = 2131886357;
        public static final int player_4k_mode_fast = 2131886358;
        public static final int player_4k_mode_off = 2131886359;
        public static final int player_4k_mode_quality = 2131886360;
        public static final int player_4k_mode_resource_saver = 2131886361;
        public static final int player_4k_picker_title = 2131886362;
        public static final int player_continue_outro = 2131886363;
        public static final int player_episode_list = 2131886364;
        public static final int player_episode_picker_title = 2131886365;
        public static final int player_exit_confirm = 2131886366;
        public static final int player_fast_4k = 2131886367;
        public static final int player_fast_4k_disabled = 2131886368;
        public static final int player_fast_4k_enabled = 2131886369;
        public static final int player_fast_4k_on = 2131886370;
        public static final int player_fast_4k_overload = 2131886371;
        public static final int player_fast_4k_requires_4k_output = 2131886372;
        public static final int player_fast_4k_unavailable = 2131886373;
        public static final int player_finished_restart = 2131886374;
        public static final int player_load_error_template = 2131886375;
        public static final int player_loading_episode = 2131886376;
        public static final int player_next_episode = 2131886377;
        public static final int player_next_episode_numbered = 2131886378;
        public static final int player_resume_template = 2131886379;
        public static final int player_retry_hint = 2131886380;
        public static final int player_skip_intro = 2131886381;
        public static final int player_skip_outro = 2131886382;
        public static final int player_source_fallback_hint = 2131886383;
        public static final int player_speed_boost_label = 2131886384;
        public static final int player_switch_source = 2131886385;
        public static final int related_videos = 2131886455;
        public static final int search_history = 2131886461;
        public static final int search_mobile_input = 2131886463;
        public static final int search_result_title = 2131886464;
        public static final int source_label_template = 2131886466;
        public static final int speak_search_keyword = 2131886467;
        public static final int timeline_friday = 2131886478;
        public static final int timeline_monday = 2131886479;
        public static final int timeline_saturday = 2131886480;
        public static final int timeline_sunday = 2131886481;
        public static final int timeline_thursday = 2131886482;
        public static final int timeline_title = 2131886483;
        public static final int timeline_tuesday = 2131886484;
        public static final int timeline_wednesday = 2131886485;
        public static final int update_body = 2131886506;
        public static final int update_download = 2131886507;
        public static final int update_downloading = 2131886508;
        public static final int update_install_failed = 2131886509;
        public static final int update_install_permission = 2131886510;
        public static final int update_later = 2131886511;
        public static final int update_title = 2131886512;
        public static final int video_description = 2131886515;
    }

    public static final class style {
        private style() {
        }

        public static final int AulamaActivityAnimation = 2131951622;
        public static final int CustomLbDetailsDescriptionTitleStyle = 2131951815;
        public static final int Theme_SakuraContent = 2131952052;
        public static final int Theme_SakuraPlayback = 2131952053;
        public static final int Theme_Sakuraanimation = 2131952054;
    }

    public static final class xml {
        private xml() {
        }

        public static final int network_security_config = 2132148224;
    }
}
