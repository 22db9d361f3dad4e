/*
 * Names every SharedPreferences key the app uses, each pairing a base key string with a type tag
 * of "app" or "user". Callers read getKey for the name to store under and getType for the tag, and
 * may call setAppend first to add a suffix. Enum constants are single shared instances, so a
 * suffix set once stays on that constant for every later caller until setAppend is called again.
 */
package me.lormetor.xiaoquan.constants;

/**
 * 所有的Sharedpreferences key
 */
public enum SpKey {

    //======================= By app ===========================
    VERSION_CODE_IGNORE("VERSION_CODE_IGNORE_v2","app"),

    STARTUP_PICTURE_SEEN_STRING("STARTUP_PICTURE_SEEN_STRING_v2", "app"),

    GUIDE_VERSION_SEEN("GUIDE_VERSION_SEEN_v2", "app"),//指引图片使用后记录 知道下次改版
    APP_CONFIG_STRING_V2("APP_CONFIG_STRING_v2", "app"), //服务器发来的参数

    GUIDE_SQUARE_SHOWED("GUIDE_SQUARE_SHOWED_v2", "app"),
    GUIDE_TOPIC_GROUP_SHOWED("GUIDE_TOPIC_GROUP_SHOWED_v2", "app"),
    GUIDE_MY_HOMEPAGE_SHOWED("GUIDE_MY_HOMEPAGE_SHOWED_v2", "app"),
    GUIDE_OTHER_HOMEPAGE_SHOWED("GUIDE_OTHER_HOMEPAGE_SHOWED_v2", "app"),
    DONOTHING_CLICK_TIMES("DONOTHING_CLICK_TIMES_v2", "app"),

    KEYBOARD_HEIGHT("KEYBOARD_HEIGHT_V2","app"),//记录键盘的高度

    //======================== By user =============================

    NEW_USER_ACCOUNT("NEW_USER_ACCOUNT_v2", "user"),

    USER_FUNID("USER_FUNID_v2", "user"),
    // 保存他导教务系统的密码
    USER_LIB_PASSWORD("USER_LIB_PASSWORD_v2", "user"),
    USER_PASSWORD("USER_PASSWORD_v2", "user"),
    USER_PHONENUMBER("USER_PHONENUMBER_V2", "user"),

    TOOL_CLICKED_VERSION_("TOOL_CLICKED_VERSION__v2", "user"),//记录是否查看了工具版本号

    SQUARE_NEW_STRING("SQUARE_NEW_STRING_v2", "user"),
    SQUARE_NEAR_STRING("SQUARE_NEAR_STRING_v2", "user"),
    SQUARE_FRI_STRING("SQUARE_FRI_STRING_v2", "user"),

    BLOG_MSG_LIST_STRING("BLOG_MSG_LIST_STRING_v2", "user"),
    BLOG_MSGZAN_LIST_STRING("BLOG_MSGZAN_LIST_STRING_v2", "user"),

    HISTROY_TOPIC_LIST_STRING("HISTROY_TOPIC_LIST_STRING_v2", "user"),
    HOT_TOPIC_LIST_STRING("HOT_TOPIC_LIST_STRING_v2", "user"),

    WRITE_BLOG_BACKUP("WRITE_BLOG_BACKUP_v2", "user"),

    // 记录上次更新好友列表（课表）的时间
    LASTTIME_UPDATE_FRIENDLIST_LONG("LASTTIME_UPDATE_FRIENDLIST_LONG_v2", "user"),
    LASTTIME_UPDATE_COURSELIST_LONG("LASTTIME_UPDATE_COURSELIST_LONG_v2", "user"),
    LASTTIME_UPDATE_STARTUP_PICTURE_LONG("LASTTIME_UPDATE_STARTUP_PICTURE_LONG_v2", "user"),
    LASTTIME_GET_VERSION_INFO_LONG("LASTTIME_GET_VERSION_INFO_LONG_v2", "user"),//上次获取版本号的时间


