/*
 * String keys for routed screen navigation, split into two families by prefix: "C_" values and
 * "E_" values, which mirror each other for book detail, comment detail, web view, coin wallet,
 * feedback and the main tabs. Routing matches the value, not the constant name, and several
 * differ: ROUTE_C_GOLD is "C_coin", ROUTE_C_MAIN_BOOK is "C_home" and the discovery tabs use
 * "find". Renaming a constant is harmless, but editing a value changes the key every caller routes
 * by.
 */
package com.mitanor.qiye.en;

/**
 * 用于ARouter 路由跳转
 * */

public class RouteEn {

    /**
     * Blocks instances, since the class only holds static constants. Those are compile-time
     * constants that callers copy in, so after a value changes, every user must be recompiled.
     */
    private RouteEn(){

    }
    /** 书架 */
    public static final String ROUTE_C_BOOKSHELF = "C_bookshelf";

    /** 书单 */
    public static final String ROUTE_C_BOOKLIST = "C_booklist_list";

    /** 成长钱包 */
    public static final String ROUTE_C_GOLD = "C_coin";

    /** 书籍详情 */
    public static final String ROUTE_C_BOOK_DETAIL = "C_book_detail";

    /** 课程详情 */
    public static final String ROUTE_C_COURSE_DETAIL = "C_course_detail";

    /** 课程包 */
    public static final String ROUTE_C_PACK = "C_pack";

    /** 用户评论 */
    public static final String ROUTE_C_COMMENT = "C_comment";

    /** 评论详情 */
    public static final String ROUTE_C_COMMENT_DETAIL = "C_comment_detail";

    /** WebView */
    public static final String ROUTE_C_WEB_VIEW = "C_web_view";

    /** 课时详情 */
    public static final String ROUTE_E_COURSE_DETAIL = "E_course_detail";

    /** 评论详情 */
    public static final String ROUTE_E_COMMENT_DETAIL = "E_comment_detail";

    /** 书籍详情 */
    public static final String ROUTE_E_BOOK_DETAIL = "E_book_detail";

    /** WebView */
    public static final String ROUTE_E_WEB_VIEW = "E_web_view";

    /** 成长钱包 */
    public static final String ROUTE_E_GOLD = "E_coin";

    /** 我的-新增-邀请 */
    public static final String ROUTE_C_INVITE = "C_invite";

    /** 我的-新增-评论 */
    public static final String ROUTE_C_USER_COMMENT = "C_user_comment";

    /** 我的-反馈 */
    public static final String ROUTE_C_FEEDBACK = "C_feedback";

    /** 我的-反馈详情 */
    public static final String ROUTE_C_FEEDBACK_DETAIL = "C_feedback_detail";

    /** 我的-作业 */
    public static final String ROUTE_C_HOMEWORK = "C_homework";

    /** 首页书籍 */
    public static final String ROUTE_C_MAIN_BOOK = "C_home";

    /**发现*/
    public static final String ROUTE_C_MAIN_DISCOVERY = "C_find";

    /**我的*/
    public static final String ROUTE_C_MAIN_MINE = "C_my";

    /** 书籍 */
    public static final String ROUTE_E_MAIN_BOOK = "E_home";

    /** 必修包 */
    public static final String ROUTE_E_MAIN_COURSE_REQUIRED = "E_required_pack";

    /** 选修包 */
    public static final String ROUTE_E_MAIN_COURSE_ELECTIVE = "E_optional_pack";

    /**专区*/
    public static final String ROUTE_E_MAIN_ZONE = "E_zone";

    /**我的*/
    public static final String ROUTE_E_MAIN_MINE = "E_my";

    /**发现*/
    public static final String ROUTE_E_MAIN_DISCOVERY = "E_find";

    /**客户端专区课程详情*/
    public static final String ROUTE_E_CLIENT_COURSE_DETAIL = "E_zone_course_detail";

    /**我的-在线意见反馈*/
    public static final String ROUTE_E_FEEDBACK = "E_feedback";

    /**我的-在线意见反馈详情*/
    public static final String ROUTE_E_FEEDBACK_DETAIL = "E_feedback_detail";
    /**会员购买*/
    public static final String ROUTE_C_VIP_BUY = "C_vip_buy";
    /**我的-学习记录*/
    public static final String ROUTE_C_USER_LEARN_RECORD = "C_user_learn_record";
}
