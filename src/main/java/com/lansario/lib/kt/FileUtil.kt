/*
 * Downloads a URL on an IO-dispatched coroutine into a temp file in the app's files directory,
 * then puts it in place of the cache file. The call returns at once, and any exception goes to an
 * empty handler, so the caller gets neither a result nor an error.
 */
package com.lansario.lib.kt

import android.content.Context
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 下载文件，先写入临时文件，完成后替换缓存文件
 */
fun downloadFile(context: Context, fileName: String, url: String, cacheFile: File) {
    val launch = GlobalScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, _ -> }) {
        val dir = context.filesDir.absolutePath
        val tempFile = File("$dir/temp_$fileName")
        val httpURLConnection = URL(url).openConnection()
        httpURLConnection.connectTimeout = 10000
        httpURLConnection.readTimeout = 10000
        val inpu = httpURLConnection.getInputStream()
        if (tempFile.exists()) {
            tempFile.delete()
        }
        val outputStream = FileOutputStream(tempFile)
        val buffer = ByteArray(4096)
        while (true) {
            val length = inpu.read(buffer)
            if (length > 0) {
                outputStream.write(buffer, 0, length)
            } else {
                break
            }
        }
        outputStream.close()
        inpu.close()
        if(cacheFile.exists()){
            cacheFile.delete()
        }
        // The cache file is replaced only after the whole body has been read, so a failed transfer
        // leaves the previous cache file untouched.
        tempFile.renameTo(cacheFile)
    }
}
