// Stand-in for the school's API server (every ApiService endpoint, okhttp's mockwebserver, state from
// stubs/data.json), its SMS gateway (prints each code) and face comparison (a readable image passes).
// StartApp below is the launcher.
package stubs

import android.os.Looper
import android.view.*
import android.widget.TextView
import com.squareup.moshi.Moshi
import com.zalmevia.ketang.ui.MainActivity
import java.io.File
import java.net.InetAddress
import java.net.URLDecoder
import java.util.UUID
import javax.imageio.ImageIO
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartReader
import okhttp3.mockwebserver.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*

typealias Json = MutableMap<String, Any?>

object StubServer {
    private val json = Moshi.Builder().build().adapter(Any::class.java).serializeNulls()
    private val data = json.fromJson(File("stubs/data.json").readText()) as Json
    private val users = data["users"] as MutableList<Json>
    private val tokens = mutableMapOf<String, Json>()
    private val server = MockWebServer()
    val codes = mutableMapOf<String, String>()

    /** Starts the server once; the system property ketang.baseUrl points the app at it. */
    val url: String by lazy {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = answer(request)
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        server.url("/api/").toString().also { System.setProperty("ketang.baseUrl", it) }
    }

    private fun list(key: String) = data[key] as List<Json>

    @Synchronized
    private fun answer(request: RecordedRequest): MockResponse {
        val url = request.requestUrl!!
        val route = url.pathSegments
        val type = request.getHeader("Content-Type").orEmpty()
        val form = if (type.startsWith("application/x-www")) request.body.readUtf8().split("&")
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") } else mapOf()
        fun me() = tokens[request.getHeader("Authorization")!!.removePrefix("Bearer ")] ?: error("请先登录")
        val result: Json = mutableMapOf("code" to 200, "msg" to "ok")
        fun signIn(user: Json?): String {
            val token = UUID.randomUUID().toString()
            tokens[token] = user ?: error("账号或密码错误")
            result["toH5_token"] = "h5-" + UUID.randomUUID()
            return token
        }
        fun dto(user: Json?) = mapOf("token" to signIn(user), "mobile" to user!!["mobile"])
        val mobile = form["mobile"].orEmpty()
        try {
            result["data"] = when (route.drop(1).joinToString("/")) {
                "login/sendSmsCode" -> {
                    if (!mobile.matches(Regex("1\\d{10}"))) error("手机号格式错误")
                    codes[mobile] = (100000..999999).random().toString()
                    println("[SMS stand-in] $mobile: ${codes[mobile]}")
                    mapOf("mobile" to mobile)
                }
                "login/byMobile" -> {
                    if (codes[mobile] != form["code"]) error("验证码错误")
                    codes.remove(mobile)
                    signIn(users.find { it["mobile"] == mobile } ?: mutableMapOf<String, Any?>("mobile" to mobile).also(users::add))
                }
                "login/oneClick" -> dto(users.find { it["accessToken"] == form["accessToken"] })
                "login/byIdCard" -> dto(users.find { it["idCard"] == form["idCard"] && it["password"] == form["password"] })
                "user/changePassword" -> {
                    if (me()["password"] != form["oldPassword"]) error("原密码错误")
                    me().put("password", form["newPassword"])
                }
                "user/logoff" -> users.remove(me()) && tokens.values.removeAll { it !in users }
                "user/compareFace" -> {
                    me()
                    val part = MultipartReader(request.body, type.toMediaType().parameter("boundary")!!).nextPart()!!
                    ImageIO.read(part.body.inputStream()) != null || error("人脸比对失败")
                }
                "user/APP02/getInfo" -> mapOf(
                    "username" to (me()["username"] ?: me()["mobile"]), "headPortrait" to me()["headPortrait"],
                    "stat" to ((me()["stats"] as Json?)?.get("${url.queryParameter("categoryId")}-${url.queryParameter("kemu")}") ?: mapOf<String, Int>())
                )
                "slide/APP02" -> data["banners"]
                "app/APP02/getAppInfo" -> data["appInfo"]
                "app/APP02/getH5Urls" -> (data["h5Urls"] as Json).mapValues { server.url("/${it.value}").toString() }
                "category/APP02/getMenu" -> data["menu"]
                "faq/APP02" -> list("faq").map { it - "questions" }
                else -> if (route[1] == "faq") {
                    list("faq").find { it["id"] == route[3].toDouble() }!!["questions"]
                } else {
                    val articles = list("articles").filter { it["categoryId"] == route[3] }
                    if (route.size == 5) articles.find { it["id"] == route[4] } ?: error("文章不存在") else {
                        val tags = url.queryParameter("tags").orEmpty()
                        val size = url.queryParameter("pageSize")!!.toInt()
                        articles.filter { tags.isEmpty() || tags in it["tags"].toString().split(",") }
                            .drop(url.queryParameter("pageNum")!!.toInt() * size).take(size)
                    }
                }
            }
        } catch (e: IllegalStateException) {
            result.putAll(mapOf("code" to 400, "msg" to e.message, "data" to null))
        }
        return MockResponse().setBody(json.toJson(result))
    }
}

/** The launcher: prints what MainActivity's first screen shows. */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        println("Stand-in API server: ${StubServer.url}")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        repeat(100) {
            Shadows.shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        show(main.window.decorView)
    }

    private fun show(view: View) {
        if (view is TextView && view.isShown) println(view.text)
        if (view is com.youth.banner.Banner<*, *>) println("banners: ${view.realCount}")
        if (view is ViewGroup) for (i in 0 until view.childCount) show(view.getChildAt(i))
    }
}
