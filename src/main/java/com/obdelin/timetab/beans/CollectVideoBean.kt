package com.obdelin.timetab.beans

/**
 * 描述: 收藏的视频
 */
data class CollectVideoBean(val img:Int,var title:String,var content:String)
