package com.zalmevia.ketang

import android.app.*
import android.view.*
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zalmevia.ketang.bean.*
import com.zalmevia.ketang.common.utils.SpUtil
import com.zalmevia.ketang.ui.login.LoginActivity
import com.zalmevia.ketang.ui.mine.MineFragment
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import stubs.StubServer

/** The 我的 tab and the screens that it opens. */
class MineTest : AppTest() {
    private val main by lazy { startMain() }
    private val mine: MineFragment
        get() {
            main.click(R.id.rbMine)
            idle()
            return main.supportFragmentManager.findFragmentById(R.id.container) as MineFragment
        }

    private fun MineFragment.open(position: Int) {
        val adapter = binding.gridRecyclerView.adapter as BaseQuickAdapter<*, *>
        adapter.getOnItemClickListener()!!.onItemClick(adapter, binding.root, position)
    }

    @Suppress("UNCHECKED_CAST")
    private fun MineFragment.screen(position: Int): Activity {
        open(position)
        val intent = main.next()
        return start(Class.forName(intent.component!!.className) as Class<Activity>, intent)
    }

    private fun confirm() = (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(-1).performClick()

    private fun toast(text: String) = waitUntil { ShadowToast.getTextOfLatestToast() == text }

    @Test
    fun loggedOutEntriesOpenLoginWhichSignsInWithSmsCode() {
        val tab = mine
        assertEquals(View.GONE, tab.binding.btnLoginOut.visibility)
        tab.binding.ivAuthor.performClick()
        tab.binding.tvSwitchCar.performClick()
        listOf(0, 1).forEach { tab.open(it) }
        assertEquals(List(4) { "LoginActivity" }, List(4) { main.opened() })
        val login = tab.screen(7) as LoginActivity
        login.type(R.id.etMobile, "13800000005")
        login.click(R.id.btnSendCode)
        toast("验证码已发送")
        login.type(R.id.etCode, "000000")
        login.click(R.id.btnLogin)
        toast("验证码错误")
        login.type(R.id.etCode, StubServer.codes["13800000005"]!!)
        login.click(R.id.btnLogin)
        waitUntil { login.isFinishing }
        assertEquals("MainActivity", login.opened())
        main.click(R.id.rbDrive)
        assertEquals(View.VISIBLE, mine.binding.btnLoginOut.visibility)
    }

    @Test
    fun menuScreensShowWhatTheServerHolds() {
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
        waitUntil { shadowOf(ShadowAlertDialog.getLatestAlertDialog())?.message?.contains("如何切换科目？") == true }
    }

    @Test
    fun passwordChangeNeedsTheOldOneAndCancellationEndsTheAccount() {
        login("13800000066")
        val modify = mine.screen(1)
        modify.type(R.id.etOldPwd, "")
        modify.click(R.id.btnConfirm)
        toast("原密码错误")
        login("13800000002")
        modify.type(R.id.etOldPwd, "654321")
        modify.type(R.id.etNewPwd, "1")
        modify.click(R.id.btnConfirm)
        waitUntil { modify.isFinishing }
        val exit = mine.screen(7)
        confirm()
        waitUntil { exit.isFinishing }
        assertEquals("LoginActivity", exit.opened())
        assertEquals("账号或密码错误", runCatching { kotlinx.coroutines.runBlocking { api.loginByIdCard("110101199202022345", "1").apiData() } }.exceptionOrNull()?.message)
    }

    @Test
    fun carWithSubjectsStoresUserInfoThatTheTabShows() {
        login()
        val tab = mine
        tab.binding.tvSwitchCar.performClick()
        waitUntil { tab.binding.recyclerView.childCount == 2 }
        tab.binding.recyclerView.getChildAt(0).findViewById<ViewGroup>(R.id.llCars).getChildAt(0).performClick()
        assertEquals(View.VISIBLE, tab.binding.rg.visibility)
        waitUntil { SpUtil.decodeString("userInfo")?.contains("120") == true }
        tab.binding.rg.findViewById<View>(R.id.rb_ke_4).performClick()
        waitUntil { SpUtil.decodeParcelable("userInfo", UserInfo::class.java)!!.stat == UserInfo.Stat(40, 0, 1) }
        main.click(R.id.rbDrive)
        val shown = mine.binding
        assertEquals("张三 40 A2", listOf(shown.tvAuthorName, shown.tvFinishedNum, shown.tvCarType).joinToString(" ") { it.text })
    }

    @Test
    fun versionDialogShowsAppInfoAndCloses() {
        mine.open(6)
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_version)?.text == "1.0.0" }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ll_update_version).performClick()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun logoutAsksThenOpensLoginAndFinishesMain() {
        login()
        mine.binding.btnLoginOut.performClick()
        confirm()
        assertEquals("LoginActivity", main.opened())
        assertTrue(main.isFinishing && SpUtil.decodeString("token") == null)
    }
}
