/*
 * Response envelope returned by every endpoint; apiData() returns data only when code is 200 and
 * data is non-null, and otherwise throws ApiException with code and msg.
 */
package com.zalmevia.ketang.api

// 通用数据返回结构
data class ApiResult<T>(

    // 状态码
    var code: Int,

    // 消息内容
    var msg: String,

    // 数量
    var count: Int?,

    // h5业务用的token
    var toH5_token:String?,

    // 接口返回数据
    var data: T?
) {
    // 过滤API数据返回结构
    fun apiData(): T {
        if (code == 200) {
            data?.let {
                return it
            }
        }
        throw ApiException(code, msg)
    }
}
