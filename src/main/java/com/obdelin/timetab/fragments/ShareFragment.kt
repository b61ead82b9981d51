/*
 * Fragment that only inflates frg_template_layout; it supplies no title view and no Api, and does
 * nothing once its view is created.
 */
package com.obdelin.timetab.fragments

import android.os.Bundle
import android.view.View
import com.obdelin.timetab.R
import com.obdelin.timetab.net.Api

class ShareFragment:BaseFragment()  {
    override fun getLayoutId(): Int {
      return R.layout.frg_template_layout
    }

    override fun getTitleView(): View? {

        return null
    }

    override fun onApiCreate(): Api? {
        return null
    }

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {

    }

}
