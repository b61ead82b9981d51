package com.obdelin.timetab.beans

/**
 * 倒计时 -- content 内容, duetime 为 "yyyy-MM-dd"。
 */
data class DueTimeBean(var content: String, var duetime: String)
