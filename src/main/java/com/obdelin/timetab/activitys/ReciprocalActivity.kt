/*
 * Shows countdowns to dates the user saves. They are kept in a text file at App.fileUrl as JSON
 * DueTimeBean records joined by '|'. initView makes sure the file exists, builds the add dialog
 * with its month-day picker, and sets up the list adapter over reciprocalArray. initData then
 * reads the file, keeps only future dates and refreshes the list. The confirm button writes a new
 * record and calls initData again, so the list is always rebuilt from the file. initView must run
 * before initData, because initData uses the adapter that initView creates.
 */
package com.obdelin.timetab.activitys

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

import cn.qqtheme.framework.picker.DatePicker
import cn.qqtheme.framework.util.ConvertUtils

import com.google.gson.Gson
import com.obdelin.timetab.utils.DateUtils
import com.obdelin.lib_base.utils.ToastUtil
import com.obdelin.timetab.App
import com.obdelin.timetab.R
import com.obdelin.timetab.beans.DueTimeBean
import com.obdelin.timetab.net.Api
import com.obdelin.timetab.utils.FileUtils
import com.obdelin.timetab.utils.RecyUtils
import com.obdelin.timetab.utils.baserecycler.RecyclerAdapter
import com.obdelin.timetab.utils.baserecycler.RecyclerViewHolder
import com.obdelin.timetab.utils.dialog.PopUpDialog

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 *包名: com.obdelin.timetab.activitys
 *描述: 时光轴 -- 倒计时页面
 */
class ReciprocalActivity: BaseActivity() {

    companion object{
        /**
         * Opens this screen from a Context; a context that is not an Activity needs
         * FLAG_ACTIVITY_NEW_TASK on the intent.
         */
        fun startActivity(context: Context){
            context.startActivity(Intent(context, ReciprocalActivity::class.java))
        }
    }

    //Dialog ---- 添加时间
    private var popupLayout: Dialog?=null
    /**
     * Day of month from the last pick, moved one day ahead when today is picked. It stays 0 until
     * a pick happens, and the confirm button uses that to refuse saving.
     */
    private var days: Int = 0
    //倒计时---adapter
    private lateinit var reciprocalAdapter: RecyclerAdapter<DueTimeBean>
    //倒计时---列表数据
    private val reciprocalArray: ArrayList<DueTimeBean> = ArrayList()

    /**
     * This screen uses no network API.
     */
    override fun onApiCreate(): Api? = null

    override fun getLayoutId(): Int =R.layout.act_reciprocal_layout

    override fun getTitleView(): View? = null


    /**
     * initView runs first because it assigns the lateinit adapter that initData notifies; swapping
     * the calls would throw UninitializedPropertyAccessException.
     */
    override fun onBaseCreate(savedInstanceState: Bundle?) {
        initView()
        initClick()
        initData()
    }


    private fun initClick() {
        findViewById<ImageView>(R.id.backClick).setOnClickListener {
            finish()
        }

        findViewById<ConstraintLayout>(R.id.addTimeClick).setOnClickListener {
            popupLayout?.show()
        }

        findViewById<TextView>(R.id.createClick).setOnClickListener {
            popupLayout?.show()
        }
    }


    /**
     * Rebuilds the list from nothing on each call; clearing first stops records from appearing
     * twice when it runs again after a save.
     */
    private fun initData() {
        reciprocalArray.clear()
        //数据 -- 时光轴
        val timeData = FileUtils.ReadTxtFile(App.fileUrl)
        // A null or blank read shows the empty-state layout instead of the scrolling list.
        if(timeData.isNullOrBlank()){
            findViewById<LinearLayout>(R.id.noDataLayout).visibility= View.VISIBLE
            findViewById<NestedScrollView>(R.id.dataLayout).visibility= View.GONE
        }else{
            findViewById<LinearLayout>(R.id.noDataLayout).visibility= View.GONE
            findViewById<NestedScrollView>(R.id.dataLayout).visibility= View.VISIBLE

            // Kotlin's split with a String splits on the literal '|', not on a regex; blank pieces
            // are skipped below.
            val timeArray = timeData.split("|")
            for (time in timeArray){
                if(time.isNotBlank()){
                    //判断时间
                    val sdf =SimpleDateFormat("yyyy-MM-dd")
                    // The due date is parsed as local midnight. An entry dated today is therefore
                    // already in the past and is left out.
                    // A record that is not JSON or has no readable date is skipped.
                    val date = kotlin.runCatching { sdf.parse(Gson().fromJson(time, DueTimeBean::class.java).duetime) }.getOrNull() ?: continue
                    val dueMillis = date.time
                    // Only dates strictly after now are kept.
                    if(dueMillis>System.currentTimeMillis()){
                        reciprocalArray.add(Gson().fromJson(time, DueTimeBean::class.java))
                    }
                }
            }

            reciprocalAdapter.notifyDataSetChanged()
        }
    }


