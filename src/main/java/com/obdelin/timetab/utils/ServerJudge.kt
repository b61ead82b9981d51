/*
 * Saves command, pay-status and version values through SPUtil under the file and key names that
 * JudgeUtils reads, and reads the command and pay values back. The getters treat an empty stored
 * string as "0" and keep the last value read in private fields. The setters write only to storage,
 * so those fields change only when a getter runs.
 */
package com.obdelin.timetab.utils

import android.content.Context
import android.text.TextUtils
import com.obdelin.lib_base.utils.SPUtil

object ServerJudge {
    private var appVersion = 0

    private var comStatus = "0"
    fun setComStatus(context:  Context?, comData: String?) {
        SPUtil.save(context, "command", "command_key", comData)
    }


    private var payStatus = "0"
    fun setPayStstua(context:  Context?, payData: String?) {
        SPUtil.save(context, "pay_status", "pay_status_key", payData)
    }

    fun setVersion(context:  Context?,  versionCode: Int?) {
        SPUtil.save(context, "version", "version_key", versionCode)
    }

    /**
     * When the stored string is empty, this returns "0".
     */
    fun getComStatus(context:  Context?): String{
        comStatus = SPUtil.getString(context, "command", "command_key")
        if (TextUtils.isEmpty(comStatus)) {
            comStatus="0"
        }
        return comStatus
    }

    fun getPayStatus(context:  Context?): String{
        payStatus = SPUtil.getString(context, "pay_status", "pay_status_key")
        if (TextUtils.isEmpty(payStatus)) {
            payStatus="0"
        }
        return payStatus
    }

    fun getVersion(context:  Context?):String{
        appVersion = SPUtil.getInt(context, "version", "version_key", 0)
        return comStatus
    }



}
