/*
 * The first-run guide screen. Its start button opens MainActivity and finishes this screen, so
 * Back from the main screen does not return here. It has no Api and no title view.
 */
package com.obdelin.timetab.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.obdelin.timetab.MainActivity
import com.obdelin.timetab.R
import com.obdelin.timetab.net.Api

/**
 * 描述: 首次启动的引导页
 */
class GuidanceActivity : BaseActivity() {

    companion object {
        /**
         * Lets Java callers write GuidanceActivity.startActivity(context) without going through
         * Companion.
         */
        @JvmStatic
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, GuidanceActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.act_guidance_layout

    override fun onApiCreate(): Api? = null

    override fun getTitleView(): View? = null

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.startClick).setOnClickListener {
            MainActivity.startActivity(mContext)
            // Finishing removes the guide from the back stack once the main screen has been
            // started.
            finish()
        }
    }
}
