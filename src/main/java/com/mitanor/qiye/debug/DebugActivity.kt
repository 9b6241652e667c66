/*
 * Only sets its layout. Both fragments come from activity_debug, so the screen's behaviour lives
 * in them rather than in this activity.
 */
package com.mitanor.qiye.debug

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.mitanor.qiye.R

/**
 * The developer's debug screen: the current mode with the mode switch and login (DebugBaseFragment) above the
 * debug switches and ids (DebugConfigFragment). Nothing in the app opens it.
 */
class DebugActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_debug)
    }
}
