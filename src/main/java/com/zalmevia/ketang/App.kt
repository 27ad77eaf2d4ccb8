package com.zalmevia.ketang

import android.app.Application
import com.zalmevia.ketang.common.utils.SpUtil

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        SpUtil.init(this)
    }
}
