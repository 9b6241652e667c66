/*
 * Builds explicit Intents for each homework screen and starts them from the given context. Screens
 * tied to one assignment carry it in the "assignmentId" extra, and the analysis screen also gets a
 * "position" extra. needNewTask decides whether FLAG_ACTIVITY_NEW_TASK is added, because starting
 * an activity from a context that is not an Activity requires a new task.
 */
package com.brivario.homework.intent

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.brivario.homework.ui.analyze.HWAnalyzeActivity
import com.brivario.homework.ui.doing.HWDoAssignmentActivity
import com.brivario.homework.ui.list.HWListActivity
import com.brivario.homework.ui.result.HWResultActivity
import com.brivario.homework.ui.start.HWStartActivity

object HWIntent {
    fun go2List(context: Context){
        val intent = Intent(context,HWListActivity::class.java)
        // The component passes cc.context, which may be an Application context, and startActivity
        // from such a context throws without NEW_TASK.
        if (needNewTask(context)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
    fun go2Doing(context: Context,assignmentId:Int){
        val intent = Intent(
            context,
            HWDoAssignmentActivity::class.java
        )
        intent.putExtra("assignmentId", assignmentId)
        context.startActivity(intent)
    }

    /**
     * Like go2List, this and go2Start add NEW_TASK for a non-Activity context (the component's
     * calls); go2Doing and go2Analyze need an Activity context.
     */
    fun go2Result(context: Context,assignmentId:Int){
        context.startActivity(
            Intent(
                context,
                HWResultActivity::class.java
            )
                .putExtra("assignmentId", assignmentId)
                .addFlags(if (needNewTask(context)) Intent.FLAG_ACTIVITY_NEW_TASK else 0)
        )
    }

    fun go2Analyze(context: Context, assignmentId: Int,position:Int=0){
        context.startActivity(
            Intent(
                context,
                HWAnalyzeActivity::class.java
            )
                .putExtra("assignmentId", assignmentId)
                .putExtra("position",position)
        )
    }

    fun go2Start(context: Context, assignmentId:Int){
        context.startActivity(
            Intent(
                context,
                HWStartActivity::class.java
            )
                .putExtra("assignmentId", assignmentId)
                .addFlags(if (needNewTask(context)) Intent.FLAG_ACTIVITY_NEW_TASK else 0)
        )
    }

    private fun needNewTask(context: Context): Boolean {
        // Any Activity, including a subclass, skips the flag, and every other context gets it.
        return !(context is Activity) && !(context is Fragment)
    }
}
