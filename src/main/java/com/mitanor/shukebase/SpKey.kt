package com.mitanor.shukebase

/**
 * Keys for stored preferences; changing a string orphans values already saved under the old key.
 */
object SpKey {
    const val KEY_UUID = "uuid"     //用户唯一标识
    const val KEY_CUSTOMER_NAME = "customerName"     //用户名称
    const val KEY_CLIENT_ID = "clientId"    //组织唯一标识
    const val KEY_BUDDY = "isBuddy" // 是否为伙伴(我的-组织版)
    const val KEY_CLIENT_INFO = "clientInfo"    //组织版组织信息

    const val KEY_TIME_SECOND = "timeSecond" //服务器时间
    const val KEY_EXPIRED_TIME_SECOND = "expiredTimeSecond"
    const val KEY_TOKEN = "token" //token
    const val KEY_VERSION_CODE = "versionCode" //版本号
    const val KEY_FIRST_OPEN = "first_open"    //第一次打开app
    const val KEY_PRIVACY_PROTOCOL = "privacy_protocol" //隐私协议是否同意(弹框，保持一次)

    const val KEY_VIP_TYPE = "vipType"     //VIP类型
    const val KEY_EXPIRED_TIME = "expiredTime"     //VIP到期时间
    const val KEY_CASH_INVENTORY = "cashInventory"     //现金余额
    const val KEY_CUSTOMER_TYPE = "customerType"     //用户类型
    const val KEY_PHONE_NUMBER = "phoneNumber"     //手机号
    const val KEY_INVITE_EXPRESSION = "invite_expression"   //邀请码表达式
    const val KEY_AD_MODEL = "adModel"     //广告模式
    const val KEY_CUSTOM_ID = "customId"     //定制标识

    const val KEY_LEARNING_POINT = "learningPoint"     //学习积分
    const val KEY_TEAM_TITLE = "teamTitle"     //定制 团队表达式
    const val KEY_DEPARTMENT_TITLE = "departmentTitle"     //定制 部门

    const val KEY_CUSTOMER_CLIENT_EXTRA = "customerClientExtra"     //用户组织信息 --jsonstring
    /**
     * This key lacks the KEY_ prefix but is used like the other entries.
     */
    const val CUSTOMER_CLIENTVIPFLAG = "customerClientVipFlag"
    const val KEY_GOLD_COIN = "goldCoin"     //金币
    /**
     * Stored values: 1 is the main account, 2 is a sub-account.
     */
    const val KEY_ACCOUNT_TYPE = "accountType"     //账号 类型 => 1：主账号 2：子账号
    const val KEY_CUSTOMER_AVATAR = "customerAvatar"     //用户头像
    const val KEY_CAMPAIGN_ACTIVITY = "campaignActivity"     //活动标识
    const val KEY_COMPANY_NAME = "companyName"     //公司名称
    /**
     * Read by isQiYeVersion, which picks both the theme and the debug mode label.
     */
    const val KEY_ENTERPRISE_VERSION = "qiye_version"     //版本：产品类型 true-组织版 false-个人版
    const val KEY_LAST_PLAY_BEAN = "last_play_bean" // 上一次播放的bean信息(用于TM播放)
    const val KEY_CLIENT_EXPIRED_TIME = "qiye_expiredTime" //企业版 有效期
    const val KEY_REQUIRED_PACK_ID = "require_pack_id" //强制加入书架的packId
    const val KEY_REQUIRED_YEAR = "require_year" //强制加入书架的年
    const val KEY_UNION_MIRROR_ID = "unionMirrorId" //全局的内容id(包括伙伴的版本)
    const val KEY_MIRROR_ID = "mirrorId" //用于书籍详情－解锁优惠券数据请求
    /**
     * The actual key is built per book type and main type id, with this as the base.
     */
    const val KEY_BOOK_SORTS_STATUS = "book_sort_status" //bookType+mainTypeId 作为key保存当前状态
    const val KEY_TRIAL_PACK_COUPON = "trialPackCoupon"//　浏览 项目优惠券
    const val KEY_TRIAL_CONTENT_COUPON = "trialContentCoupon" //　浏览　内容优惠券
    const val KEY_TRIAL_PACK_CONTENT_COUPON = "trialPackContentCoupon" //浏览　项目+内容优惠券
    const val KEY_PACK_CONTENT_COUPON = "packContentCoupon"         // 领券 项目+内容优惠券
    const val KEY_FIRST_ADD_BOOKSHELF = "first_add_bookshelf"   //首次加入书架标识(用于GTM 下载播放 addAll操作)
    const val KEY_SIMPLE_COMPANY_NAME = "simpleCompanyName"  //企业简称
    const val KEY_CLIENT_SHOW_COMPANY_NAME = "clientShowCompanyName" //组织版中是否显示公司名称  true－显示
    /**
     * Stored values: 1 means custom, 0 means not custom.
     */
    const val KEY_CHANNEL_CLIENT_FLAG = "channelClientFlag"  // 渠道 客户标识  1－定制 0－非定制
    const val KEY_GAG = "isGag"      //是否被禁言
    const val KEY_GAG_TIME = "sp_gag_time"      //被禁言具体时间
    const val KEY_CLIENT_CUSTOMER_ID = "clientCustomerId" // 组织成员ID
    const val KEY_CLIENT_CUSTOMER_EXTRA = "clientCustomerExtra"  //组织成员信息

