/*
 * Collects the app's fixed size limits: how many items a list loads per page, how many pictures a
 * post may carry, and the minimum and maximum lengths of typed input such as nicknames, passwords,
 * comments and posts. Apart from one line-break string, every member is a static final int that
 * callers read directly.
 */
package me.lormetor.xiaoquan.constants;

/**
 * 控制各种条目的最大数量
 */
public class CountControl {

    /**
     * Not final, so an assignment from any class changes the value for every reader; it holds the
     * HTML line-break tag.
     */
    public static String CHANGE_LINE_STRING = "<br>";


    public static final int  PERSON_LIST_MAX_COUNT = 30;//友邻列表默认加载数
    public static final int PERSON_EXPERIENCE_MAX_LINE = 1024;//行数限制
    public static final int PERSON_EXPERIENCE_MAX_EMS = 30;//个人认证字数限制
    public static final int PERSON_SIGN_MAX_LINE = 1;//个性签名行数限制
    public static final int PERSON_SIGN_MAX_EMS =30 ;//个性签名字数限制

    public static final int ADMIRE_MIN_EMS=10;//鼓励最小字数
    public static final int ADMIRE_MAX_EMS=50;//鼓励最大字数
    public static final int ADMIRE_LIST_MAX_COUNT=15;//致敬列表默认加载数
    public static final int FRIEND_REQUEST_MAX_EMS=30;//加好友请求信息

    public static final int VISITOR_LIST_MAX_COUNT=30;//访客列表默认加载个数


    public static final int DYNAMIC_PIC_MAX_COUNT=9;//动态最多允许上传9张
    /**
     * Nicknames range from 3 to 7 characters, and passwords below from 6 to 12.
     */
    public static final int USER_NICKNAME_MIN_LENGTH=3;//最小昵称字数
    public static final int USER_NICKNAME_MAX_LENGTH=7;//最大昵称字数
    public static final int  DYNAMIC_LIST_LOAD_COUNT=15;//动态列表默认加载个数
    public static final int  DYNAMIC_CMT_LOAD_COUNT=30;//评论列表默认加载个数
    public static final int DYNAMIC_MSG_MAX_COUNT=10;//@消息默认加载个数

    public static final int USER_PASSWORD_MIN_LENGTH=6;//最小密码字数
    public static final int USER_PASSWORD_MAX_LENGTH=12;//最大密码字数


    /**
     * Blog posts allow the same 9 pictures as dynamic posts.
     */
    public static final int  BLOG_PIC_MAX_COUNT=9;//日志最多允许上传9张
    public static final int  BLOG_LIST_LOAD_COUNT=15;//共同话题默认加载个数
    public static final int BLOG_CMT_MAX_COUNT=30;//评论列表默认加载个数
    public static final int BLOG_MSG_MAX_COUNT=10;//@消息默认加载个数

    public static final int  DYNAMIC_CONTENT_MAX_EMS=1024;     //发布动态输入框的最大字数

    public static final int  DYNAMIC_CMT_MAX_EMS=512;//发布评论输入框的最大字数

    public static final int  YIQI_LIST_LOAD_COUNT=15;//寻找一起默认加载个数
    public static final int  YIQI_INTRO_MAX_NUM=1000;//寻找一起最大字数限制
    public static final int  YIQI_INTRO_MIN_NUM=10;//寻找一起最小字数限制

    public static final int  BLOG_CONTENT_CHARACTER_NUM=1000;//发表日志输入文字限制
    public static final int  CMT_CONTENT_CHARACTER_NUM=1000;//评论输入文字限制
}
