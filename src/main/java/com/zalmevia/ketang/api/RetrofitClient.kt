/*
 * Builds one shared OkHttp client with a 10-second call timeout and the logging interceptor, wraps
 * it in Retrofit with Moshi JSON conversion, and exposes the generated ApiService.
 */
package com.zalmevia.ketang.api

import com.zalmevia.ketang.common.core.MoshiHelper
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object RetrofitClient {

    private val okHttpClient = OkHttpClient.Builder()
        .callTimeout(10, TimeUnit.SECONDS)
        .addInterceptor(LoggingInterceptor())
        .build()
    private val retrofit = Retrofit.Builder()
        .client(okHttpClient)
        .baseUrl(ApiService.BASE_URL)
        .addConverterFactory(MoshiConverterFactory.create(MoshiHelper.moshi))
        .build()

    /**
     * Created once with the object, so every caller shares this implementation and the same OkHttp
     * client.
     */
    val apiService: ApiService = retrofit.create(ApiService::class.java)
}
