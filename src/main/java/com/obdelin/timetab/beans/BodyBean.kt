/*
 * Holds a server reply's code, message, redirect URL, status and user id.
 */
package com.obdelin.timetab.beans

data class BodyBean(
    var code: Int,
    var msg: String,
    var redirect_url: String,
    var status: String,
    var user_id: String
)
