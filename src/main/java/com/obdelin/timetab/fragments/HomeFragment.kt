/*
 * Home screen fragment that wires its buttons and picks a banner image once the view exists, then
 * rebuilds today's course summary on every resume. initData reads the stored courses, keeps the
 * names whose week value matches today's, and writes them and their count into two text views. Six
 * buttons open an activity only when the storage permissions in mPermission are granted; otherwise
 * they ask for them. The Word, PPT and Excel buttons go through createOffice, which posts a
 * template path to an office service and opens the returned address in WebActivity, with
 * loadDialog shown during the call.
 */
package com.obdelin.timetab.fragments

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.apkfuns.logutils.LogUtils
import com.google.gson.Gson
import com.obdelin.timetab.R
import com.obdelin.timetab.activitys.FileActivity
import com.obdelin.timetab.activitys.ReciprocalActivity
import com.obdelin.timetab.activitys.SettingActivity
import com.obdelin.timetab.activitys.SkinActivity
import com.obdelin.timetab.activitys.TimeTabActivity
import com.obdelin.timetab.activitys.WebActivity
import com.obdelin.timetab.beans.BodyBean
import com.obdelin.timetab.beans.CourBean
import com.obdelin.timetab.net.Api
import com.obdelin.timetab.utils.DateUtils
import com.obdelin.timetab.utils.MathUtils
import com.obdelin.timetab.utils.PermissionUtils
import com.obdelin.timetab.utils.dialog.PopUpDialog
import com.obdelin.timetab.utils.timetab.Cache
import com.obdelin.timetab.utils.timetab.CourseActivity
import com.obdelin.timetab.utils.timetab.beanv2.CourseV2
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class HomeFragment : BaseFragment() {

    /**
     * Built in initView; createOffice shows it before the request and cancels it in both
     * callbacks.
     */
    private var loadDialog: Dialog? = null
    /**
     * Names of today's courses, cleared and refilled on each initData call, so it never keeps
     * entries from an earlier resume.
     */
    val courseName = java.util.ArrayList<String>()

    override fun getLayoutId(): Int {
        return R.layout.frg_home_layout
    }

    /**
     * initClick runs before initView, but PermissionUtils.init in initView still happens before
     * any isGranted check, because those checks only run when a button is tapped.
     */
    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        initClick()
        initView()

    }

    private fun initData() {
        // Every stored row is read; the filtering for today happens below.
        val course = Cache.instance().courseV2Dao.queryBuilder().list()
        courseName.clear()

        if (course.size >= 1) {
            course.forEach {
                // 去掉 toString 开头的 8 个字符，剩下的是 JSON
                val json = it.toString().substring(8)
                val courBean = Gson().fromJson(json, CourBean::class.java)
                LogUtils.e("")

                val week = DateUtils.getWeekData(System.currentTimeMillis())
                // A course counts when its week string equals DateUtils.getWeekData for now.
                if (courBean.couWeek.toString() == week){
                    courseName.add(courBean.couName)
                }
            }
            LogUtils.e("courseName=====$courseName")
            if (courseName.size >= 1) {
                // Names are joined with no separator, so ["Math", "Art"] gives "MathArt" followed
                // by the fixed closing phrase.
                val buffer = StringBuffer()
                courseName.forEach {
                    buffer.append(it)
                }
                view?.findViewById<TextView>(R.id.courseTv)!!.text = buffer.toString() + "，" + "好好学习，加油~"
            } else {
                view?.findViewById<TextView>(R.id.courseTv)!!.text = "接下来没课喔~，吃顿好的 (✪ω✪)"
            }
            // The colour span marks the course count inside the sentence built below.
            val styleSpan = ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.tt_skip_red))

            val spannableString = SpannableStringBuilder("今天有 " + courseName.size + " 节课")
            // "今天有 " is four characters, so indices 4 to 6 cover the two characters after it: for
            // 3 courses that is "3 ", for 12 courses it is "12".
            spannableString.setSpan(styleSpan, 4, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            view?.findViewById<TextView>(R.id.numberTv)!!.text = spannableString
        } else {
            view?.findViewById<TextView>(R.id.courseTv)!!.setText("接下来没课喔~，吃顿好的 (✪ω✪)")
            view?.findViewById<TextView>(R.id.numberTv)!!.text = "今天有 0 节课"
        }
    }

    private fun initClick() {
        view?.findViewById<ImageView>(R.id.settingClick)!!.setOnClickListener {
            SettingActivity.startActivity(mContext!!)
        }
        view?.findViewById<TextView>(R.id.addTabClick)!!.setOnClickListener {
            // When permission is missing, the tap only starts the request; onGranted in
            // getPermission is empty, so the user must tap again after granting.
            if (PermissionUtils.isGranted(*mPermission)) TimeTabActivity.startActivity(mContext!!) else {
                getPermission()
            }

        }
        view?.findViewById<TextView>(R.id.myTabClick)!!.setOnClickListener {
            if (PermissionUtils.isGranted(*mPermission)) CourseActivity.startActivity(mContext!!) else {
                getPermission()
            }
        }

        view?.findViewById<TextView>(R.id.reciprocalClick)!!.setOnClickListener {
            if (PermissionUtils.isGranted(*mPermission)) ReciprocalActivity.startActivity(mContext!!) else {
                getPermission()
            }
        }
        view?.findViewById<TextView>(R.id.skinPeelerClick)!!.setOnClickListener {
            if (PermissionUtils.isGranted(*mPermission)) SkinActivity.startActivity(mContext!!) else {
                getPermission()
            }
        }

        view?.findViewById<TextView>(R.id.inquireClick)!!.setOnClickListener {
            // Opened through ACTION_VIEW in whatever app handles the address, with no permission
            // check.
            val uri = Uri.parse("http://cet.neea.edu.cn/cet/")
            val intent = Intent()
            intent.setAction(Intent.ACTION_VIEW)
            intent.setData(uri)
            startActivity(intent)
        }
        view?.findViewById<TextView>(R.id.wordClick)!!.setOnClickListener {
            // Each office button passes a template path and the file suffix; createOffice sends
            // the path and passes the suffix on to WebActivity.
            createOffice("public/doc_empty.docx", ".docx")
        }
        view?.findViewById<TextView>(R.id.pptClick)!!.setOnClickListener {
            createOffice("public/ppt_empty.pptx", ".pptx")
        }
        view?.findViewById<TextView>(R.id.excelClick)!!.setOnClickListener {
            createOffice("public/xlsx_empty.xlsx", ".xlsx")
        }
        view?.findViewById<TextView>(R.id.rainbowClick)!!.setOnClickListener {
            // Opens a fixed web page in WebActivity with a title and an empty suffix.
            if (PermissionUtils.isGranted(*mPermission)) WebActivity.startActivity(mContext!!,"https://chp.shadiao.app/","彩虹屁生成器","") else {
                getPermission()
            }
        }
        view?.findViewById<TextView>(R.id.fileClick)!!.setOnClickListener {
            if (PermissionUtils.isGranted(*mPermission)) FileActivity.startActivity(mContext!!) else {
                getPermission()
            }
        }
    }

    override fun getTitleView(): View? {
        return null
    }

    /**
     * Runs once per view creation, so the banner reflects the time when the view was built, not
     * when it resumes.
     */
    private fun initView() {
        PermissionUtils.init(mContext)
        loadDialog = PopUpDialog.btmMatchLog(mContext,R.layout.popup_load, Gravity.CENTER)
        // Banners are set for values in (6,12], (13,18] and (18,24]; any other value, for example
        // 13 or 3, leaves the layout's own background.
        val nowTime = DateUtils.NowTime()
        if (nowTime > 6 && nowTime <= 12) {
            view?.findViewById<ImageView>(R.id.topImg)!!.setBackgroundResource(R.drawable.banner_arteroon)
        }
        if (nowTime > 13 && nowTime <= 18) {
            view?.findViewById<ImageView>(R.id.topImg)!!.setBackgroundResource(R.drawable.banner_moring)
        }
        if (nowTime > 18 && nowTime <= 24) {
            view?.findViewById<ImageView>(R.id.topImg)!!.setBackgroundResource(R.drawable.banner_night)
        }
    }


    /**
     * The dialog is shown before the call and cancelled when the answer or the failure arrives.
     */
    private fun createOffice(url: String, suffix: String) {
        loadDialog?.show()

        // A new client is built for every tap.
        val client = OkHttpClient()
        // The form carries the template path and the id from MathUtils.getBlueId as the user id
        // field.
        val body = FormBody.Builder()
            .add("ossFileUrl", url)
            .add("_w_userid", MathUtils.getBlueId(mContext!!))
            .build()

        // The base address comes from the system property timetab.office, with a fixed fallback,
        // and the endpoint path is appended to it.
        val request = Request.Builder()
            .post(body)
            .url(System.getProperty("timetab.office", "https://office.example") + "/wps/v1/3rd/file/getUrl")
            .build()
        // enqueue returns at once; both callbacks run on OkHttp's background thread, which is why
        // createFailed posts its toast to the UI thread.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                LogUtils.e("请求失败....+ e===" + e.message)
                loadDialog?.cancel()
                createFailed()
            }

            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                assert(response.body != null)
                val result = response.body!!.string()
                // The returned redirect_url is opened in WebActivity, and suffix is passed along
                // to it. A body that is no such answer counts as a failure.
                val bodyBean = kotlin.runCatching { Gson().fromJson(result, BodyBean::class.java) }.getOrNull()
                // The dialog is cancelled before the branch, so it closes whether the answer is
                // used or rejected.
                loadDialog?.cancel()
                // A failed parse makes bodyBean null, and a null or empty redirect_url takes the
                // same failure path as a network error.
                if (bodyBean?.redirect_url.isNullOrEmpty()) createFailed()
                else WebActivity.startActivity(mContext!!,bodyBean!!.redirect_url,"新建文件",suffix)
            }
        })
    }
    /**
     * Can be reached from a background callback, so the toast is posted with runOnUiThread; if the
     * fragment has no activity, nothing is shown.
     */
    private fun createFailed() {
        activity?.runOnUiThread { Toast.makeText(mContext, "新建失败，请稍后再试", Toast.LENGTH_SHORT).show() }
    }

    /**
     * Requests only when not all listed permissions are granted; granting triggers nothing, while
     * denial shows a toast asking the user to allow them.
     */
    fun getPermission(){
        if (!PermissionUtils.isGranted(*mPermission)) PermissionUtils.permission(
            *mPermission
        ).callback(object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
            }
            override fun onDenied() {
                Toast.makeText(mContext, "请允许权限", Toast.LENGTH_SHORT).show()//用户拒绝了权限申请，提示用户开启权限
            }
        }).request()
    }
    /**
     * Recomputing here refreshes the summary after returning from screens that edit courses, not
     * only on first display.
     */
    override fun onResume() {
        super.onResume()
        initData()
    }

    companion object {
        /**
         * Shared by all instances and spread as varargs into every PermissionUtils call.
         */
        private val mPermission = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /**
     * This fragment makes no network calls through Api; createOffice uses OkHttp directly.
     */
    override fun onApiCreate(): Api? {
        return null
    }
}
