/*
 * A feedback screen with one text box. Submitting sends the text through Api.feedback. On success
 * it shows the server's text and closes.
 */
package com.obdelin.timetab.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.obdelin.lib_base.funinterfaces.IBaseRequestImp
import com.obdelin.lib_base.net.BaseBack
import com.obdelin.lib_base.utils.ToastUtil
import com.obdelin.timetab.R
import com.obdelin.timetab.net.Api

/**
 * 描述: 意见反馈
 */
class FeedBackActivity : BaseActivity() {

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, FeedBackActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.act_feedback_layout

    /**
     * Feedback is the only request here, so the screen needs a real Api, unlike screens that
     * return null.
     */
    override fun onApiCreate(): Api = Api(mContext)

    override fun getTitleView(): View? = null

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.backClick).setOnClickListener { finish() }
        findViewById<TextView>(R.id.submitClick).setOnClickListener {
            // The text is not trimmed, so input made only of spaces passes the empty check and is
            // sent.
            val content = findViewById<EditText>(R.id.feedbackEdit).text.toString()
            if (TextUtils.isEmpty(content)) {
                ToastUtil.showShort(mContext, "请输入反馈内容")
                return@setOnClickListener
            }
            // Only onRequestSuccess is given. Api has already shown a toast on failure, and the
            // default onRequestFail does nothing, so the screen and its text stay for another try.
            api.feedback(content, IBaseRequestImp<BaseBack> {
                ToastUtil.showShort(mContext, it.text)
                finish()
            })
        }
    }
}
