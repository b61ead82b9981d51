/*
 * Reads the stored version, pay, command and trial strings through SPUtil and returns false only
 * when the trial flag is "1" and pay status is "0". Command must also be "1" unless the stored
 * version exceeds the installed version code.
 */
package com.obdelin.timetab.utils

import android.content.Context
import com.obdelin.lib_base.utils.SPUtil

object JudgeUtils {
    fun BackgroundUtils(context: Context): Boolean {
        var isNet = true
        val version = SPUtil.getString(context, "version", "version_key")
        val paystatus = SPUtil.getString(context, "pay_status", "pay_status_key")
        val commandtatus = SPUtil.getString(context, "command", "command_key")
        val tryout = SPUtil.getString(context, "tryout", "")
        // The stored version must be numeric text; toInt throws on anything else, including an
        // empty string.
        if (version.toInt() > PackageUtils.getVersionCode(context)) {
            if ("1" == tryout && "0" == paystatus) {
                isNet = false
            }
        } else {
            if ("1" == commandtatus && "1" == tryout && "0" == paystatus) {
                isNet = false
            }
        }
        return isNet
    }
}
