package com.zalmevia.ketang.common.utils

import android.net.Uri
import com.zalmevia.ketang.bean.H5Urls

object ConvertH5UrlManager {
    private fun build(page: (H5Urls) -> String, token: String?, vararg params: Pair<String, String?>): String {
        val url = SpUtil.decodeParcelable("h5Urls", H5Urls::class.java)?.let(page).orEmpty()
        val builder = Uri.parse(url).buildUpon().appendQueryParameter("token", token ?: SpUtil.decodeString("h5Token"))
        params.forEach { (key, value) -> value?.let { builder.appendQueryParameter(key, it) } }
        return builder.toString()
    }

    fun getRndPracticeUrl(token: String?, categoryId: String?, subject: String) =
        build(H5Urls::practiceUrl, token, "categoryId" to categoryId, "subject" to subject)

    fun getAchievementUrl(categoryId: String?, subject: String?) =
        build(H5Urls::achievementUrl, null, "categoryId" to categoryId, "subject" to subject)

    fun getOnlineServiceUrl() = build(H5Urls::serviceUrl, null)
}
