/*
 * Shows the user's office documents stored in cloud storage under a per-user prefix, and lets each
 * one be deleted or downloaded. `initView` must run before `initData`, because `initData` calls
 * `fileAdapter!!` to redraw the list. `userFileList` is shared by both methods and the adapter.
 * Pull-to-refresh and a successful delete both rebuild it through `initData`. Downloads run on a
 * worker thread, and the shared loading dialog is hidden again on the UI thread.
 */
package com.obdelin.timetab.activitys

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.apkfuns.logutils.LogUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.obdelin.lib_base.utils.ToastUtil
import com.obdelin.timetab.App
import com.obdelin.timetab.R
import com.obdelin.timetab.net.Api
import com.obdelin.timetab.utils.MathUtils
import com.obdelin.timetab.utils.RecyUtils
import com.obdelin.timetab.utils.baserecycler.RecyclerAdapter
import com.obdelin.timetab.utils.baserecycler.RecyclerViewHolder
import com.obdelin.timetab.utils.dialog.PopUpDialog

class FileActivity : BaseActivity() {

    /**
     * Backing list of the adapter; it is cleared and refilled in place, so the adapter only needs
     * a change notification.
     */
    private val userFileList = ArrayList<String>()
    private var fileAdapter: RecyclerAdapter<String>? = null
    /**
     * One loading dialog reused by every download.
     */
    private var loadDialog: Dialog? = null

    override fun getLayoutId(): Int {
        return R.layout.act_file_layout
    }

    override fun getTitleView(): View? {
        return null
    }

    override fun onApiCreate(): Api? {
        return null
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        initView()
        initData()
    }

    private fun initData() {
        userFileList.clear()
        // Keys are listed under "user/" plus the device's id, so each user sees only their own
        // prefix.
        val fileList = App.ossClouds.obtainList("user/" + MathUtils.getBlueId(mContext))
        // Only office documents are listed
        for (key in fileList)
            // Matching is by substring anywhere in the key, so "user/1/a.docx" already passes on
            // ".doc".
            if (key.contains(".ppt") || key.contains(".pptx") || key.contains(".xls") || key.contains(".xlsx") || key.contains(".doc") || key.contains(".docx"))
                userFileList.add(key)
        fileAdapter!!.notifyDataSetChanged()

        // An empty result shows the placeholder layout and hides the refresh layout with its list.
        if (userFileList.size < 1) {
            findViewById<ConstraintLayout>(R.id.nullLayout).visibility = View.VISIBLE
            findViewById<SmartRefreshLayout>(R.id.refresh).visibility = View.GONE
        } else {
            findViewById<ConstraintLayout>(R.id.nullLayout).visibility = View.GONE
            findViewById<SmartRefreshLayout>(R.id.refresh).visibility = View.VISIBLE
        }
    }

    companion object {
        fun startActivity(context: Context) {
            val intent = Intent(context, FileActivity::class.java)
            context.startActivity(intent)
        }
    }

    private fun initView() {
        findViewById<ImageView>(R.id.backClick).setOnClickListener { finish() }
        loadDialog = PopUpDialog.btmMatchLog(mContext, R.layout.popup_load, Gravity.CENTER)

        fileAdapter = object : RecyclerAdapter<String>(userFileList) {
            override fun getLayoutIdType(viewType: Int): Int {
                return R.layout.adapter_collect
            }

            override fun bindData(holder: RecyclerViewHolder, item: String, position: Int) {
                // The shown name is the last path segment, so "user/1/a.docx" becomes "a.docx".
                val name = item.split("/")
                holder.setText(R.id.item_name, name[name.size - 1])
                holder.findViewById<LinearLayout>(R.id.edit_click).setOnClickListener {
                    val dialog = PopUpDialog.btmMatchLog(mContext, R.layout.operation_layout, Gravity.BOTTOM)
                    dialog.show()
                    dialog.findViewById<View>(R.id.close_click).setOnClickListener { dialog.dismiss() }
                    dialog.findViewById<View>(R.id.delete_click).setOnClickListener {
                        LogUtils.e(item)
                        // The list is rebuilt only when the delete succeeds; the options sheet
                        // closes either way.
                        if (App.ossClouds.deleteFile(item)) {
                            initData()
                            findViewById<SmartRefreshLayout>(R.id.refresh).autoRefresh()
                        }
                        dialog.dismiss()
                    }
                    dialog.findViewById<View>(R.id.download_click).setOnClickListener {
                        val fileName = item.split("/")
                        loadDialog?.show()
                        Thread(Runnable {
                            // The blocking download runs off the main thread and saves under
                            // `App.url` with the key's last segment as the file name.
                            val download = App.ossClouds.download(item, App.url + "/" + fileName[fileName.size - 1])
                            // Toasts and dialog changes must happen on the UI thread, so the
                            // result is posted back here.
                            runOnUiThread {
                                if (download) {
                                    ToastUtil.showShort(mContext, "已保存至" + App.url)
                                } else {
                                    ToastUtil.showShort(mContext, "下载失败，请稍候再试")
                                }
                                loadDialog?.dismiss()
                            }
                        }).start()
                        // The options sheet closes at once while the loading dialog stays up until
                        // the download finishes.
                        dialog.dismiss()
                    }
                }
            }
        }
        RecyUtils.setRyLayoutManagerVer(findViewById(R.id.recyclerView), mContext)

        findViewById<RecyclerView>(R.id.recyclerView).adapter = fileAdapter
        findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener {
            userFileList.clear()
            initData()
            // `initData` lists the files synchronously, so the spinner can be stopped right after
            // it returns.
            it.finishRefresh()
        }
    }
}
