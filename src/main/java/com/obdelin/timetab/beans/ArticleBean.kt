package com.obdelin.timetab.beans

/**
 * 描述: 文章
 */
data class ArticleBean(val img:Int,var title:String,var url:String)