    TOOL_LIB_MYBOOK_LASTBORROW_INFO2_STRING("TOOL_LIB_MYBOOK_LASTBORROW_INFO2_STRING_v2", "user"),
    TOOL_LIB_MYBOOK_PASSWORD_STRING("TOOL_LIB_MYBOOK_PASSWORD_STRING_v2", "user"),


    TOOL_STU_PASSWORD_STRING("TOOL_STU_PASSWORD_STRING_V2", "user"), //保存学生的密码
    TOOL_SCORE_INFO_STRING("TOOL_SCORE_INFO_STRING_V2_v2","user"), //保持成绩信息
    TOOL_EXAM_INFO_STRING("TOOL_EXAM_INFO_STRING_v2","user"), //存储考试信息
    COURSE_TABLE_STRING("COURSE_TABLE_STRING_v2","user"), //存储课表
    TOOL_KCB_INFO_TIME_LONG("TOOL_KCB_INFO_TIME_LONG_v2","user"), //记录查询课表的时间


    TOOL_LIB_MYBOOK_ONBORROW_INFO_STRING("TOOL_LIB_MYBOOK_ONBORROW_INFO_STRING_v2", "user"),
    MsgboxUnreadCount("MsgboxUnreadCount_v2", "user"),
    MsgboxZanUnreadCount("MsgboxZanUnreadCount_v2", "user"),

    MINE_TOOL_LIST("MINE_TOOL_LIST_v2", "user"),
    DISCOVER_TOOL_LIST("DISCOVER_TOOL_LIST_v2", "user"),//记录快速通道上的工具信息
    //存储主页参数
    MAIL("MAIN", "user"),
    DISCOVER_TOPIC("DISCOVER_TOPIC", "user"),//记录快速通道上的活动话题信息
    /**
     * These keys carry no _v2 suffix; their stored names match the constant names.
     */
    COUSECCHAT_LIST_PANNEL_CLOSED("COUSECCHAT_LIST_PANNEL_CLOSED", "user"),
    COURSECHAT_HELLO_PANNEL_CLOSED("COURSECHAT_HELLO_PANNEL_CLOSED", "user"),

    TOPICGROUP_LIST_STRING("TOPICGROUP_LIST_STRING_v2", "user"),
    HOT_SEARCH_STRING("HOT_SEARCH_STRING_v2", "user"),//存储热门搜索的数据
    MINE_LOLLIPOP_CLICKED("MINE_LOLLIPOP_CLICKED", "user"),//存储我==》更多中羊棒点击的字段
    COURSETABLE_ENTERED("COURSETABLE_ENTERED", "user"),
    COMMUNICATION_COURSE_UNJOIN_ZHANKAI("COMMUNICATION_COURSE_UNJOIN_ZHANKAI", "user"),
    // Key保存临时设置信息
    REMIND_ENABLE_REMIND("REMIND_ENABLE_REMIND", "user"),
    REMIND_ENABLE_SOUND("REMIND_ENABLE_SOUND", "user"),
    REMIND_ENABLE_VIBRATE("REMIND_ENABLE_VIBRATE", "user");


    /**
     * Base name, fixed per constant by the constructor.
     */
    private String key;
    /**
     * Starts empty, so getKey returns the bare key until setAppend is called.
     */
    private String append = "";
    /**
     * Either "app" or "user" in every constant above; within this enum only getType reads it.
     */
    private String type;

    /**
     * Enum constructors run once per constant when the class loads, so append starts empty for
     * each constant.
     */
    SpKey(String key, String type) {
        this.key = key;
        this.type = type;
    }

    /**
     * Joins base and suffix with no separator: after USER_FUNID.setAppend("42"), this returns
     * "USER_FUNID_v242".
     */
    public String getKey() {
        return key + append;
    }

    public String getType() {
        return type;
    }

    /**
     * Replaces the suffix on the shared constant and returns it for chaining, as in
     * SpKey.USER_FUNID.setAppend(id).getKey(); passing "" restores the bare key, and the change is
     * seen by every other use of that constant.
     */
    public SpKey setAppend(String append) {
        this.append = append;
        return this;
    }
}