    const val KEY_GUIDE_RECENTLY_LEARN ="guide_recently_learn"    //最近学习列表引导是否显示
    const val KEY_GUIDE_UNLOCK ="guide_unlock"      //解锁页面是否显示
    const val KEY_GUIDE_FULLSCREEN ="guide_fullscreen"    //全屏

    // 组织版－组织头像，播放页封面
    const val KEY_CLIENT_LOGO = "clientLogo"
    const val KEY_SOLAR_TERMS = "inside_storage_solar_terms" //节气内容存储
    /**
     * Stored values: 1 means upload, 0 means no upload.
     */
    const val KEY_CLIENT_SCENE_FLAG = "clientSceneFlag" //组织版－是否上传场景 enterSceneUpload 1－是 0－否
    const val KEY_CHECK_PORT_AMOUNT = "checkPortAmount" //验岗考试次数
    /**
     * The key string is upper case, unlike most others here; it must stay exactly as written to
     * match saved data.
     */
    const val KEY_SPLASH_VALUE ="SPLASH_VALUE" //splash的时间与url
    const val KEY_SP_SPLASH_IMAGE_SERVER_URL = "splash_image_server_url" //splash的server端url
    const val KEY_IS_HIDE_HAVE_READ_BOOK = "is_hide_have_read_book" //我－加入书架(已读模式) 情况下，是否隐藏已读 true-隐藏，false－显示
    const val KEY_CLIENT_SCENE_MEDIA_URL = "clientSceneMediaUrl" //上传场景媒体文件url
    const val KEY_APP_VERSION = "app_version" //存储app升级提醒
    const val KEY_ID = "ID"                  //盟友版－专属客户ID
    const val KEY_AD_VERSION = "adVersion" //存储开屏广告是否上传文件时的时间戳
    const val KEY_AD_POP_WINDOW_LAST_TIME = "ad_pop_window_last_time" //消息列表弹窗上次显示时间
    const val KEY_STATUS_HEIGHT = "statusHeight"    //组织版（个人版－首页直接获取） 转发赚钱 底部dialog状态栏高度
    /**
     * Also upper case; renaming it loses the stored registration id.
     */
    const val KEY_PUSH_REGISTRATION_ID = "PUSH_REGISTRATION_ID" //推送注册id
    const val KEY_PAST_VIP = "pastVip" //是否是过期会员
}
