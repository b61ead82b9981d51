package com.obdelin.timetab.beans

/**
 * 描述: 重命名结果
 */
data class NewNameBean(var status: String)
