package com.obdelin.timetab.beans

/**
 * 描述: 收藏的文章
 */
data class CollectArticleBean(val img:Int,var title:String,var content:String)
