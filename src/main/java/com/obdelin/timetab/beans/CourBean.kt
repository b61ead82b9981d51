package com.obdelin.timetab.beans

/**
 * CourseV2 的 JSON (CourseV2.toString 去掉前 8 个字符)，couWeek 周一为 1。
 */
data class CourBean(var couName: String, var couWeek: Int?, var couStartNode: Int?, var id: Long?)