    /**
     * Sets up the storage file, the add dialog and the adapter, and is called once from
     * onBaseCreate.
     */
    private fun initView() {
        //创建文件
        val file = File(App.fileUrl)
        // The file is created only when it is missing, so existing records are kept; an
        // IOException is only logged.
        try {
            if(!file.exists()){
                file.createNewFile()
            }

        } catch (e: IOException) {
            e.printStackTrace()
        }

        //Dialog ---- 添加时间
        popupLayout = PopUpDialog.btmWrapLog(mContext, R.layout.popup_time, Gravity.CENTER)
        val contentEdit = popupLayout?.findViewById<EditText>(R.id.contentEdit)
        // Unlike the other lookups, this one is forced non-null, so the dialog layout must contain
        // contentTv.
        val contentTv = popupLayout?.findViewById<TextView>(R.id.contentTv)!!
        contentTv.setOnClickListener {
            //月日模式
            val picker = DatePicker(this, DatePicker.MONTH_DAY)
            picker.setUseWeight(false)
            picker.setTextPadding(ConvertUtils.toPx(this, 15f))
            picker.setGravity(Gravity.CENTER)
            // The formatted current date is split on '-' and read as month, then day, which is the
            // order setRangeStart and setSelectedItem take in MONTH_DAY mode.
            val nowDm= DateUtils.parseTimeInMillisToString(System.currentTimeMillis(), 1)
            val nowDmArray = nowDm.split("-")
            picker.setRangeStart(nowDmArray[0].toInt(), nowDmArray[1].toInt())//起始位置
            // The range ends on 31 December, so only dates from today to the end of the current
            // year can be picked.
            picker.setRangeEnd(12, 31)//结束位置
            picker.setSelectedItem(nowDmArray[0].toInt(), nowDmArray[1].toInt())
            picker.setOnDatePickListener(DatePicker.OnMonthDayPickListener { month, day ->
                //判断当前月
                val nowDm= DateUtils.parseTimeInMillisToString(System.currentTimeMillis(), 1)
                val nowDmArray = nowDm.split("-")
                // The picked month and day arrive as strings and are compared with the current
                // month and day as strings.
                //判断当前月、当前日
                if(nowDmArray[0]==month && day==nowDmArray[1]){
                    ToastUtil.showShort(mContext, "不能选择今日，默认加一天")
                    // Example: today is the 5th and the 5th is picked, so days becomes 6.
                    days=day.toInt()+1
                }else{
                    days=day.toInt()
                }
                // Builds year-month-day from the current year, which is the form initData parses
                // with yyyy-MM-dd.
                contentTv.text= "${Calendar.getInstance().get(Calendar.YEAR)}-$month-$days"

            })
            picker.show()
        }
        popupLayout?.findViewById<ImageView>(R.id.closeClick)?.setOnClickListener {
            popupLayout?.dismiss()
        }

        popupLayout?.findViewById<TextView>(R.id.affClick)?.setOnClickListener {
            // Nothing is stored until a date has been picked.
            if (days == 0) {
                ToastUtil.showShort(mContext, "请选择日期")
                return@setOnClickListener
            }
            //将数据存到本地
            val dataJson = Gson().toJson(DueTimeBean(contentEdit?.text.toString(),contentTv.text.toString()))

            val oldData = FileUtils.ReadTxtFile(App.fileUrl)
            if(oldData.isNullOrBlank()){
                FileUtils.writeTxtToFile(dataJson, App.fileUrl)
            }else{
                // A '|' goes before the new record when data already exists, so records stay split
                // the way initData reads them.
                FileUtils.writeTxtToFile("|$dataJson", App.fileUrl)
            }
            popupLayout?.dismiss()
            ToastUtil.showShort(mContext, "添加成功")
            //刷新数据
            initData()
        }

        //倒计时---adapter
        reciprocalAdapter =
            object : RecyclerAdapter<DueTimeBean>(reciprocalArray) {
                override fun getLayoutIdType(viewType: Int): Int {
                    return R.layout.adapter_reciprocal
                }

                // Counts whole days left: the gap in milliseconds is divided down to days and
                // truncated, so a due midnight 60 hours away gives 60/24 = 2.5, shown as 2.
                override fun bindData(
                    holder: RecyclerViewHolder,
                    item: DueTimeBean,
                    position: Int
                ) {
                    //判断时间
                    val sdf =SimpleDateFormat("yyyy-MM-dd")
                    val date = sdf.parse(item.duetime)
                    val dueMillis = date.time
                    if(dueMillis>System.currentTimeMillis()){
                        holder.setText(R.id.content, item.content)
                        holder.setText(R.id.days, ((dueMillis-System.currentTimeMillis())/1000/60/60/24).toString())
                    } else {
                        // Expired since loading: this entry's own row, with no days left.
                        holder.setText(R.id.content, item.content)
                        holder.setText(R.id.days, "0")
                    }
                }
            }

        RecyUtils.setRyLayoutManagerVer(findViewById<RecyclerView>(R.id.recyclerView), mContext)
        findViewById<RecyclerView>(R.id.recyclerView).adapter=(reciprocalAdapter)
    }

}
