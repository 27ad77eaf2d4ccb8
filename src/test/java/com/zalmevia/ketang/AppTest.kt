package com.zalmevia.ketang

import android.app.*
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.*
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zalmevia.ketang.api.*
import com.zalmevia.ketang.bean.*
import com.zalmevia.ketang.common.utils.SpUtil
import com.zalmevia.ketang.ui.MainActivity
import com.zalmevia.ketang.ui.drive.DriveFragment
import com.zalmevia.ketang.ui.mine.MineFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private val api get() = RetrofitClient.apiService
    private val main by lazy { start(MainActivity::class.java) }
    private val drive by lazy { main.supportFragmentManager.findFragmentById(R.id.container) as DriveFragment }
    private val news get() = drive.binding.recyclerView.adapter as BaseQuickAdapter<*, *>
    private val mine: MineFragment
        get() {
            main.click(R.id.rbMine)
            idle()
            return main.supportFragmentManager.findFragmentById(R.id.container) as MineFragment
        }

    @Before
    fun startServer() {
        StubServer.url
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline)
            idle()
            Thread.sleep(10)
        }
    }

    private fun login(mobile: String = "13800000001") = runBlocking {
        api.sendSmsCode(mobile)
        SpUtil.encode("token", api.loginByMobile(StubServer.codes[mobile]!!, mobile).apiData())
    }

    private fun <T : Activity> start(type: Class<T>, intent: Intent? = null) = Robolectric.buildActivity(type, intent).setup().get()

    private fun start(intent: Intent) = start(Class.forName(intent.component!!.className) as Class<Activity>, intent)

    private fun Activity.next(): Intent {
        idle()
        return shadowOf(this).nextStartedActivity
    }

    private fun Activity.opened() = next().component!!.className.substringAfterLast(".")

    private fun Activity.type(id: Int, text: String) {
        findViewById<TextView>(id).text = text
    }

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    private fun MineFragment.open(position: Int) {
        val adapter = binding.gridRecyclerView.adapter as BaseQuickAdapter<*, *>
        adapter.getOnItemClickListener()!!.onItemClick(adapter, binding.root, position)
    }

    private fun MineFragment.screen(position: Int): Activity {
        open(position)
        return start(main.next())
    }

    private fun confirm() = (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(-1).performClick()

    private fun toast(text: String) = waitUntil { ShadowToast.getTextOfLatestToast() == text }

    private fun refused(call: suspend () -> ApiResult<*>) =
        assertThrows(ApiException::class.java) { runBlocking { call().apiData() } }.message

    @Test
    fun apiDataGivesDataOnlyFor200WithData() {
        assertEquals("x", ApiResult(200, "", null, null, "x").apiData())
        assertEquals("", refused { ApiResult(200, "", null, null, null) })
    }

    @Test
    fun signInByIdCardAndOneKeyWithFormValuesMaskedInTheLog() = runBlocking {
        assertEquals("13800000001", api.loginByIdCard("110101199001011234", "123456").apiData().mobile)
        assertEquals("13800000001", api.oneKeyLogin("ak-zhang").apiData().mobile)
        val log = ShadowLog.getLogsForTag("LogInterceptor").joinToString { it.msg }
        assertTrue(log.contains("{ idCard = ***,password = *** }") && log.contains("ms  返回json：***"))
    }

    @Test
    fun driveShowsNewsAndBannersAndCheckMorePagesThroughAllNews() {
        waitUntil { news.data.size == 6 && drive.binding.bannerView.realCount == 2 }
        drive.binding.tvCheckMore.performClick()
        val list = start(main.next())
        val adapter = list.findViewById<RecyclerView>(R.id.recyclerView).adapter as BaseQuickAdapter<*, *>
        waitUntil { adapter.data.size >= 5 }
        adapter.loadMoreModule.loadMoreToLoading()
        waitUntil { adapter.data.size == 6 }
        adapter.getOnItemClickListener()!!.onItemClick(adapter, list.window.decorView, 5)
        val detail = start(list.next()).findViewById<TextView>(R.id.tvContent)
        waitUntil { detail.text == "正文6" }
    }

    @Test
    fun drivePickedCarRetitlesTabAndFiltersNewsAfterAProgressDialog() {
        login()
        waitUntil { news.data.size == 6 }
        val shown = ShadowDialog.getShownDialogs().size
        drive.binding.include.titleName.performClick()
        val progress = ShadowDialog.getShownDialogs().drop(shown).first { it is ProgressDialog }
        val cars = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.carRecyclerView)
        waitUntil { cars.childCount == 2 && !progress.isShowing }
        cars.getChildAt(1).findViewById<ViewGroup>(R.id.llCars).getChildAt(0).performClick()
        assertEquals("A1", drive.binding.include.titleName.text)
        waitUntil { news.data.size == 1 }
    }

    @Test
    fun drivePracticeNeedsLoginThenFacePhotoThenOpensPage() {
        drive.binding.llRandomPractice.performClick()
        assertEquals("LoginActivity", main.opened())
        login()
        SpUtil.encode("car", Car(2, "B2", 1))
        SpUtil.encode("KM_STATE", "科目四")
        waitUntil { SpUtil.decodeString("h5Urls") != null }
        drive.binding.llSeqPractice.performClick()
        val intent = main.next()
        val webUrl = intent.getStringExtra("webUrl")!!
        assertTrue(webUrl.contains("/h5/practice?token=") && webUrl.endsWith("&categoryId=2&subject=4"))
        val face = start(intent)
        face.click(R.id.btnPhoto)
        val photo = Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
        shadowOf(face).receiveResult(shadowOf(face).nextStartedActivityForResult.intent, Activity.RESULT_OK, photo)
        waitUntil { shadowOf(face.findViewById<WebView>(R.id.webView)).lastLoadedUrl == webUrl }
    }

    @Test
    fun mineLoggedOutEntriesOpenLoginWhichSignsInThenLogoutSignsOut() {
        val tab = mine
        assertEquals(View.GONE, tab.binding.btnLoginOut.visibility)
        tab.binding.ivAuthor.performClick()
        tab.binding.tvSwitchCar.performClick()
        listOf(0, 1).forEach { tab.open(it) }
        assertEquals(List(4) { "LoginActivity" }, List(4) { main.opened() })
        val login = tab.screen(7)
        login.type(R.id.etMobile, "13800000005")
        login.click(R.id.btnSendCode)
        waitUntil { StubServer.codes["13800000005"] != null }
        login.type(R.id.etCode, "000000")
        login.click(R.id.btnLogin)
        toast("验证码错误")
        login.type(R.id.etCode, StubServer.codes["13800000005"]!!)
        login.click(R.id.btnLogin)
        waitUntil { login.isFinishing }
        assertEquals("MainActivity", login.opened())
        main.click(R.id.rbDrive)
        val loggedIn = mine
        assertEquals(View.VISIBLE, loggedIn.binding.btnLoginOut.visibility)
        loggedIn.binding.btnLoginOut.performClick()
        confirm()
        assertEquals("LoginActivity", main.opened())
        assertTrue(main.isFinishing && SpUtil.decodeString("token") == null)
    }

    @Test
    fun mineMenuScreensAndVersionDialogShowWhatTheServerHolds() {
        login("13800000002")
        SpUtil.encode("car", Car(1, "A2", 1))
        SpUtil.encode("KM_STATE", "科目四")
        SpUtil.encode("h5Token", "t")
        val tab = mine
        waitUntil { SpUtil.decodeString("h5Urls") != null }
        tab.binding.tvServiceDesc.performClick()
        assertEquals("ServiceExplainActivity", main.opened())
        val titles = listOf(3, 5).map { tab.screen(it).findViewById<TextView>(R.id.tvTitle) }
        waitUntil { titles.joinToString { it.text } == "免责声明, 关于我们" }
        val pages = listOf(0, 2).map { shadowOf(tab.screen(it).findViewById<WebView>(R.id.webView)).lastLoadedUrl.substringAfter("/h5/") }
        assertEquals(listOf("achievement?token=t&categoryId=1&subject=4", "service?token=t"), pages)
        val help = tab.screen(4).findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { help.childCount == 2 }
        help.getChildAt(1).performClick()
        waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message.contains("如何切换科目？") } == true }
        tab.open(6)
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_version)?.text == "1.0.0" }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ll_update_version).performClick()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun minePasswordChangeNeedsTheOldOneAndCancellationEndsTheAccount() {
        login("13800000002")
        val modify = mine.screen(1)
        modify.type(R.id.etOldPwd, "654321")
        modify.click(R.id.btnConfirm)
        waitUntil { modify.isFinishing }
        val exit = mine.screen(7)
        confirm()
        waitUntil { exit.isFinishing }
        assertEquals("LoginActivity", exit.opened())
        assertEquals("账号或密码错误", refused { api.loginByIdCard("110101199202022345", "") })
    }

    @Test
    fun mineCarWithSubjectsStoresUserInfoThatTheTabShows() {
        login()
        val tab = mine
        val cars = tab.binding.recyclerView
        fun pick(group: Int) {
            tab.binding.tvSwitchCar.performClick()
            waitUntil { cars.childCount == 2 }
            cars.getChildAt(group).findViewById<ViewGroup>(R.id.llCars).getChildAt(0).performClick()
        }
        fun shows(done: Int?) = waitUntil { SpUtil.decodeParcelable("userInfo", UserInfo::class.java)?.stat?.hasBeenDone == done }
        pick(0)
        shows(120)
        tab.binding.rg.findViewById<View>(R.id.rb_ke_4).performClick()
        shows(40)
        pick(1)
        shows(null)
        pick(0)
        assertEquals(R.id.rb_ke_1, tab.binding.rg.checkedRadioButtonId)
        shows(120)
        main.click(R.id.rbDrive)
        val shown = mine.binding
        assertEquals("张三 120 A2", listOf(shown.tvAuthorName, shown.tvFinishedNum, shown.tvCarType).joinToString(" ") { it.text })
    }
}
