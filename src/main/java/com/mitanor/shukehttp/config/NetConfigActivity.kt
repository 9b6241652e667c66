/*
 * Shows a radio group for picking the network environment. Checking an option writes the matching
 * EnvironmentType into the NetWorkConfig singleton and closes the screen at once.
 */
package com.mitanor.shukehttp.config

import android.os.Bundle
import android.widget.RadioGroup

import androidx.appcompat.app.AppCompatActivity

import com.mitanor.shukehttp.R

class NetConfigActivity : AppCompatActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.http_activity_net_config)
        // Every check closes the activity, even an unlisted id, which leaves the type unchanged;
        // note that the ci option selects HW.
        findViewById<RadioGroup>(R.id.rg)!!.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.local -> {
                    NetWorkConfig.getInstance().type = EnvironmentType.LOCAL
                }
                R.id.ci -> {
                    NetWorkConfig.getInstance().type = EnvironmentType.HW
                }
                R.id.ts -> {
                    NetWorkConfig.getInstance().type = EnvironmentType.TS
                }
                R.id.release -> {
                    NetWorkConfig.getInstance().type = EnvironmentType.RELEASE
                }
            }
            finish()
        }



    }
}
