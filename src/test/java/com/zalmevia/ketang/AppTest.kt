package com.zalmevia.ketang

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.zalmevia.ketang.api.RetrofitClient
import com.zalmevia.ketang.common.utils.SpUtil
import com.zalmevia.ketang.ui.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.StubServer

/** Runs the app against the stand-in server, whose answers come on OkHttp's threads. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val api get() = RetrofitClient.apiService

    @Before
    fun startServer() {
        StubServer.url
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            idle()
            Thread.sleep(10)
        }
    }

    /** Signs in with the code that the stand-in's SMS gateway sent, and stores the token. */
    fun login(mobile: String = "13800000001") = runBlocking {
        api.sendSmsCode(mobile)
        SpUtil.encode("token", api.loginByMobile(StubServer.codes[mobile]!!, mobile).apiData())
    }

    fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T = Robolectric.buildActivity(type, intent).setup().get()

    fun startMain() = start(MainActivity::class.java)

    fun Activity.next(): Intent {
        idle()
        return shadowOf(this).nextStartedActivity
    }

    fun Activity.opened() = next().component!!.className.substringAfterLast(".")

    fun Activity.type(id: Int, text: String) {
        findViewById<TextView>(id).text = text
    }

    fun Activity.click(id: Int) = findViewById<View>(id).performClick()
}
