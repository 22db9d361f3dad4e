/*
 * Defines event ID strings for in-app analytics and one static method that reports an event
 * through the Umeng SDK. A caller picks a constant, as in
 * UmengEvent.onEvent(UmengEvent.setting_logout), and onEvent forwards it together with
 * F.AppContext. The IDs are grouped by screen: main tabs, square, search, posting, settings,
 * password recovery, registration, homepage, share entries, person dialog and share counts.
 */
package me.lormetor.xiaoquan.constants;

import com.umeng.analytics.MobclickAgent;

import me.lormetor.xiaoquan.F;

/**
 * The analytics service receives the string values, not the field names, so renaming a field
 * changes nothing while changing a value, suffix included, starts counting under a new ID.
 */
public class UmengEvent {
    //主界面
    public static final String main_square = "main_square_v2";
    public static final String main_superpost = "main_superpost_v2";
    public static final String main_mine = "main_mine_v2";

    /**
     * Together with the three above, these give one ID per main-screen tab: square, superpost,
     * mine, discover and communication.
     */
    public static final String main_discover = "main_discover_v2";
    public static final String main_communication = "main_communication_v2";


    //快速通道
    public static final String tool_map = "tool_map_v3";
    //广场
    public static final String square_new_launch = "square_new_launch_v2";
    /**
     * With square_new_launch above, there is one launch ID for each square list: new, hot and
     * friend.
     */
    public static final String square_hot_launch = "square_hot_launch_v2";
    public static final String square_friend_launch = "square_friend_launch_v2";
    //搜索
    public static final String search_click_person = "search_click_person_v2_v2";
    /**
     * Each search result kind (person, blog, yiqi, topic) has a click ID and a more ID, eight in
     * all.
     */
    public static final String search_more_person = "search_more_person_v2_v2";
    public static final String search_click_blog = "search_click_blog_v2_v2";
    public static final String search_more_blog = "search_more_blog_v2_v2";
    public static final String search_click_yiqi = "search_click_yiqi_v2_v2";
    public static final String search_more_yiqi = "search_more_yiqi_v2_v2";
    public static final String search_click_topic = "search_click_topic_v2_v2";
    public static final String search_more_topic = "search_more_topic_v2_v2";
    //发布
    public static final String superpost_scan = "superpost_scan_v2_v2";
    /**
     * With superpost_scan above, there is one ID per posting entry: scan, yiqi, text, camera,
     * gallery and topic.
     */
    public static final String superpost_yiqi = "superpost_yiqi_v2_v2";
    public static final String superpost_text = "superpost_text_v2_v2";
    public static final String superpost_camera = "superpost_camera_v2_v2";
    public static final String superpost_gallery = "superpost_gallery_v2_v2";
    public static final String superpost_topic = "superpost_topic_v2_v2";

    //设置
    public static final String setting_feedback = "setting_feedback_v2";
    /**
     * Settings IDs, one per menu action, continuing from setting_feedback above.
     */
    public static final String setting_about = "setting_about_v2";
    public static final String setting_aboutus = "setting_aboutus_v2";
    public static final String setting_logout = "setting_logout_v2";
    public static final String setting_shareapp = "setting_shareapp_v2";
    public static final String setting_clear = "setting_clear_v2";
    public static final String setting_update = "setting_update_v2";
    public static final String setting_changepass = "setting_changepass_v2";
    public static final String setting_guide = "setting_guide_v2";
    public static final String setting_picmode = "setting_picmode_v2";
    public static final String setting_more = "setting_more_v2";
    //忘记密码
    public static final String fgtpass_byphone = "fgtpass_byphone_v2";
    /**
     * Each recovery route, by phone or by jiaowu, has a plain, a _launch and a _succ ID, so starts
     * and successes can be compared per route; fgtpass_byrenong stands alone.
     */
    public static final String fgtpass_byjiaowu = "fgtpass_byjiaowu_v2";
    public static final String fgtpass_byphone_launch = "fgtpass_byphone_launch_v2";
    public static final String fgtpass_byjiaowu_launch = "fgtpass_byjiaowu_launch_v2";
    public static final String fgtpass_byphone_succ = "fgtpass_byphone_succ_v2";
    public static final String fgtpass_byjiaowu_succ = "fgtpass_byjiaowu_succ_v2";
    public static final String fgtpass_byrenong = "fgtpass_byrenong_v2";
    //注册
    public static final String register_1_enter = "register_1_enter_v2";
    /**
     * The digits in these IDs number the registration steps in order, from entering at 1 through
     * check and password to nickname success at 7, with each later stage split into launch and
     * success.
     */
    public static final String register_2_check_launch = "register_2_check_launch_v2";
    public static final String register_3_check_succ = "register_3_check_succ_v2";
    public static final String register_4_setpass_launch = "register_4_setpass_launch_v2";
    public static final String register_5_setpass_succ = "register_5_setpass_succ_v2";
    public static final String register_6_setnick_launch = "register_6_setnick_launch_v2";
    public static final String register_7_setnick_succ = "register_7_setnick_succ_v2";
    //去空间
    public static final String homepage_click_blog = "homepage_click_blog_v2";
    public static final String homepage_click_yiqi = "homepage_click_yiqi_v2";
    public static final String homepage_havechat = "homepage_havechat_v2";
    public static final String homepage_addfriend = "homepage_addfriend_v2_v2";

