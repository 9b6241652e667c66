/*
 * Recovers the concrete BaseVmActivity behind a Context by comparing its runtime class name with
 * five known activity types and casting to the matching one.
 */
package com.mitanor.qiye

import android.content.Context
import com.mitanor.base.mvvm.BaseVmActivity
import com.mitanor.qiye.aliplayer.ui.AliPlayerActivity
import com.mitanor.qiye.aliplayer.ui.list.ShortPlayerListActivity
import com.mitanor.qiye.aliplayer.ui.short_.ShortPlayerActivity
import com.mitanor.qiye.enterprise.main.EnterpriseMainActivity
import com.mitanor.qiye.personal.main.PersonalMainActivity

/**
 * The comparison uses the exact runtime class name rather than instanceof, so a subclass of a
 * listed activity does not match its parent's branch and falls to else.
 */
fun getRealActivity(context: Context): BaseVmActivity = when (context.javaClass.name) {
    AliPlayerActivity::class.java.name -> {
        context as AliPlayerActivity
    }
    ShortPlayerListActivity::class.java.name -> {
        context as ShortPlayerListActivity
    }
    ShortPlayerActivity::class.java.name -> {
        context as ShortPlayerActivity
    }
    EnterpriseMainActivity::class.java.name -> {
        context as EnterpriseMainActivity
    }
    PersonalMainActivity::class.java.name -> {
        context as PersonalMainActivity
    }
    else -> {
        context as AliPlayerActivity
    }
}

/** Extension form of [getRealActivity] for callers that write `context.getRealActivity()`. */
@JvmName("getRealActivityOf")
fun Context.getRealActivity(): BaseVmActivity = getRealActivity(this)
