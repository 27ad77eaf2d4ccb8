package com.zalmevia.ketang

import android.app.*
import android.content.Intent
import android.graphics.Bitmap
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zalmevia.ketang.bean.Car
import com.zalmevia.ketang.common.utils.SpUtil
import com.zalmevia.ketang.ui.drive.DriveFragment
import com.zalmevia.ketang.ui.drive.news.NewsActivity
import com.zalmevia.ketang.ui.drive.news.detail.ArticleDetailActivity
import com.zalmevia.ketang.ui.face.FaceGuideActivity
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class DriveTest : AppTest() {
    private val main by lazy { startMain() }
    private val drive by lazy { main.supportFragmentManager.findFragmentById(R.id.container) as DriveFragment }
    private val news get() = drive.binding.recyclerView.adapter as BaseQuickAdapter<*, *>

    @Test
    fun showsFirstNewsPageAndBannersWithProgressDialog() {
        waitUntil { news.data.size == 10 && drive.binding.bannerView.realCount == 2 }
        assertFalse((ShadowDialog.getLatestDialog() as ProgressDialog).isShowing)
    }

    @Test
    fun checkMorePagesThroughAllNewsAndOpensAnArticle() {
        drive.binding.tvCheckMore.performClick()
        val list = start(NewsActivity::class.java, main.next())
        val adapter = list.findViewById<RecyclerView>(R.id.recyclerView).adapter as BaseQuickAdapter<*, *>
        waitUntil { adapter.data.size == 10 }
        adapter.loadMoreModule.loadMoreToLoading()
        waitUntil { adapter.data.size == 12 }
        adapter.getOnItemClickListener()!!.onItemClick(adapter, list.window.decorView, 11)
        val detail = start(ArticleDetailActivity::class.java, list.next()).findViewById<TextView>(R.id.tvContent)
        waitUntil { detail.text == "正文12" }
    }

    @Test
    fun pickedCarRetitlesTabAndFiltersNews() {
        login()
        drive.binding.include.titleName.performClick()
        val cars = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.carRecyclerView)
        waitUntil { cars.childCount == 2 }
        cars.getChildAt(1).findViewById<ViewGroup>(R.id.llCars).getChildAt(0).performClick()
        assertEquals("A1", drive.binding.include.titleName.text)
        assertEquals("客运资格证", SpUtil.decodeParcelable("car", Car::class.java)!!.title)
        waitUntil { news.data.size == 1 }
    }

    @Test
    fun practiceNeedsLoginThenFacePhotoThenOpensPage() {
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
        val face = start(FaceGuideActivity::class.java, intent)
        face.click(R.id.btnPhoto)
        val photo = Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
        shadowOf(face).receiveResult(shadowOf(face).nextStartedActivityForResult.intent, Activity.RESULT_OK, photo)
        waitUntil { shadowOf(face.findViewById<WebView>(R.id.webView)).lastLoadedUrl == webUrl }
    }
}
