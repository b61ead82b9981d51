/*
 * Shows a web page in a com.tencent.smtt WebView and lets the user rename a file on a server. The
 * companion startActivity packs the URL, TITLE and SUFFIX extras that initView later reads.
 * onBaseCreate calls initView, which builds the two dialogs and configures the WebView, and then
 * initClick, which wires the buttons to those dialogs. Confirming the rename dialog calls
 * renameFile, which posts the new name with OkHttp. On a "success" status the activity closes; any
 * failure goes through renameFailed.
 */
package com.obdelin.timetab.activitys

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.apkfuns.logutils.LogUtils
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.obdelin.lib_base.utils.ToastUtil
import com.obdelin.timetab.R
import com.obdelin.timetab.beans.NewNameBean
import com.obdelin.timetab.net.Api
import com.obdelin.timetab.utils.MathUtils
import com.obdelin.timetab.utils.dialog.PopUpDialog
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.io.IOException

/**
 * 描述: 内置浏览器
 */
class WebActivity : BaseActivity() {

    companion object {

        /**
         * Callers must pass all three strings, because initView and renameFile read them back
         * under these exact keys.
         */
        fun startActivity(context: Context, url: String, title: String,suffix:String) {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("URL", url)
            intent.putExtra("TITLE", title)
            intent.putExtra("SUFFIX",suffix)
            context.startActivity(intent)
        }
    }

    override fun onApiCreate(): Api = Api(mContext)

    override fun getLayoutId(): Int = R.layout.act_webview_layout

    override fun getTitleView(): View? = null

    /**
     * initView has to run before initClick, because the derive button's listener only shows the
     * dialog that initView creates.
     */
    override fun onBaseCreate(savedInstanceState: Bundle?) {

        ImmersionBar.with(this).init()

        initView()

        initClick()

    }

