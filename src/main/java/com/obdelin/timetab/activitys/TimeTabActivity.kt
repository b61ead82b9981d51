/*
 * A form that adds one course to the local store through Cache.instance().courseV2Dao. The user
 * enters a name, picks a weekday from seven labeled values and a start period from 1 to 31. On
 * Save the values are inserted and the screen closes.
 */
package com.obdelin.timetab.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.TextView
import com.obdelin.lib_base.utils.ToastUtil
import com.obdelin.timetab.R
import com.obdelin.timetab.net.Api
import com.obdelin.timetab.utils.timetab.Cache
import com.obdelin.timetab.utils.timetab.beanv2.CourseV2

/**
 *包名: com.obdelin.timetab.activitys
 *描述: 添加课程页面 -- 课程名称、星期 (周一为 1)、开始节次
 */
class TimeTabActivity : BaseActivity() {

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, TimeTabActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.act_time_tab_layout

    override fun onApiCreate(): Api? = null

    override fun getTitleView(): View? = null

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        val weekPicker = findViewById<NumberPicker>(R.id.weekPicker)
        weekPicker.minValue = 1
        weekPicker.maxValue = 7
        // displayedValues must have exactly maxValue - minValue + 1 = 7 entries. Label index 0
        // maps to value 1, so Monday is 1 and Sunday is 7.
        weekPicker.displayedValues = arrayOf("周一", "周二", "周三", "周四", "周五", "周六", "周日")
        val nodePicker = findViewById<NumberPicker>(R.id.nodePicker)
        nodePicker.minValue = 1
        // Period values are stored as picked, with no labels, so choosing 3 saves start period 3.
        nodePicker.maxValue = 31

        findViewById<ImageView>(R.id.backClick).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.saveClick).setOnClickListener {
            // Trimmed before the check, so a name of only spaces is rejected and no course is
            // added.
            val name = findViewById<EditText>(R.id.nameEdit).text.toString().trim()
            if (name.isEmpty()) {
                ToastUtil.showShort(mContext, "请输入课程名称")
                return@setOnClickListener
            }
            // The picker values go in unchanged. A Wednesday course starting at period 2 is saved
            // with week 3 and node 2.
            Cache.instance().courseV2Dao.insert(CourseV2(null, name, weekPicker.value, nodePicker.value))
            ToastUtil.showShort(mContext, "添加成功")
            finish()
        }
    }
}
