/*
 * Settings screen: it sets up an immersive status bar and wires four rows. They close the screen,
 * clear the internal cache, and open the feedback and about-version screens. It calls no network
 * API and keeps no state of its own.
 */
package com.obdelin.timetab.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.gyf.immersionbar.ImmersionBar
import com.obdelin.lib_base.utils.ToastUtil
import com.obdelin.timetab.R
import com.obdelin.timetab.net.Api
import com.obdelin.timetab.utils.CacheUtils

/**
 *包名: com.obdelin.timetab.activitys
 *描述: 设置页面
 */
class SettingActivity: BaseActivity() {

    companion object{
        fun startActivity(context: Context){
            context.startActivity(Intent(context, SettingActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.act_setting_layout

    override fun onApiCreate(): Api?=null

    override fun getTitleView(): View? = null

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).init();

        findViewById<ImageView>(R.id.backClick).setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.clearClick).setOnClickListener {
            // The success toast is shown right after the clear call, without checking any result
            // from it.
            CacheUtils.cleanInternalCache(mContext)
            ToastUtil.showShort(mContext, "清理成功")
        }

        findViewById<LinearLayout>(R.id.feedbackClick).setOnClickListener {
            FeedBackActivity.startActivity(mContext)
        }
        findViewById<LinearLayout>(R.id.aboutUsClick).setOnClickListener {
            // The about-us row opens VersionActivity.
            VersionActivity.startActivity(mContext)
        }
    }

}
