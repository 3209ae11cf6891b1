/*
 * Defines a flat table of named int constants with no behaviour of its own: a caller reads a field
 * such as DrawableIds.ic_launcher and passes the number on. All 594 fields are public static final
 * and set from literals, so each is a compile-time constant that the compiler copies into every
 * class that reads it, and reading one does not even trigger initialization of this class. The
 * values rise by exactly one per line, from 2130837504 on the first field to 2130838097 on the
 * last, while the names run in lexical order, so a field's value equals 2130837504 plus its
 * position in that sorted list.
 */
package com.cyvimex;

/**
 * Declared final and holding only constants, so there is no state to set up and no call order to
 * respect. Each field is a constant variable, so its number is written straight into every class
 * that reads it: if a value below changes, classes compiled earlier keep the old number until they
 * are recompiled, and a mismatch shows up as a wrong number at run time, not as a compile or link
 * error.
 */
public final class DrawableIds {
  /**
   * Lowest value of the table. Any field's value is 2130837504 plus its zero-based position in the
   * list; for example welcome, 590 places down, is 2130837504 + 590 = 2130838094, and wheel_val,
   * 593 places down, is 2130838097.
   */
  public static final int about_recomment_friend = 2130837504;
  /**
   * The _n and _p variants of about_recomment_friend sit on 2130837505 and 2130837506, right after
   * the base's 2130837504, only because no other name sorts between them; adjacency comes from the
   * sort and is not a rule, so don't compute a variant as base + 1 or base + 2 (keypad_del further
   * down breaks that pattern).
   */
  public static final int about_recomment_friend_n = 2130837505;
  public static final int about_recomment_friend_p = 2130837506;
  public static final int about_webo_attent = 2130837507;
  public static final int about_webo_attent_n = 2130837508;
  public static final int about_webo_attent_p = 2130837509;
  public static final int account_amortize_icon = 2130837510;
  /**
   * account_assert_icon (2130837511) and account_assert_image (2130837512) first differ after
   * account_assert_i, where 'c' precedes 'm'; the same character-by-character comparison places
   * every account_ field from 2130837510 to 2130837524.
   */
  public static final int account_assert_icon = 2130837511;
  public static final int account_assert_image = 2130837512;
  public static final int account_balance_image = 2130837513;
  public static final int account_card_icon = 2130837514;
  public static final int account_cash_icon = 2130837515;
  public static final int account_credit_icon = 2130837516;
  public static final int account_debt_image = 2130837517;
  public static final int account_online_pay_icon = 2130837518;
  public static final int account_payable_icon = 2130837519;
  public static final int account_receivable_icon = 2130837520;
  public static final int account_saving_icon = 2130837521;
  public static final int account_stock_icon = 2130837522;
  public static final int account_top_background = 2130837523;
  public static final int account_vertial_separate = 2130837524;
  public static final int area_background = 2130837525;
  /**
   * attend (2130837526) comes before attend_to_him (2130837527) because a name that is a prefix of
   * a longer name sorts first; the same rule puts each bare base name ahead of its suffixed
   * variants all through the table.
   */
  public static final int attend = 2130837526;
  public static final int attend_to_him = 2130837527;
  public static final int attention_sina_webo_iamge = 2130837528;
  public static final int attention_tecent_webo_iamge = 2130837529;
  /**
   * back_btn, back_normal and back_press are three separate values, 2130837530 to 2130837532; the
   * table records no link between them, so code that wants one of the three must name it directly.
   */
  public static final int back_btn = 2130837530;
  public static final int back_normal = 2130837531;
  public static final int back_press = 2130837532;
  public static final int bg_account = 2130837533;
  public static final int bg_account_normal = 2130837534;
  public static final int bg_account_press = 2130837535;
  public static final int bg_budget = 2130837536;
  public static final int bg_budget_normal = 2130837537;
  public static final int bg_budget_press = 2130837538;
  public static final int bg_flow = 2130837539;
  public static final int bg_flow_normal = 2130837540;
  public static final int bg_flow_press = 2130837541;
  /**
   * bg_main_weibo (2130837542) breaks the run of bg_ triples: it sorts after bg_flow_press because
   * 'm' follows 'f' and before bg_mask because 'i' precedes 's', which is why bg_report starts at
   * 2130837544 and not right after the flow group.
   */
  public static final int bg_main_weibo = 2130837542;
  public static final int bg_mask = 2130837543;
  public static final int bg_report = 2130837544;
  public static final int bg_report_normal = 2130837545;
  public static final int bg_report_press = 2130837546;
  public static final int bg_weibo = 2130837547;
  public static final int bg_weibo_normal = 2130837548;
  public static final int bg_weibo_press = 2130837549;
  /**
   * biz_icons_bg_n stands alone, with no biz_icons_bg or biz_icons_bg_p field, so building a name
   * as base plus a suffix and fetching it with Class.getField throws NoSuchFieldException here,
   * unlike the 24 complete triples that follow.
   */
  public static final int biz_icons_bg_n = 2130837550;
  /**
   * From biz_icons_chongzhi to biz_icons_zichanshengzhi_p the 72 fields do form base, _n, _p
   * triples on consecutive values, 2130837551 to 2130837622, because no other name extends any of
   * their prefixes; biz_icons_more (2130837584) sorts among them by its letters like any other
   * base.
   */
  public static final int biz_icons_chongzhi = 2130837551;
  public static final int biz_icons_chongzhi_n = 2130837552;
  public static final int biz_icons_chongzhi_p = 2130837553;
  public static final int biz_icons_cunqian = 2130837554;
  public static final int biz_icons_cunqian_n = 2130837555;
  public static final int biz_icons_cunqian_p = 2130837556;
  public static final int biz_icons_daibaoxiao = 2130837557;
  public static final int biz_icons_daibaoxiao_n = 2130837558;
  public static final int biz_icons_daibaoxiao_p = 2130837559;
  public static final int biz_icons_daitan = 2130837560;
  public static final int biz_icons_daitan_n = 2130837561;
  public static final int biz_icons_daitan_p = 2130837562;
  public static final int biz_icons_dianfu = 2130837563;
  public static final int biz_icons_dianfu_n = 2130837564;
  public static final int biz_icons_dianfu_p = 2130837565;
  public static final int biz_icons_duihui = 2130837566;
  public static final int biz_icons_duihui_n = 2130837567;
  public static final int biz_icons_duihui_p = 2130837568;
  public static final int biz_icons_gouzhizichan = 2130837569;
  public static final int biz_icons_gouzhizichan_n = 2130837570;
  public static final int biz_icons_gouzhizichan_p = 2130837571;
  public static final int biz_icons_huankuan = 2130837572;
  public static final int biz_icons_huankuan_n = 2130837573;
  public static final int biz_icons_huankuan_p = 2130837574;
  public static final int biz_icons_jiaoyajin = 2130837575;
  public static final int biz_icons_jiaoyajin_n = 2130837576;
  public static final int biz_icons_jiaoyajin_p = 2130837577;
  public static final int biz_icons_jiechu = 2130837578;
  public static final int biz_icons_jiechu_n = 2130837579;
  public static final int biz_icons_jiechu_p = 2130837580;
  public static final int biz_icons_jieru = 2130837581;
  public static final int biz_icons_jieru_n = 2130837582;
  public static final int biz_icons_jieru_p = 2130837583;
  public static final int biz_icons_more = 2130837584;
  public static final int biz_icons_more_n = 2130837585;
  public static final int biz_icons_more_p = 2130837586;
  public static final int biz_icons_quqian = 2130837587;
  public static final int biz_icons_quqian_n = 2130837588;
  public static final int biz_icons_quqian_p = 2130837589;
  public static final int biz_icons_shoukuan = 2130837590;
  public static final int biz_icons_shoukuan_n = 2130837591;
  public static final int biz_icons_shoukuan_p = 2130837592;
  public static final int biz_icons_shouru = 2130837593;
  public static final int biz_icons_shouru_n = 2130837594;
  public static final int biz_icons_shouru_p = 2130837595;
  public static final int biz_icons_tuoqianshouru = 2130837596;
  public static final int biz_icons_tuoqianshouru_n = 2130837597;
  public static final int biz_icons_tuoqianshouru_p = 2130837598;
  public static final int biz_icons_xinyongka = 2130837599;
  public static final int biz_icons_xinyongka_n = 2130837600;
  public static final int biz_icons_xinyongka_p = 2130837601;
  public static final int biz_icons_yufu = 2130837602;
  public static final int biz_icons_yufu_n = 2130837603;
  public static final int biz_icons_yufu_p = 2130837604;
  public static final int biz_icons_yushou = 2130837605;
  public static final int biz_icons_yushou_n = 2130837606;
  public static final int biz_icons_yushou_p = 2130837607;
  public static final int biz_icons_zhichu = 2130837608;
  public static final int biz_icons_zhichu_n = 2130837609;
  public static final int biz_icons_zhichu_p = 2130837610;
  public static final int biz_icons_zhuanzhang = 2130837611;
  public static final int biz_icons_zhuanzhang_n = 2130837612;
  public static final int biz_icons_zhuanzhang_p = 2130837613;
  public static final int biz_icons_zichanbianxian = 2130837614;
  public static final int biz_icons_zichanbianxian_n = 2130837615;
  public static final int biz_icons_zichanbianxian_p = 2130837616;
  public static final int biz_icons_zichanbianzhi = 2130837617;
  public static final int biz_icons_zichanbianzhi_n = 2130837618;
  public static final int biz_icons_zichanbianzhi_p = 2130837619;
  public static final int biz_icons_zichanshengzhi = 2130837620;
  public static final int biz_icons_zichanshengzhi_n = 2130837621;
  public static final int biz_icons_zichanshengzhi_p = 2130837622;
  /**
   * btn_check_off (2130837623) precedes btn_check_on (2130837624) because 'f' precedes 'n', so in
   * this pair the lower number belongs to the off name.
   */
  public static final int btn_check_off = 2130837623;
  public static final int btn_check_on = 2130837624;
  public static final int budget_progress = 2130837625;
  public static final int budget_progress_bg = 2130837626;
  public static final int budget_progress_full = 2130837627;
  public static final int budget_top_bg = 2130837628;
  public static final int budget_top_left_bg = 2130837629;
  /**
   * category_child_bg, checkbox and checkmark take 2130837630 to 2130837632 in that order: after
   * the shared 'c', 'a' precedes 'h', and between the last two 'b' precedes 'm'.
   */
  public static final int category_child_bg = 2130837630;
  public static final int checkbox = 2130837631;
  public static final int checkmark = 2130837632;
  public static final int child_view_body_bg = 2130837633;
  public static final int child_view_top_bg = 2130837634;
  /**
   * The ck_ fields fill one block of 65 values, 2130837635 through 2130837699, and no other name
   * starts with ck_, so for the table as it stands a range test on the value and a prefix test on
   * the name give the same answer.
   */
  public static final int ck_account_image = 2130837635;
  public static final int ck_arrow_down = 2130837636;
  public static final int ck_arrow_right = 2130837637;
  public static final int ck_background_2 = 2130837638;
  public static final int ck_book_image = 2130837639;
  public static final int ck_cancel = 2130837640;
  public static final int ck_cancel_n = 2130837641;
  public static final int ck_cancel_p = 2130837642;
  public static final int ck_content_list_bg = 2130837643;
  public static final int ck_content_list_n = 2130837644;
  public static final int ck_content_list_p = 2130837645;
  public static final int ck_dialog_frame = 2130837646;
  public static final int ck_dialog_left_bg = 2130837647;
  public static final int ck_dialog_left_n = 2130837648;
  public static final int ck_dialog_left_p = 2130837649;
  public static final int ck_dialog_right_bg = 2130837650;
  public static final int ck_dialog_right_n = 2130837651;
  public static final int ck_dialog_right_p = 2130837652;
  public static final int ck_email_image = 2130837653;
  public static final int ck_griditem = 2130837654;
  public static final int ck_griditem_n = 2130837655;
  public static final int ck_griditem_p = 2130837656;
  /**
   * ck_list_item_bg and ck_list_item_n have no _p partner, and ck_state_dot_n and ck_state_dot_p
   * further on have no bare base, so the base, _n, _p pattern cannot be assumed for every name in
   * this block.
   */
  public static final int ck_list_item_bg = 2130837657;
  public static final int ck_list_item_n = 2130837658;
  public static final int ck_list_title_bg = 2130837659;
  public static final int ck_login = 2130837660;
  public static final int ck_login_n = 2130837661;
  public static final int ck_login_p = 2130837662;
  public static final int ck_mascot_background = 2130837663;
  public static final int ck_mascot_image = 2130837664;
  public static final int ck_ok = 2130837665;
  public static final int ck_ok_n = 2130837666;
  public static final int ck_ok_p = 2130837667;
  public static final int ck_password_image = 2130837668;
  public static final int ck_phone_image = 2130837669;
  public static final int ck_register = 2130837670;
  public static final int ck_register_n = 2130837671;
  public static final int ck_register_p = 2130837672;
  public static final int ck_state_dot_n = 2130837673;
  public static final int ck_state_dot_p = 2130837674;
  public static final int ck_symbol_image = 2130837675;
  /**
   * The ck_tab_ names come before the ck_tabs_ names because '_' (character code 95) sorts below
   * 's' (115); that is why ck_tab_right_p is 2130837681 and ck_tabs_center follows at 2130837682.
   */
  public static final int ck_tab_left = 2130837676;
  public static final int ck_tab_left_n = 2130837677;
  public static final int ck_tab_left_p = 2130837678;
  public static final int ck_tab_right = 2130837679;
  public static final int ck_tab_right_n = 2130837680;
  public static final int ck_tab_right_p = 2130837681;
  public static final int ck_tabs_center = 2130837682;
  public static final int ck_tabs_center_n = 2130837683;
  public static final int ck_tabs_center_p = 2130837684;
  public static final int ck_tabs_left = 2130837685;
  public static final int ck_tabs_left_n = 2130837686;
  public static final int ck_tabs_left_p = 2130837687;
  public static final int ck_tabs_right = 2130837688;
  public static final int ck_tabs_right_n = 2130837689;
  public static final int ck_tabs_right_p = 2130837690;
  public static final int ck_tally_left = 2130837691;
  public static final int ck_tally_left_n = 2130837692;
  public static final int ck_tally_left_p = 2130837693;
  public static final int ck_tally_right = 2130837694;
  public static final int ck_tally_right_n = 2130837695;
  public static final int ck_tally_right_p = 2130837696;
  public static final int ck_trial = 2130837697;
  public static final int ck_trial_n = 2130837698;
  public static final int ck_trial_p = 2130837699;
  /**
   * clear_data and its two variants (2130837700 to 2130837702) precede cleardata_input_bg
   * (2130837703) because '_' (95) sorts below 'd' (100); the spellings with and without the
   * underscore are different fields with different values.
   */
  public static final int clear_data = 2130837700;
  public static final int clear_data_n = 2130837701;
  public static final int clear_data_p = 2130837702;
  public static final int cleardata_input_bg = 2130837703;
  public static final int close_normal = 2130837704;
  public static final int close_press = 2130837705;
  public static final int close_selector = 2130837706;
  /**
   * The six composer_ triples run from 2130837707 to 2130837724 with no gaps, their bases in the
   * letter order budget, news, setting, sync, tick, weibo; composer_news equals composer_budget +
   * 3 only because nothing else sorts between them.
   */
  public static final int composer_budget = 2130837707;
  public static final int composer_budget_n = 2130837708;
  public static final int composer_budget_p = 2130837709;
  public static final int composer_news = 2130837710;
  public static final int composer_news_n = 2130837711;
  public static final int composer_news_p = 2130837712;
  public static final int composer_setting = 2130837713;
  public static final int composer_setting_n = 2130837714;
  public static final int composer_setting_p = 2130837715;
  public static final int composer_sync = 2130837716;
  public static final int composer_sync_n = 2130837717;
  public static final int composer_sync_p = 2130837718;
  public static final int composer_tick = 2130837719;
  public static final int composer_tick_n = 2130837720;
  public static final int composer_tick_p = 2130837721;
  public static final int composer_weibo = 2130837722;
  public static final int composer_weibo_n = 2130837723;
  public static final int composer_weibo_p = 2130837724;
  /**
   * Four launcher names hold four different values: d_ic_launcher 2130837725, ic_launcher
   * 2130837806, l_ic_launcher 2130837840 and s_ic_launcher 2130837938. The leading letter only
   * decides where each one sorts, so choosing among them has to be done by naming a field, not by
   * offsetting another one's value.
   */
  public static final int d_ic_launcher = 2130837725;
  public static final int date_left = 2130837726;
  public static final int date_right = 2130837727;
  public static final int deco_budget_top_bg = 2130837728;
  public static final int deco_logo = 2130837729;
  public static final int deco_main_bg = 2130837730;
  public static final int deco_main_bottom_bg = 2130837731;
  public static final int deco_main_budget_icon = 2130837732;
  public static final int deco_main_budget_icon_n = 2130837733;
  public static final int deco_main_budget_icon_p = 2130837734;
  public static final int deco_main_detail_icon = 2130837735;
  public static final int deco_main_detail_icon_n = 2130837736;
  public static final int deco_main_detail_icon_p = 2130837737;
  public static final int deco_main_liba_image = 2130837738;
  public static final int deco_main_liba_image_n = 2130837739;
  public static final int deco_main_liba_image_p = 2130837740;
  public static final int deco_main_news = 2130837741;
  public static final int deco_main_news_n = 2130837742;
  public static final int deco_main_news_p = 2130837743;
  public static final int deco_main_report_icon = 2130837744;
  public static final int deco_main_report_icon_n = 2130837745;
  public static final int deco_main_report_icon_p = 2130837746;
  public static final int deco_main_setting = 2130837747;
  public static final int deco_main_setting_n = 2130837748;
  public static final int deco_main_setting_p = 2130837749;
  public static final int deco_main_tally_icon = 2130837750;
  public static final int deco_main_tally_icon_n = 2130837751;
  public static final int deco_main_tally_icon_p = 2130837752;
  public static final int deco_main_top_line1 = 2130837753;
  public static final int deco_main_top_line2 = 2130837754;
  public static final int deco_main_top_line3 = 2130837755;
  public static final int deco_main_user = 2130837756;
  public static final int deco_main_user_n = 2130837757;
  public static final int deco_main_user_p = 2130837758;
  public static final int deco_welcome = 2130837759;
  public static final int default_firstlevelcategory_icon = 2130837760;
  /**
   * default_icon is 2130837761, an ordinary positive value. Every field here lies between
   * 2130837504 and 2130838097, so 0, -1 or any other non-positive int never equals one of them; a
   * caller that uses such a number to mean no entry cannot collide with a real field.
   */
  public static final int default_icon = 2130837761;
  public static final int detail_account = 2130837762;
  public static final int detail_detail_normal = 2130837763;
  public static final int detail_detail_press = 2130837764;
  public static final int detail_dropdown_bg = 2130837765;
  public static final int detail_in_ex = 2130837766;
  public static final int detail_left_bg = 2130837767;
  public static final int detail_left_option = 2130837768;
  public static final int detail_list_item_left = 2130837769;
  public static final int detail_sum_bg = 2130837770;
  public static final int detail_sum_normal = 2130837771;
  public static final int detail_sum_press = 2130837772;
  public static final int detail_title_bg = 2130837773;
  public static final int detail_to_pay = 2130837774;
  public static final int detail_to_recv = 2130837775;
  public static final int detail_top_part = 2130837776;
  public static final int dialog_bg = 2130837777;
  /**
   * Looking a field up by its string name with Class.getField yields the same int as the static
   * reference. The arrays from getFields or getDeclaredFields come in no specified order, so code
   * that needs position must sort the names itself; String.compareTo on these all-lowercase ASCII
   * names gives exactly the order, and therefore the values, seen here.
   */
  public static final int expandablelistview_indicator = 2130837778;
  public static final int fast_reg_ok_bg = 2130837779;
  public static final int fast_reg_ok_n = 2130837780;
  public static final int fast_reg_ok_p = 2130837781;
  public static final int fast_reg_tally_bg = 2130837782;
  public static final int fast_reg_tally_n = 2130837783;
  public static final int fast_reg_tally_p = 2130837784;
  /**
   * feature_guide_0 to feature_guide_3 use single digits, so they happen to sort numerically and
   * sit on 2130837785 to 2130837788; feature_guide_skip and feature_guide_tally follow at
   * 2130837789 and 2130837790, so feature_guide_0 + k names a numbered guide only for k from 0 to
   * 3.
   */
  public static final int feature_guide_0 = 2130837785;
  public static final int feature_guide_1 = 2130837786;
  public static final int feature_guide_2 = 2130837787;
  public static final int feature_guide_3 = 2130837788;
  public static final int feature_guide_skip = 2130837789;
  public static final int feature_guide_tally = 2130837790;
  public static final int frame_bg = 2130837791;
  public static final int frame_corner_bg = 2130837792;
  public static final int frame_exp_bg = 2130837793;
  public static final int frame_solid_bg = 2130837794;
  public static final int guide_demo_bg = 2130837795;
  public static final int guide_demo_n = 2130837796;
  public static final int guide_demo_p = 2130837797;
  public static final int guide_fast_reg_bg = 2130837798;
  public static final int guide_fast_reg_bg_n = 2130837799;
  public static final int guide_fast_reg_bg_p = 2130837800;
  public static final int guide_frame_bg = 2130837801;
  public static final int guide_login_bg = 2130837802;
  public static final int guide_login_n = 2130837803;
  public static final int guide_login_p = 2130837804;
  public static final int horizontal_divider = 2130837805;
  /**
   * Like every field here, ic_launcher is a constant expression, so it may stand as a case label
   * in a switch on an int, and two labels taken from this table can never clash because no two
   * fields share a value.
   */
  public static final int ic_launcher = 2130837806;
  /**
   * icon_1 starts a run in string order, not numeric order: icon_1 is 2130837807, icon_10 to
   * icon_13 take 2130837808 to 2130837811, then icon_2 to icon_9 take 2130837812 to 2130837819. So
   * icon_1 + 1 is icon_10, and icon_N is not icon_1 + N - 1 for any N from 2 to 13; a lookup by
   * number needs the field names or an explicit array.
   */
  public static final int icon_1 = 2130837807;
  public static final int icon_10 = 2130837808;
  public static final int icon_11 = 2130837809;
  public static final int icon_12 = 2130837810;
  public static final int icon_13 = 2130837811;
  /**
   * icon_2 is 2130837812, five above icon_1, because the four two-digit names icon_10 to icon_13
   * sort between them.
   */
  public static final int icon_2 = 2130837812;
  public static final int icon_3 = 2130837813;
  public static final int icon_4 = 2130837814;
  public static final int icon_5 = 2130837815;
  public static final int icon_6 = 2130837816;
  public static final int icon_7 = 2130837817;
  public static final int icon_8 = 2130837818;
  public static final int icon_9 = 2130837819;
  public static final int image_add = 2130837820;
  public static final int image_add_normal = 2130837821;
  public static final int image_add_press = 2130837822;
  /**
   * The *_login fields are scattered: kaixin_login 2130837823, qq_login 2130837914, renren_login
   * 2130837917, sinaweibo_login 2130837993. The table sorts by whole name and does not group by
   * suffix, so no single value range covers them.
   */
  public static final int kaixin_login = 2130837823;
  public static final int keypad_background = 2130837824;
  /**
   * keypad_del is 2130837826 but keypad_del_n is 2130837829 and keypad_del_p is 2130837831:
   * keypad_del_image_n and keypad_del_image_p sort in between, and keypad_del_normal lands at
   * 2130837830 because keypad_del_n is a prefix of it and keypad_del_p sorts after both.
   */
  public static final int keypad_close = 2130837825;
  public static final int keypad_del = 2130837826;
  public static final int keypad_del_image_n = 2130837827;
  public static final int keypad_del_image_p = 2130837828;
  public static final int keypad_del_n = 2130837829;
  public static final int keypad_del_normal = 2130837830;
  public static final int keypad_del_p = 2130837831;
  public static final int keypad_del_press = 2130837832;
  public static final int keypad_num_background = 2130837833;
  public static final int keypad_num_n = 2130837834;
  public static final int keypad_num_p = 2130837835;
  /**
   * keypad_ok_n (2130837837) and keypad_operation_n (2130837839) have no _p partner; each follows
   * its own _background field, which sorts first because 'b' precedes 'n'.
   */
  public static final int keypad_ok_background = 2130837836;
  public static final int keypad_ok_n = 2130837837;
  public static final int keypad_operation_background = 2130837838;
  public static final int keypad_operation_n = 2130837839;
  /**
   * The l_ fields take 2130837840 to 2130837866 and sit before loading because '_' (95) sorts
   * below 'o' (111), and after every keypad_ name because 'k' precedes 'l'.
   */
  public static final int l_ic_launcher = 2130837840;
  public static final int l_main_bg = 2130837841;
  public static final int l_main_budget = 2130837842;
  public static final int l_main_budget_n = 2130837843;
  public static final int l_main_budget_p = 2130837844;
  public static final int l_main_flow = 2130837845;
  public static final int l_main_flow_n = 2130837846;
  public static final int l_main_flow_p = 2130837847;
  public static final int l_main_left = 2130837848;
  public static final int l_main_left_n = 2130837849;
  public static final int l_main_left_p = 2130837850;
  public static final int l_main_list = 2130837851;
  public static final int l_main_list_n = 2130837852;
  public static final int l_main_list_p = 2130837853;
  public static final int l_main_news = 2130837854;
  public static final int l_main_news_n = 2130837855;
  public static final int l_main_news_p = 2130837856;
  public static final int l_main_report = 2130837857;
  public static final int l_main_report_n = 2130837858;
  public static final int l_main_report_p = 2130837859;
  public static final int l_main_right = 2130837860;
  public static final int l_main_right_n = 2130837861;
  public static final int l_main_right_p = 2130837862;
  public static final int l_main_setting = 2130837863;
  public static final int l_main_setting_n = 2130837864;
  public static final int l_main_setting_p = 2130837865;
  public static final int l_welcome = 2130837866;
  public static final int loading = 2130837867;
  public static final int loading_bg = 2130837868;
  public static final int local_tab_left_off = 2130837869;
  public static final int local_tab_right_off = 2130837870;
  public static final int login_background = 2130837871;
  public static final int login_input_background = 2130837872;
  public static final int login_password_image = 2130837873;
  public static final int login_username_image = 2130837874;
  public static final int logout_switch_user = 2130837875;
  public static final int logout_switch_user_n = 2130837876;
  public static final int logout_switch_user_p = 2130837877;
  public static final int main_biz_griditem_bg = 2130837878;
  public static final int main_biz_griditem_n = 2130837879;
  public static final int main_biz_griditem_p = 2130837880;
  public static final int main_bottom_bg = 2130837881;
  public static final int main_default_portrait = 2130837882;
  public static final int main_grid_item_bg = 2130837883;
  public static final int main_grid_item_n = 2130837884;
  public static final int main_grid_item_p = 2130837885;
  public static final int main_msg_bg = 2130837886;
  public static final int main_scroll_bottom_bg = 2130837887;
  public static final int main_separate = 2130837888;
  /**
   * The main_tab_ fields come as _n and _p pairs with no bare base, and main_tab_click
   * (2130837893) falls between main_tab_budget_p (2130837892) and main_tab_flow_n (2130837894), so
   * the pairs are not evenly spaced.
   */
  public static final int main_tab_account_n = 2130837889;
  public static final int main_tab_account_p = 2130837890;
  public static final int main_tab_budget_n = 2130837891;
  public static final int main_tab_budget_p = 2130837892;
  public static final int main_tab_click = 2130837893;
  public static final int main_tab_flow_n = 2130837894;
  public static final int main_tab_flow_p = 2130837895;
  public static final int main_tab_report_n = 2130837896;
  public static final int main_tab_report_p = 2130837897;
  public static final int main_tab_weibo_n = 2130837898;
  public static final int main_tab_weibo_p = 2130837899;
  public static final int main_top_frame = 2130837900;
  public static final int main_top_image = 2130837901;
  public static final int main_top_image_n = 2130837902;
  public static final int main_top_image_p = 2130837903;
  public static final int more_icon_try = 2130837904;
  public static final int news_read_image = 2130837905;
  public static final int news_read_image_n = 2130837906;
  public static final int news_read_image_p = 2130837907;
  /**
   * news_readed_image (2130837908) follows all three news_read_image fields because, after
   * news_read, '_' (95) sorts below 'e' (101).
   */
  public static final int news_readed_image = 2130837908;
  public static final int password_frame = 2130837909;
  public static final int password_verify_bottom_bg = 2130837910;
  public static final int password_verify_input_background = 2130837911;
  public static final int pointer_tip = 2130837912;
  public static final int qq_login = 2130837913;
  public static final int query = 2130837914;
  public static final int query_normal = 2130837915;
  public static final int query_press = 2130837916;
  public static final int renren_login = 2130837917;
  public static final int report_bar = 2130837918;
  public static final int report_bar_down = 2130837919;
  public static final int report_bigcate = 2130837920;
  public static final int report_bigcate_down = 2130837921;
  public static final int report_bottom = 2130837922;
  public static final int report_cate_in = 2130837923;
  public static final int report_cate_out = 2130837924;
  public static final int report_debt = 2130837925;
  public static final int report_list = 2130837926;
  public static final int report_list_down = 2130837927;
  public static final int report_month_in = 2130837928;
  public static final int report_month_out = 2130837929;
  public static final int report_payee = 2130837930;
  public static final int report_pie = 2130837931;
  public static final int report_pie_down = 2130837932;
  public static final int report_prop = 2130837933;
  public static final int report_smallcate = 2130837934;
  public static final int report_smallcate_down = 2130837935;
  public static final int report_tag = 2130837936;
  public static final int retrive_list_arrow = 2130837937;
  /**
   * The s_ fields take 2130837938 to 2130837968; inside them s_main_news_bg (2130837946) comes
   * before s_main_news_n (2130837947) because 'b' precedes 'n'.
   */
  public static final int s_ic_launcher = 2130837938;
  public static final int s_main_bg = 2130837939;
  public static final int s_main_bottom_bg = 2130837940;
  public static final int s_main_flow = 2130837941;
  public static final int s_main_flow_n = 2130837942;
  public static final int s_main_flow_p = 2130837943;
  public static final int s_main_horizontal_line = 2130837944;
  public static final int s_main_news = 2130837945;
  public static final int s_main_news_bg = 2130837946;
  public static final int s_main_news_n = 2130837947;
  public static final int s_main_news_p = 2130837948;
  public static final int s_main_report = 2130837949;
  public static final int s_main_report_n = 2130837950;
  public static final int s_main_report_p = 2130837951;
  public static final int s_main_setting = 2130837952;
  public static final int s_main_setting_n = 2130837953;
  public static final int s_main_setting_p = 2130837954;
  public static final int s_main_tab_bg = 2130837955;
  public static final int s_main_tab_p = 2130837956;
  public static final int s_main_tally_expense = 2130837957;
  public static final int s_main_tally_expense_n = 2130837958;
  public static final int s_main_tally_expense_p = 2130837959;
  public static final int s_main_tally_income = 2130837960;
  public static final int s_main_tally_income_n = 2130837961;
  public static final int s_main_tally_income_p = 2130837962;
  public static final int s_main_title_bg = 2130837963;
  public static final int s_main_user = 2130837964;
  public static final int s_main_user_n = 2130837965;
  public static final int s_main_user_p = 2130837966;
  public static final int s_main_vertial_line = 2130837967;
  public static final int s_welcome = 2130837968;
  public static final int save_bg = 2130837969;
  public static final int save_normal = 2130837970;
  public static final int save_press = 2130837971;
  public static final int sep = 2130837972;
  public static final int sep_s = 2130837973;
  public static final int setting_abount_bg = 2130837974;
  public static final int setting_block_bg = 2130837975;
  public static final int setting_category_expense_bg = 2130837976;
  public static final int setting_category_income_bg = 2130837977;
  public static final int setting_ck_bg = 2130837978;
  public static final int setting_clear_bg = 2130837979;
  public static final int setting_clear_normal = 2130837980;
  public static final int setting_clear_press = 2130837981;
  public static final int setting_exchange_bg = 2130837982;
  public static final int setting_help_bg = 2130837983;
  public static final int setting_payee_bg = 2130837984;
  public static final int setting_pwd_bg = 2130837985;
  public static final int setting_recommend_bg = 2130837986;
  public static final int setting_remind_bg = 2130837987;
  public static final int setting_sync_bg = 2130837988;
  public static final int setting_sync_image = 2130837989;
  public static final int setting_sync_normal = 2130837990;
  public static final int setting_sync_press = 2130837991;
  public static final int setting_tag_bg = 2130837992;
  public static final int sinaweibo_login = 2130837993;
  public static final int start_sync = 2130837994;
  public static final int start_sync_normal = 2130837995;
  public static final int start_sync_press = 2130837996;
  /**
   * subject_icon1 to subject_icon30 follow string order: 1, 10 to 19, 2, 20 to 29, 3, 30, then 4
   * to 9. subject_icon1 is 2130837997, subject_icon2 is 2130838008, subject_icon3 is 2130838019
   * and subject_icon9 ends the run at 2130838026. Adding k - 1 to subject_icon1 names
   * subject_iconk only for k = 1; for k = 2 it gives 2130837998, which is subject_icon10.
   */
  public static final int subject_icon1 = 2130837997;
  public static final int subject_icon10 = 2130837998;
  public static final int subject_icon11 = 2130837999;
  public static final int subject_icon12 = 2130838000;
  public static final int subject_icon13 = 2130838001;
  public static final int subject_icon14 = 2130838002;
  public static final int subject_icon15 = 2130838003;
  public static final int subject_icon16 = 2130838004;
  public static final int subject_icon17 = 2130838005;
  public static final int subject_icon18 = 2130838006;
  public static final int subject_icon19 = 2130838007;
  public static final int subject_icon2 = 2130838008;
  public static final int subject_icon20 = 2130838009;
  public static final int subject_icon21 = 2130838010;
  public static final int subject_icon22 = 2130838011;
  public static final int subject_icon23 = 2130838012;
  public static final int subject_icon24 = 2130838013;
  public static final int subject_icon25 = 2130838014;
  public static final int subject_icon26 = 2130838015;
  public static final int subject_icon27 = 2130838016;
  public static final int subject_icon28 = 2130838017;
  public static final int subject_icon29 = 2130838018;
  public static final int subject_icon3 = 2130838019;
  public static final int subject_icon30 = 2130838020;
  public static final int subject_icon4 = 2130838021;
  public static final int subject_icon5 = 2130838022;
  public static final int subject_icon6 = 2130838023;
  public static final int subject_icon7 = 2130838024;
  public static final int subject_icon8 = 2130838025;
  public static final int subject_icon9 = 2130838026;
  /**
   * switch_off_background (2130838027) comes before switch_on_background (2130838028) because 'f'
   * precedes 'n', and switch_slip (2130838029) follows both because 's' comes after 'o'.
   */
  public static final int switch_off_background = 2130838027;
  public static final int switch_on_background = 2130838028;
  public static final int switch_slip = 2130838029;
  public static final int tag_tab_left = 2130838030;
  public static final int tag_tab_left_n = 2130838031;
  public static final int tag_tab_left_p = 2130838032;
  public static final int tag_tab_right = 2130838033;
  public static final int tag_tab_right_n = 2130838034;
  public static final int tag_tab_right_p = 2130838035;
  public static final int tally_amount_background = 2130838036;
  public static final int tally_biz_edit_bg = 2130838037;
  public static final int tally_camera = 2130838038;
  public static final int tally_camera_normal = 2130838039;
  public static final int tally_camera_press = 2130838040;
  /**
   * tally_checkbox (2130838041) is followed by tally_checkbox_c and tally_checkbox_u (2130838042,
   * 2130838043); the one-letter suffixes sort alphabetically after the bare name.
   */
  public static final int tally_checkbox = 2130838041;
  public static final int tally_checkbox_c = 2130838042;
  public static final int tally_checkbox_u = 2130838043;
  public static final int tally_content_list_bg = 2130838044;
  public static final int tally_content_n = 2130838045;
  public static final int tally_drop_background = 2130838046;
  public static final int tally_frame_bg = 2130838047;
  public static final int tally_over_background = 2130838048;
  public static final int tally_save_again = 2130838049;
  /**
   * tally_save_again_normal (2130838050) and tally_save_agin_normal (2130838051) are separate
   * fields one value apart, ordered by 'a' before 'i'; naming one never yields the other, and a
   * lookup by string treats them as unrelated.
   */
  public static final int tally_save_again_normal = 2130838050;
  public static final int tally_save_agin_normal = 2130838051;
  public static final int tally_save_bg = 2130838052;
  public static final int tally_save_normal = 2130838053;
  public static final int tally_save_press = 2130838054;
  public static final int tally_save_template = 2130838055;
  public static final int tally_save_template_normal = 2130838056;
  public static final int tally_save_template_press = 2130838057;
  public static final int tally_template_title_bg = 2130838058;
  public static final int tally_title_arrow_down = 2130838059;
  public static final int tally_title_bg = 2130838060;
  public static final int tally_title_bg_normal = 2130838061;
  public static final int tally_title_bg_press = 2130838062;
  public static final int tally_vertial_separate = 2130838063;
  public static final int template_icons_try = 2130838064;
  /**
   * tick_commit (2130838065 to 2130838067) and tick_to_app (2130838069 to 2130838071) are two
   * triples with tick_input_bg (2130838068) between them, because 'i' sorts between 'c' and 't'.
   */
  public static final int tick_commit = 2130838065;
  public static final int tick_commit_n = 2130838066;
  public static final int tick_commit_p = 2130838067;
  public static final int tick_input_bg = 2130838068;
  public static final int tick_to_app = 2130838069;
  public static final int tick_to_app_n = 2130838070;
  public static final int tick_to_app_p = 2130838071;
  /**
   * title_arrow_down (2130838072) precedes title_arrow_up (2130838073) only because 'd' precedes
   * 'u'.
   */
  public static final int title_arrow_down = 2130838072;
  public static final int title_arrow_up = 2130838073;
  public static final int title_comment_bg = 2130838074;
  public static final int titlebar_bg = 2130838075;
  public static final int user_guild_logo = 2130838076;
  public static final int vertical_line = 2130838077;
  public static final int weibo_fans = 2130838078;
  public static final int weibo_fans_n = 2130838079;
  public static final int weibo_fans_p = 2130838080;
  public static final int weibo_msg = 2130838081;
  public static final int weibo_msg_n = 2130838082;
  public static final int weibo_msg_p = 2130838083;
  public static final int weibo_num = 2130838084;
  public static final int weibo_num_n = 2130838085;
  public static final int weibo_num_p = 2130838086;
  public static final int weibo_portrait = 2130838087;
  public static final int weibo_portrait_n = 2130838088;
  public static final int weibo_portrait_p = 2130838089;
  public static final int weibo_publish_bg = 2130838090;
  public static final int weibo_share = 2130838091;
  public static final int weibo_share_n = 2130838092;
  public static final int weibo_share_p = 2130838093;
  /**
   * welcome (2130838094) is one of four welcome-named fields, the others being deco_welcome
   * 2130837759, l_welcome 2130837866 and s_welcome 2130837968; each is its own value.
   */
  public static final int welcome = 2130838094;
  public static final int wheel_bg = 2130838095;
  public static final int wheel_center_bg = 2130838096;
  /**
   * Highest value, 2130838097; the gap to Integer.MAX_VALUE (2147483647) is 16645550, so the range
   * can grow far past its 594 entries without overflowing int. A new field keeps both the name
   * order and the gapless numbering only if its name sorts after wheel_val and it takes
   * 2130838098; a name sorting earlier shifts every later value up by one, and every class that
   * reads a shifted field must then be recompiled.
   */
  public static final int wheel_val = 2130838097;
}
