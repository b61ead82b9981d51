package com.obdelin.timetab.fragments

import android.os.Bundle
import android.view.View
import com.obdelin.timetab.R
import com.obdelin.timetab.net.Api

/**
 * A screen that only shows the mine layout, with no title view and no Api.
 */
class MineFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.frg_mine_layout

    override fun getTitleView(): View? = null

    override fun onApiCreate(): Api? = null

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
    }
}
