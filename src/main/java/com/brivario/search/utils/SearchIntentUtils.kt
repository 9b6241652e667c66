/*
 * Opens the search screens and routes out of search to other parts of the app. The three search
 * methods build an explicit Intent for a search Activity, add extras and start it directly. The
 * other two send a named action to another component through CC, passing only an id.
 */
package com.brivario.search.utils

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.billy.cc.core.component.CC
import com.mitanor.shukehttp.bean.AssignmentsBean
import com.brivario.search.channel.ChannelSearchActivity
import com.brivario.search.classroom.SearchClassroomActivity
import com.brivario.search.homework.HomeWorkSearchActivity

import java.io.Serializable

/**
 * intent分装类
 */
object SearchIntentUtils {

    /**
     * 跳到课程搜索界面
     */
    fun go2ClassroomSearch(context: Context) {
        val intent = Intent(context, SearchClassroomActivity::class.java)
        // Android requires FLAG_ACTIVITY_NEW_TASK when an Activity is started from a non-Activity
        // context, such as an application context.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /**
     * 跳到作业搜索界面
     */
    fun go2HomeWorkSearch(context: Context, exerciseList: List<AssignmentsBean>) {
        val intent = Intent(context, HomeWorkSearchActivity::class.java)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // The cast throws ClassCastException if the list's runtime class does not implement
        // Serializable.
        intent.putExtra("exerciseList", exerciseList as Serializable)
        context.startActivity(intent)
    }

    /**
     * 频道搜索
     */
    fun go2ChannelContentSearch(context: Context, id: Int) {
        val intent = Intent(context, ChannelSearchActivity::class.java)
        intent.putExtra("id", id)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /**
     * 跳到课堂
     */
    fun go2Classroom(context: Context, classroomId: Int) {
        // This goes through CC by component and action name, not an Activity class, so no NEW_TASK
        // check is done here.
        CC.obtainBuilder("AppComponent").setContext(context)
            .setActionName("app_action_classroom")
            .addParam("classroomId", classroomId).build().call()
    }

    /**
     * 跳到作业答题
     */
    fun go2HomeWork(context: Context, assignmentsBean: AssignmentsBean) {
        // Only the assignment id is sent, not the whole AssignmentsBean.
        CC.obtainBuilder("HomeWorkComponent").setContext(context)
            .setActionName("home_work_action_start_make_question")
            .addParam("assignmentId", assignmentsBean.assignmentId).build().call()
    }
}
