package com.zalmevia.ketang.ui.mine.achievement

import android.webkit.WebView
import com.zalmevia.ketang.R
import com.zalmevia.ketang.base.BaseVMActivity
import com.zalmevia.ketang.base.BaseViewModel
import com.zalmevia.ketang.common.utils.ConvertH5UrlManager

/** The scores page; OnlineServiceActivity shows another page. */
open class AchievementActivity : BaseVMActivity<BaseViewModel>() {
    override fun viewModelClass() = BaseViewModel::class.java

    override val layoutId = R.layout.activity_web

    open fun pageUrl() = ConvertH5UrlManager.getAchievementUrl(
        intent.extras?.get("categoryId")?.toString(),
        intent.extras?.get("subject")?.toString()
    )

    override fun initView() = findViewById<WebView>(R.id.webView).loadUrl(pageUrl())
}
