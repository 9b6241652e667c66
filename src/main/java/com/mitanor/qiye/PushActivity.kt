/*
 * Receives a push message tapped by the user and, when the message body has an "extra" object,
 * parses it into a RouterMsg and opens SplashActivity with it. The activity stays registered on
 * EventBus from onCreate to onDestroy so that a PushCloseEvent posted elsewhere can finish it.
 */
package com.mitanor.qiye

import android.content.Intent
import android.os.Bundle
import com.mitanor.base.bean.RouterMsg
import com.mitanor.base.utils.logger.Logger
import com.mitanor.qiye.event.PushCloseEvent
import com.mitanor.qiye.splash.SplashActivity
import com.google.gson.Gson
import com.umeng.message.UmengNotifyClickActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

class PushActivity : UmengNotifyClickActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be paired with the unregister in onDestroy, or EventBus keeps a reference to the
        // finished activity.
        EventBus.getDefault().register(this)
    }

    override fun onMessage(intent: Intent?) {
        super.onMessage(intent)
        // A missing intent or "body" extra skips all processing.
        intent?.getStringExtra("body")?.let { body ->
            Logger.e("PushActivity", body)
            try {
                val jsonObject = JSONObject(body)
                // Only bodies with an "extra" object are routed; others are just logged.
                if (jsonObject.has("extra")) {
                    Logger.e("PushActivity", "true")
                    val extras = jsonObject.getJSONObject("extra")
                    Logger.e("PushActivity", extras.toString())
                    val routerMsg: RouterMsg = Gson().fromJson(extras.toString(), RouterMsg::class.java)
                    routerMsg.parse()
                    // NEW_TASK lets the splash screen start as a fresh task, carrying the parsed
                    // message under "routerMsg".
                    startActivity(Intent(this, SplashActivity::class.java)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("routerMsg", routerMsg))
                } else {
                    Logger.e("PushActivity", "false")
                }
            } catch (e: Exception) {
                // Malformed JSON or a failed Gson parse is printed and no activity is launched.
                e.printStackTrace()
            }
        }
    }

    /**
     * Any posted PushCloseEvent finishes this activity.
     */
    @Subscribe
    fun event(event: PushCloseEvent) {
        finish()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
