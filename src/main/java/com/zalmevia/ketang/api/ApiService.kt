/*
 * Declares the backend's HTTP endpoints as Retrofit suspend functions, so each must be called from
 * a coroutine, and every one returns the ApiResult envelope that callers unwrap with apiData().
 * RetrofitClient builds the single implementation and resolves each relative path against
 * BASE_URL. Its LoggingInterceptor attaches the Authorization header, so no method here takes a
 * token. Methods marked @FormUrlEncoded send their @Field values as a form body, which the
 * interceptor logs by field name only. compareFace instead uploads one multipart part.
 * Placeholders such as {categoryId} are filled from @Path arguments, and @Query arguments become
 * URL query parameters.
 */
package com.zalmevia.ketang.api

import com.zalmevia.ketang.bean.AppInfo
import com.zalmevia.ketang.bean.Article
import com.zalmevia.ketang.bean.ArticleContent
import com.zalmevia.ketang.bean.Banner
import com.zalmevia.ketang.bean.Cars
import com.zalmevia.ketang.bean.ChildQues
import com.zalmevia.ketang.bean.Desc
import com.zalmevia.ketang.bean.H5Urls
import com.zalmevia.ketang.bean.OneKeyLoginDto
import com.zalmevia.ketang.bean.QuestionType
import com.zalmevia.ketang.bean.SmsCode
import com.zalmevia.ketang.bean.UserInfo
import okhttp3.MultipartBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiService {

    /**
     * 发送验证码
     */
    @FormUrlEncoded
    @POST("login/sendSmsCode")
    suspend fun sendSmsCode(
        @Field("mobile") mobile: String
    ): ApiResult<SmsCode>


    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("login/byMobile")
    suspend fun loginByMobile(
        @Field("code") code: String, @Field("mobile") mobile: String
    ): ApiResult<String>

    /**
     * 一键登录
     */
    @FormUrlEncoded
    @POST("login/oneClick")
    suspend fun oneKeyLogin(
        @Field("accessToken") accessToken: String
    ): ApiResult<OneKeyLoginDto>

    /**
     * 修改密码
     */
    @FormUrlEncoded
    @POST("user/changePassword")
    suspend fun modifyPwd(
        @Field("newPassword") newPassword: String, @Field("oldPassword") oldPassword: String
    ): ApiResult<Any>

    /**
     * Posts the ID card number and password as form fields and returns the same OneKeyLoginDto
     * shape as oneKeyLogin; its path contains login, so the interceptor masks the response body in
     * logs.
     */
    @FormUrlEncoded
    @POST("login/byIdCard")
    suspend fun loginByIdCard(
        @Field("idCard") idCard: String, @Field("password") password: String
    ): ApiResult<OneKeyLoginDto>

    /**
     * 注销
     */
    @POST("user/logoff")
    suspend fun logoff(
    ): ApiResult<Any>


    /**
     * 人脸识别
     */
    @Multipart
    @POST("user/compareFace")
    suspend fun compareFace(@Part part: MultipartBody.Part): ApiResult<Any>


    /**
     * 文章列表
     */
    @GET("article/APP02/{categoryId}")
    suspend fun getArticleList(
        @Path("categoryId") categoryId: Int,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
        @Query("tags") tags: String
    ): ApiResult<List<Article>>


    /**
     * 文章详情
     */
    @GET("article/APP02/{categoryId}/{articleId}")
    suspend fun getArticleDetail(
        @Path("categoryId") categoryId: Int,
        @Path("articleId") articleId: String
    ): ApiResult<ArticleContent>


    /**
     * BASE_URL is evaluated once when the companion is initialized, and RetrofitClient reads it
     * while building its Retrofit instance, so the system property must be set before
     * RetrofitClient is first used.
     */
    companion object {
        // Retrofit requires the trailing slash. Endpoint paths are relative with no leading slash,
        // so they resolve under /api/; a leading slash would drop the api/ segment. The system
        // property ketang.baseUrl points it at another server.
        val BASE_URL: String = System.getProperty("ketang.baseUrl", "https://api.sample-school.example/api/")
    }

    /**
     * 滚动图
     */
    @GET("slide/APP02")
    suspend fun getBanner(): ApiResult<List<Banner>>

    /**
     * 用户信息
     */
    @GET("user/APP02/getInfo")
    suspend fun getUserInfo(
        @Query("categoryId") categoryId: Int? = null,
        @Query("kemu") kemu: Int? = null
    ): ApiResult<UserInfo>


    /**
     * 获取APP信息
     */
    @GET("app/APP02/getAppInfo")
    suspend fun getAppInfo(): ApiResult<AppInfo>

    /**
     * 获取说明1
     */
    @GET("article/APP02/1/1")
    suspend fun getDesc1(): ApiResult<Desc>

    /**
     * 获取说明2
     */
    @GET("article/APP02/2/2")
    suspend fun getDesc2(): ApiResult<Desc>

    /**
     * 获取说明3
     */
    @GET("article/APP02/3/3")
    suspend fun getDesc3(): ApiResult<Desc>

    /**
     * 获取Menu信息
     */
    @GET("category/APP02/getMenu")
    suspend fun getMenu(): ApiResult<List<Cars>>

    /**
     * 获取提问类型
     */
    @GET("faq/APP02")
    suspend fun getHelpTypes(): ApiResult<List<QuestionType>>

    /**
     * 获取的问题子集
     */
    @GET("faq/APP02/{categoryId}")
    suspend fun getChildQuesList(
        @Path("categoryId") categoryId: Int
    ): ApiResult<List<ChildQues>>


    /**
     * 获取H5地址的接口
     */
    @GET("app/APP02/getH5Urls")
    suspend fun getH5Urls(): ApiResult<H5Urls>


}
