/*
 * Shows either the user agreement or the privacy policy. The TYPE extra picks the title string and
 * the body string, under a title bar whose back arrow closes the screen.
 */
package com.obdelin.timetab.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.obdelin.lib_base.views.FontLayout
import com.obdelin.timetab.R
import com.obdelin.timetab.net.Api

/**
 * 描述: 协议页面，type 1 为用户协议，0 为隐私政策
 */
class PrivacyActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun startActivity(context: Context, type: Int) {
            val intent = Intent(context, PrivacyActivity::class.java)
            intent.putExtra("TYPE", type)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.act_privacy_layout

    override fun onApiCreate(): Api? = null

    /**
     * BaseActivity calls this after setContentView, so findViewById already finds the bar to hand
     * to ImmersionBar.
     */
    override fun getTitleView(): View? = findViewById<FontLayout>(R.id.layout_title)

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        // Only TYPE 1 selects the user agreement. A missing extra reads as 0, so 0, 2 or no extra
        // all show the privacy policy.
        val user = intent.getIntExtra("TYPE", 0) == 1
        setBackTitle(getString(if (user) R.string.user_agreement_title else R.string.privacy_policy_title))
        findViewById<TextView>(R.id.privacyTv).setText(if (user) R.string.user_agreement else R.string.privacy_policy)
    }
}
