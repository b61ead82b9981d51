package com.obdelin.timetab.beans

/**
 * 描述: 启动开关，版本状态与指令状态
 */
data class SwitchBean(var version_status: String, var mi_status: String)
