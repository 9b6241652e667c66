/*
 * Holds the string keys for calls between components: each group opens with a component name
 * ending in "Component", followed by the action strings meant for it. As const vals they are
 * inlined at compile time, so caller and receiver must both use these constants; a caller holding
 * its own copied literal would stop matching after a value changes.
 */
package com.mitanor.shukebase.cc

object CCConstant {
    const val APP = "AppComponent"
    const val APP_ACTION_UPDATE_BOOKSHELF = "app_action_update_bookshelf"
    const val APP_ACTION_ADD_BOOKSHELF = "app_action_add_bookshelf"
    const val APP_ACTION_UPDATE_AD = "app_action_update_ad"
    const val APP_ACTION_SHARE_FC = "app_action_share_fc"
    const val APP_ACTION_PRO = "app_action_pro"
    /**
     * This value mixes upper and lower case, and string matching is case-sensitive, so it must be
     * copied exactly.
     */
    const val APP_ACTION_PREVIEW_PIC = "app_action_PREVIEW_PIC"
    const val APP_ACTION_PACK = "app_action_pack"
    const val APP_ACTION_COMMUNITY = "app_action_community"
    const val APP_ACTION_CLEAR_USER_TO_LOGIN = "app_action_clear_user_to_login"
    const val APP_ACTION_CLASSROOM = "app_action_classroom"
    const val APP_ACTION_CHANNEL = "app_action_channel"
    const val APP_ACTION_BOOK = "app_action_book"

    const val SEARCH = "SearchComponent"
    const val SEARCH_ACTION_HOMEWORK = "search_homework_action"
    const val SEARCH_ACTION_CLASSROOM = "search_classroom_action"
    const val SEARCH_ACTION_CHANNEL = "search_channel"


    const val LOGIN = "LoginComponent"
    /**
     * Login actions are plain camelCase words with no component prefix, unlike the snake_case
     * values in the other groups.
     */
    const val LOGIN_ACTION_DEBUG_LOGIN = "debugLogin"
    const val LOGIN_ACTION_MODEL_SWITCH = "modelSwitch"

    const val FEEL_CIRCLE = "FeelCircleComponent"
    const val FEEL_CIRCLE_ACTION_HOMEPAGE = "fc_action_homepage"
    const val FEEL_CIRCLE_ACTION_DETAIL = "fc_action_detail"
    /**
     * The value has an upper-case part inside an otherwise lower-case string, like the preview
     * action above.
     */
    const val FEEL_CIRCLE_ACTION_SEND_FC = "fc_action_SEND_FC"
    const val FEEL_CIRCLE_ACTION_LIST = "fc_action_list"
    const val FEEL_CIRCLE_ACTION_COMMENT_LIST = "fc_action_comment_list"
    const val FEEL_CIRCLE_ACTION_BLOCK_LIST = "fc_action_block_list"
    const val FEEL_CIRCLE_ACTION_MSG_ALL_LIST = "fc_action_msg_all_list"
    const val FEEL_CIRCLE_ACTION_FRAGMENT_MSG_RECORD_LIST =
        "fc_action_get_msg_record_list_fragment"
    const val FEEL_CIRCLE_ACTION_MSG_IS_EMPTY = "fc_action_msg_is_empty"
    const val FEEL_CIRCLE_ACTION_MSG_DELETE_ALL = "fc_action_msg_record_delete_all"

    const val HOME_WORK = "HomeWorkComponent"
    const val HOME_WORK_ACTION_START_MAKE_QUESTION= "home_work_action_start_make_question"
    const val HOME_WORK_ACTION_LIST= "home_work_action_list"
    const val HOME_WORK_ACTION_RESULT= "home_work_action_result"
}
