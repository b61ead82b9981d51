/*
 * A video detail parsed from playDetail's data. It holds a list of MaterialsBean episodes, each
 * with a name, a url and a checkPlay flag.
 */
package com.obdelin.timetab.beans

/**
 * 描述: 视频详情与剧集
 */
data class PlayDetailBean(var id: String, var name: String, var info: String, var pic: String, var materials: List<MaterialsBean>) {
    data class MaterialsBean(var name: String, var url: String, var checkPlay: Boolean = false)
}