    /**
     * The loading spinner, shown while the rename request is pending and dismissed on every
     * outcome.
     */
    private var loadDialog: Dialog? = null
    /**
     * The rename prompt; its yes and no buttons are wired once in initView and it is reused on
     * each click.
     */
    private var dialog: Dialog? = null
    private fun initView() {

        loadDialog = PopUpDialog.btmMatchLog(mContext, R.layout.popup_load, Gravity.CENTER)
        //创建提示对话框
        dialog = PopUpDialog.btmWrapLog(mContext, R.layout.hint_layout, Gravity.CENTER)
        // The field is looked up once, so every later click of yes reads the current text of the
        // same EditText.
        val dialogMessage =dialog?. findViewById<EditText>(R.id.dialogMessage)
        dialog?.findViewById<TextView>(R.id.yes)
            ?.setOnClickListener {
                var message=dialogMessage?.text.toString()
                // An empty field shows a toast and leaves the prompt open, so no request is sent.
                if (TextUtils.isEmpty(message)){
                    ToastUtil.showShort(mContext,"请输入文件名")
                    return@setOnClickListener
                }
                dialog?.dismiss()
                loadDialog?.show()
                renameFile(message)
            }
        dialog?.findViewById<TextView>(R.id.no)
            ?.setOnClickListener {
                dialog?.dismiss()
            }

        // The extras can be null when the activity is started without startActivity; a null title
        // just leaves the title view empty.
        val h5Url = intent.getStringExtra("URL")
        val pageTitle = intent.getStringExtra("TITLE")
        // The derive button is hidden only when the title equals this exact literal, so that page
        // has no rename entry point.
        if (pageTitle?.equals("彩虹屁生成器")==true){
            findViewById<TextView>(R.id.deriveClick).visibility= View.GONE
        }
        findViewById<TextView>(R.id.titleTv).text = pageTitle

        //窗口使用透明格式
        window.setFormat(PixelFormat.TRANSLUCENT)

        findViewById<WebView>(R.id.webView).view.overScrollMode = View.OVER_SCROLL_ALWAYS

        //webView
        findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                webView: WebView,
                url: String
            ): Boolean {
                if (isFileUrl(url) && !isFileUrl(webView.url)) {
                    return true
                }
                // Every other link loads in this same WebView, and returning true stops the system
                // from handling it.
                webView.loadUrl(url)
                return true
            }
        }

        //WebView设置
        val settings = findViewById<WebView>(R.id.webView).settings
        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        settings.javaScriptEnabled = true
        //是否允许通过JS打开窗口
        settings.javaScriptCanOpenWindowsAutomatically = true
        //设置允许访问文件数据
        settings.allowFileAccess = true
        // These two calls keep file: pages from reading other files or other origins, even though
        // allowFileAccess is on.
        settings.setAllowFileAccessFromFileURLs(false)
        settings.setAllowUniversalAccessFromFileURLs(false)
        //设置是否支持缩放
        settings.setSupportZoom(true)
        //设置是否使用内置缩放机制
        settings.builtInZoomControls = false
        //支持viewport
        settings.useWideViewPort = true
        //使用多窗口
        settings.setSupportMultipleWindows(true)
        //开启H5（APPCache）缓存功能
        settings.setAppCacheEnabled(true)
        //启用地理定位
        settings.setGeolocationEnabled(true)
        //开启DOM storage
        settings.domStorageEnabled = true

        //缓存大小设置
        settings.setAppCacheMaxSize(java.lang.Long.MAX_VALUE)
        //不使用缓存，只从网络获取数据
        settings.cacheMode = WebSettings.LOAD_NO_CACHE

        findViewById<WebView>(R.id.webView).loadUrl(h5Url)
    }

    /**
     * A null URL counts as not a file URL; leading spaces and the letter case of the scheme are
     * ignored.
     */
    private fun isFileUrl(url: String?): Boolean {
        return url?.trim()?.startsWith("file:", ignoreCase = true) == true
    }

    private fun initClick() {
        findViewById<ImageView>(R.id.backClick).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.deriveClick).setOnClickListener {
            dialog?.show()
        }
    }


    /**
     * The new name is sent as the new_name form field, together with the MathUtils.getBlueId value
     * as _w_userid.
     */
    private fun renameFile(msg:String) {
        loadDialog?.show()
        var suffix=  intent.getStringExtra("SUFFIX").toString()
        // A new client is built on each call, and enqueue returns at once, so the result arrives
        // on an OkHttp callback.
        val client = OkHttpClient()
        val body: RequestBody = FormBody.Builder()
            .add("new_name",msg)
            .add("_w_userid",MathUtils.getBlueId(mContext))
            .build()
        val request: Request = Request.Builder()
            .post(body)
            .url(System.getProperty("timetab.files", "https://files.example") + "/wps/v1/3rd/file/file_rename")
            .build()
        val call = client.newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                LogUtils.e("请求失败....+ e===" + e.message)
                renameFailed()
            }

            // The body is read here as a single string before it is parsed.
            override fun onResponse(call: Call, response: Response) {
                assert(response.body != null)
                val result = response.body?.string()
                LogUtils.e("request=======$result")
                // A missing, empty or unreadable body gives no bean and counts as a failure.
                val newNameBean: NewNameBean? = kotlin.runCatching { Gson().fromJson(result, NewNameBean::class.java) }.getOrNull()
                // Any status other than "success" closes the loading dialog and keeps the screen
                // open.
                if ("success" == newNameBean?.status) {
                    loadDialog?.dismiss()
                    finish()
                } else {
                    renameFailed()
                }

            }
        })

    }

    /**
     * runOnUiThread moves the dialog dismissal and the toast onto the main thread, because both
     * callers run on OkHttp's callback thread.
     */
    private fun renameFailed() = runOnUiThread {
        loadDialog?.dismiss()
        ToastUtil.showShort(mContext, "重命名失败，请稍后再试")
    }
}
