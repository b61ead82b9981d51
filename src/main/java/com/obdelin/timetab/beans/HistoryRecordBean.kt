package com.obdelin.timetab.beans

/**
 * 描述: 收藏的视频 id
 */
data class HistoryRecordBean(var historyIdList: MutableList<String> = ArrayList())
