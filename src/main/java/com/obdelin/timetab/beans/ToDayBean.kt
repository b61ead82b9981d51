/*
 * Holds an Int image value and three mutable strings: name, number and id.
 */
package com.obdelin.timetab.beans

data class ToDayBean(val img: Int, var name: String, var number: String, var id: String)
