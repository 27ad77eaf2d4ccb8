/*
 * Adds a bearer token to every outgoing request and logs the URL, POST form field names, elapsed
 * time and response body through Android Log.
 */
package com.zalmevia.ketang.api

import android.util.Log
import com.zalmevia.ketang.common.utils.SpUtil
import java.io.IOException
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Response

class LoggingInterceptor : Interceptor {

    private val tag = "LogInterceptor"


    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        // The token is reread from SpUtil on each request, so a newly saved token applies to the
        // next call.
        builder.addHeader("Authorization", "Bearer " + SpUtil.decodeString("token"))
        val startTime = System.nanoTime()

        val response = chain.proceed(builder.build())

        val endTime = System.nanoTime()
        Log.i(tag, "\n")
        Log.i(tag, "| Request " + builder.build().url)
        if ("POST" == builder.build().method) {    //打印请求参数
            val sb = StringBuilder()
            val body = builder.build().body
            if (body is FormBody) {
                for (i in 0 until body.size) {
                    // 参数值可能含密码等敏感信息，不输出
                    sb.append(body.name(i) + " = ***,")
                }
                // Drops the trailing comma, e.g. "code = ***,mobile = ***," becomes "code =
                // ***,mobile = ***".
                sb.delete(sb.length - 1, sb.length)
                Log.i(tag, "| RequestParams:{ $sb }")
            }
        }

        // peekBody copies up to 1 MiB without consuming the stream, so the Moshi converter can
        // still read the full body afterwards.
        val responseBody = response.peekBody(1024 * 1024)
        // Elapsed nanoseconds divided by 1e6 give milliseconds, e.g. 12345678 ns prints 12.35;
        // bodies from paths containing login print as ***.
        Log.i(tag, "| Response:" + response.request.url + " 耗时:" + String.format("%.2f", (endTime - startTime) / 1e6) + "ms  返回json：" + (if ("login" in response.request.url.encodedPath) "***" else responseBody.string()))
        return response
    }

}