    public static final String homepage_zan_launch = "homepage_zan_launch_v2";

    //分享
    public static final String enterChat_byshare = "enterChat_byshare_v2";
    /**
     * Entry IDs read as enter, then the destination, then by and the route that led there, for
     * example enterTopic_bysquare_top.
     */
    public static final String enterUpdate_byshare = "enterUpdate_byshare_v2";
    public static final String enterBlog_byShare = "enterBlog_byShare_v2";
    public static final String enterBlog_byMsgbox = "enterBlog_byMsgbox_v2";
    public static final String enterWeb_byshare = "enterChat_byshare_v2";
    public static final String enterHp_byshare = "enterHp_byshare_v2";
    public static final String enterHp_bysingchat_head = "enterHp_bysingchat_head_v2";
    public static final String enterHp_bysingchat_overflow = "enterHp_bysingchat_overflow_v2";
    public static final String enterHp_byiconmine = "enterHp_byiconmine_v2";
    public static final String enterTopic_bysquare_top = "enterTopic_bysquare_top_v2";
    public static final String enterTopic_bysquare_reco = "enterTopic_bysquare_reco_v2";
    public static final String enterTopic_bysquare_topicgroup = "enterTopic_bysquare_topicgroup_v2";
    public static final String enterTopic_bytopicboard = "enterTopic_bytopicboard_v2";
    public static final String enterTopic_byShare = "enterTopic_byShare_v2";
    public static final String enterTopic_byblog = "enterTopic_byblog_v2";
    public static final String enterYiqi_byShare = "enterYiqi_byShare_v2";
    public static final String enterHp_bycommunication_relation = "enterHp_bycommunication_relation_v2";

    //写动态话题
    public static final String wite_from_topic_map = "wite_from_topic_map_v2";
    //个人主页
    public static final String homepage_changehead_launch = "homepage_changehead_launch_v2";
    /**
     * Head changes have a _launch ID plus one ID per trigger, menu or button, so the two triggers
     * can be counted apart.
     */
    public static final String homepage_changehead_bymenu = "homepage_changehead_bymenu_v2";
    public static final String homepage_changehead_bybutton = "homepage_changehead_bybutton_v2";

    /**
     * Background changes follow the same launch, button and menu pattern.
     */
    public static final String homepage_changebg_launch = "homepage_changebg_launch_v2";
    public static final String homepage_changebg_bybutton = "homepage_changebg_bybutton_v2_v2";
    public static final String homepage_changebg_bymenu = "homepage_changebg_bymenu_v2";
    public static final String homepage_remark_launch = "homepage_remark_launch_v2";

    /**
     * Zan launches are likewise split by menu and by button.
     */
    public static final String homepage_zan_launch_bymenu = "homepage_zan_launch_bymenu_v2";
    public static final String homepage_zan_launch_bybutton = "homepage_zan_launch_bybutton_v2";

    /**
     * Follow has both launch and success IDs, while unfollow and friend deletion have a launch ID
     * only.
     */
    public static final String homepage_follow_launch = "homepage_follow_launch_v2";
    public static final String homepage_follow_succ = "homepage_follow_succ_v2";
    public static final String homepage_unfollow_launch = "homepage_unfollow_launch_v2";

    public static final String homepage_deletefriend_launch = "homepage_deletefriend_launch_v2";

    //个人头像弹框
    public static final String persondialog_lolipop = "persondialog_lolipop_v2";
    /**
     * One ID per action in the person dialog, continuing from persondialog_lolipop above.
     */
    public static final String persondialog_homepage = "persondialog_homepage_v2";
    public static final String persondialog_chat = "persondialog_chat_v2";
    public static final String persondialog_addfriend = "persondialog_addfriend_v2";
    public static final String persondialog_addfollow = "persondialog_addfollow_v2";


    public static final String login_as_guest = "login_as_guest_v2";

    //统计分析好友头像分享数
    public static final String shareWith_friend_person_times = "shareWith_friend_person_times_v2";
    //统计分析分享头像按钮被点击次数
    public static final String shareWith_friend_times = "shareWith_friend_times_v2";

    //我的地图
    public static final String network_map = "network_map_v3";
    //未知事件（用于数据分析）
    public static final String UNKNOWN = "unknown_v2";

    /**
     * Reports one occurrence of eventID via MobclickAgent.onEvent with F.AppContext; the string is
     * passed through unchecked, so any value, including UNKNOWN or one not declared here, is sent
     * as its own event.
     */
    public static void onEvent(String eventID) {
        MobclickAgent.onEvent(F.AppContext, eventID);
    }
}
