package com.mitanor.qiye.main.personalmain.presenter

import com.mitanor.shukehttp.bean.LabelType
import com.mitanor.shukehttp.bean.MyStudyUnlockBean

/**
 * desp：
 * 新解锁
 */
class NewUnlockData(
    val type: LabelType,
    val list:List<MyStudyUnlockBean>
)
