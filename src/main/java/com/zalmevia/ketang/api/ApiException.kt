/*
 * Error carrying a server status code and message, thrown by ApiResult.apiData on failed
 * responses.
 */
package com.zalmevia.ketang.api

class ApiException(val code: Int, override var message: String) : RuntimeException()
