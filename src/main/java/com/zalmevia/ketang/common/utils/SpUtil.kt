package com.zalmevia.ketang.common.utils

import android.content.Context
import android.content.SharedPreferences
import com.zalmevia.ketang.common.core.MoshiHelper.moshi

/** Key-value store over SharedPreferences; objects are kept as JSON. */
object SpUtil {
    private lateinit var sp: SharedPreferences

    fun init(context: Context) {
        sp = context.getSharedPreferences("ketang", Context.MODE_PRIVATE)
    }

    fun encode(key: String, value: Any) =
        sp.edit().putString(key, value as? String ?: moshi.adapter(value.javaClass).toJson(value)).apply()

    fun decodeString(key: String): String? = sp.getString(key, null)

    fun <T> decodeParcelable(key: String, clazz: Class<T>): T? = decodeString(key)?.let { moshi.adapter(clazz).fromJson(it) }

    fun removeKey(key: String) = sp.edit().remove(key).apply()
}
