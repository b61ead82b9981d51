/*
 * A sign-in screen. It checks that phone and password are both filled, then calls Api.login. The
 * token returned in the answer's data is saved to the preferences file apptoken under
 * apptoken_key, and the screen closes. On failure, Api shows the message and the screen stays
 * open.
 */
package com.obdelin.timetab.activitys.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.obdelin.lib_base.funinterfaces.IBaseRequestImp
import com.obdelin.lib_base.utils.SPUtil
import com.obdelin.lib_base.utils.ToastUtil
import com.obdelin.timetab.R
import com.obdelin.timetab.activitys.BaseActivity
import com.obdelin.timetab.net.Api

/**
 * 描述: 登录，成功后保存 apptoken
 */
class LoginActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, LoginActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.act_login_layout

    override fun onApiCreate(): Api = Api(mContext)

    override fun getTitleView(): View? = null

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.backClick).setOnClickListener { finish() }
        findViewById<TextView>(R.id.loginClick).setOnClickListener {
            // Neither value is trimmed, so whitespace-only input passes the check below and is
            // sent to the server.
            val phone = findViewById<EditText>(R.id.phoneEdit).text.toString()
            val password = findViewById<EditText>(R.id.passwordEdit).text.toString()
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
                ToastUtil.showShort(mContext, "请输入手机号和密码")
                return@setOnClickListener
            }
            // login asks Api for String, so "it" is the envelope's data text passed on unparsed.
            api.login(phone, password, IBaseRequestImp<String> {
                // SPUtil.save stores the value as a string, and a null token becomes "".
                SPUtil.save(mContext, "apptoken", "apptoken_key", it)
                ToastUtil.showShort(mContext, "登录成功")
                finish()
            })
        }
    }
}
