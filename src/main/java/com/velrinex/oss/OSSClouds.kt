/*
 * Wraps an Alibaba Cloud OSS client bound to one bucket so callers can list, download, read,
 * presign, delete and upload objects. The client holds no keys. Before a request is sent, its
 * string to sign is posted to a backend endpoint, and the reply is used as the signature, so each
 * OSS call first makes a blocking HTTP round trip. All methods are synchronous and share the one
 * client.
 */
package com.velrinex.oss

import android.content.Context
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest
import com.alibaba.sdk.android.oss.model.GetObjectRequest
import com.alibaba.sdk.android.oss.model.GetObjectResult
import com.alibaba.sdk.android.oss.model.ListObjectsRequest
import com.alibaba.sdk.android.oss.model.OSSRequest
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.google.gson.Gson
import com.obdelin.lib_base.net.BaseBack
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream

class OSSClouds(context: Context) : Cloud {

    /** The backend signs each request with the bucket's key pair, which the app never holds. */
    private val signUrl = System.getProperty("timetab.api", "https://api.example") + "/api/ossSign"

    /**
     * Every request built below targets this bucket.
     */
    private val bucketName = "office-buck"

    /** https://oss-cn-hangzhou.aliyuncs.com, unless the setting "timetab.oss" names another */
    val endPoint: String = System.getProperty("timetab.oss", "https://oss-cn-hangzhou.aliyuncs.com")

    private val client = OSSClient(context, endPoint, object : OSSCustomSignerCredentialProvider() {
        // Each request's string to sign goes to the backend, which answers "OSS <key id>:<signature>".
        override fun signContent(content: String): String {
            val request = Request.Builder().url(signUrl).post(FormBody.Builder().add("content", content).build()).build()
            // The reply body is parsed as BaseBack, and its data field becomes the signature. A
            // missing body throws here.
            return Gson().fromJson(OkHttpClient().newCall(request).execute().body!!.string(), BaseBack::class.java).data
        }
    })

    /**
     * Collects every key under the prefix across all result pages, not just the first page.
     */
    override fun obtainList(prefix: String): List<String> {
        val request = ListObjectsRequest(bucketName)
        request.prefix = prefix
        val keys = ArrayList<String>()
        do {
            val result = client.listObjects(request)
            keys += result.objectSummaries.map { it.key }
            // nextMarker tells the next call where to resume. The loop ends once a page reports it
            // is not truncated.
            request.marker = result.nextMarker
        } while (result.isTruncated)
        return keys
    }

    override fun download(key: String, dest: String): Boolean {
        val get = GetObjectRequest(bucketName, key)
        get.setCRC64(OSSRequest.CRC64Config.NULL)
        val res = client.getObject(get)
        val file = File(dest)
        // Deleting and recreating the file guarantees the copy starts into an empty file rather
        // than overwriting part of an old one.
        if (file.isFile) {
            file.delete()
            file.createNewFile()
        } else {
            file.createNewFile()
        }
        val content = res.objectContent
        val fos = FileOutputStream(file)
        // Only the copy is inside runCatching. A failing getObject or createNewFile throws instead
        // of returning false.
        return kotlin.runCatching {
            // The nested use blocks close both streams even when the copy fails.
            content.use { fos.use { content.copyTo(fos) } }
        }.isSuccess
    }

    @Throws(ClientException::class, ServiceException::class)
    fun obtainOSSResult(key: String): GetObjectResult {
        val get = GetObjectRequest(bucketName, key)
        get.setCRC64(OSSRequest.CRC64Config.NULL)
        return client.getObject(get)
    }

    @Throws(ClientException::class)
    fun obtainTemporary(key: String): String {
        // 30 * 60 = 1800 seconds, so the URL stays valid for half an hour.
        return client.presignConstrainedObjectURL(bucketName, key, 30 * 60L)
    }

    fun deleteFile(file: String): Boolean {
        val del = DeleteObjectRequest(bucketName, file)
        // OSS answers a successful delete with 204 No Content. Any other status yields false.
        return client.deleteObject(del).statusCode == 204
    }

    @Throws(ClientException::class, ServiceException::class)
    fun upLoading(name: String, bytes: ByteArray): Boolean {
        val put = PutObjectRequest(bucketName, name, bytes)
        // Only a 200 response counts as success.
        return client.putObject(put).statusCode == 200
    }


}
