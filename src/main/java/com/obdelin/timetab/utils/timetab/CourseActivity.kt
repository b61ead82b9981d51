/*
 * Shows the saved courses as a timetable grid. The first row is a header of the seven weekdays,
 * followed by one row per class period, and each cell lists the courses stored for that weekday
 * and start period. On create the screen wires the back button and applies an optional background
 * image from assets. It then builds the table from all rows of the course table. The grid is made
 * in code from LinearLayouts and TextViews, with every cell taking an equal share of its row's
 * width.
 */
package com.obdelin.timetab.utils.timetab

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.obdelin.lib_base.utils.SPUtil
import com.obdelin.timetab.R
import com.obdelin.timetab.activitys.BaseActivity
import com.obdelin.timetab.net.Api
import java.io.IOException

/**
 *包名: com.obdelin.timetab.utils.timetab
 *描述: 我的课表 -- 7 列 (周一..周日)，每行一节
 */
class CourseActivity : BaseActivity() {

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, CourseActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.act_course_layout

    override fun onApiCreate(): Api? = null

    override fun getTitleView(): View? = null

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.backClick).setOnClickListener {
            finish()
        }
        initBg()
        initTable()
    }

    /** 皮肤 -- SkinDetailActivity 保存的 assets/img 下的文件名，未设置时保留布局背景 */
    private fun initBg() {
        val name = SPUtil.getString(mContext, "bg_img", "bg_img_key")
        if (name.isNullOrEmpty()) return
        try {
            // use closes the asset stream after decoding. A missing file raises IOException, which
            // is only printed, so the layout's background stays.
            assets.open("img/$name").use {
                findViewById<View>(R.id.courseRoot).background = BitmapDrawable(resources, BitmapFactory.decodeStream(it))
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /** 课程名放在 couWeek 列、couStartNode 行；至少 12 行 */
    private fun initTable() {
        val courses = Cache.instance().courseV2Dao.loadAll()
        // The row count is the largest start period, but at least 12, and a null start counts as
        // 0. For example, periods 3 and 14 give 14 rows, and an empty table gives 12.
        val rows = maxOf(12, courses.maxOfOrNull { it.couStartNode ?: 0 } ?: 0)
        val table = findViewById<LinearLayout>(R.id.courseTable)
        table.addView(row("", listOf("周一", "周二", "周三", "周四", "周五", "周六", "周日")))
        for (node in 1..rows) {
            // Each cell joins, with newlines, the names of all courses on that weekday and period,
            // so clashing courses stack in one cell, and a null name adds an empty line. A course
            // whose weekday is outside 1..7, or whose period is null or below 1, never shows.
            table.addView(row(node.toString(), (1..7).map { week ->
                courses.filter { it.couWeek == week && it.couStartNode == node }.joinToString("\n") { it.couName ?: "" }
            }))
        }
    }

    /** 一行：节次 + 7 个星期格子 */
    private fun row(label: String, cells: List<String>): LinearLayout {
        val line = LinearLayout(mContext)
        // The minimum height is 48dp converted to pixels, for example 96 px at density 2.
        line.minimumHeight = (48 * resources.displayMetrics.density).toInt()
        for (text in listOf(label) + cells) {
            val tv = TextView(mContext)
            tv.text = text
            tv.textSize = 12f
            tv.gravity = Gravity.CENTER
            // Width 0 with weight 1 splits the row evenly across eight cells: the period label
            // plus seven days.
            line.addView(tv, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
        }
        return line
    }
}
