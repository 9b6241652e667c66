package com.mitanor.qiye.ddshare

import com.umeng.socialize.media.DingCallBack

/**
 * @Description ding call back
 */
class DDShareActivity : DingCallBack()
