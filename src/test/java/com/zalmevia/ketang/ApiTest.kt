package com.zalmevia.ketang

import com.zalmevia.ketang.api.ApiException
import com.zalmevia.ketang.api.ApiResult
import com.zalmevia.ketang.common.utils.SpUtil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.shadows.ShadowLog

class ApiTest : AppTest() {
    private fun refused(call: suspend () -> ApiResult<*>) =
        assertThrows(ApiException::class.java) { runBlocking { call().apiData() } }.message

    @Test
    fun apiDataGivesDataOnlyFor200WithData() {
        assertEquals("x", ApiResult(200, "", null, null, "x").apiData())
        assertEquals("bad", refused { ApiResult(500, "bad", null, null, "x") })
        assertEquals("", refused { ApiResult(200, "", null, null, null) })
    }

    @Test
    fun interceptorSendsTokenAndLogsMaskedForm() = runBlocking {
        login()
        assertEquals("张三", api.getUserInfo(1, 1).apiData().username)
        SpUtil.removeKey("token")
        assertEquals("请先登录", refused { api.getUserInfo(1, 1) })
        val log = ShadowLog.getLogsForTag("LogInterceptor").joinToString { it.msg }
        assertTrue(log.contains("RequestParams:{ mobile = *** }") && log.contains("返回json：{\"code\":401"))
    }

    @Test
    fun signInByIdCardAndOneKey() = runBlocking {
        assertEquals("13800000001", api.loginByIdCard("110101199001011234", "123456").apiData().mobile)
        assertEquals("账号或密码错误", refused { api.loginByIdCard("110101199001011234", "x") })
        assertEquals("13800000001", api.oneKeyLogin("ak-zhang").apiData().mobile)
    }

    @Test
    fun articlesArePagedAndFilteredByTag() = runBlocking {
        assertEquals(listOf("n11", "n12"), api.getArticleList(4, 1, 10, "").apiData().map { it.id })
        assertEquals(listOf("n12"), api.getArticleList(4, 0, 10, "A1").apiData().map { it.id })
    }
}
