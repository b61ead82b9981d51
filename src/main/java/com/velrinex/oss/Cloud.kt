package com.velrinex.oss

/**
 * A cloud store of files by key.
 */
interface Cloud {
    fun obtainList(prefix: String): List<String>

    fun download(key: String, dest: String): Boolean
}
