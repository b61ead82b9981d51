/*
 * Shows a pay protocol screen with a back button that closes it, handing BaseActivity its layout,
 * its title bar view and a null Api through the overridden hooks.
 */
package com.obdelin.timetab.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.obdelin.timetab.R
import com.obdelin.timetab.net.Api

class PayProtocolActivity : BaseActivity() {
    companion object {
        /**
         * No extras are put on the Intent, so the screen takes no input.
         */
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, PayProtocolActivity::class.java))
        }
    }

    /**
     * Returning null means this screen gets no Api.
     */
    override fun onApiCreate(): Api? {
        return null
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        initClick()
    }

    private fun initClick() {
        findViewById<ImageView>(R.id.backClick).setOnClickListener {
            // finish() closes this activity and returns to the screen that started it.
            finish()
        }
    }

    override fun getTitleView(): View? {
        return findViewById<ConstraintLayout>(R.id.topConstraintLayout)
    }

    override fun getLayoutId(): Int {
        return R.layout.act_pay_protocol_layout
    }
}
