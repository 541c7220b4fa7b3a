package com.zaltetia.vipcard.core

import retrofit2.Response

/**
 * 一次 Retrofit 调用的结果：成功（有 body）、成功但无 body、失败。
 * 失败时 errorMessage 是服务器返回的错误 body 原文（没有 body 时是 HTTP 状态说明或异常信息），
 * NetworkBoundResource 会再把它当作 {errno, errmsg, data} 解析。
 */
sealed class ApiResponse<T> {
    companion object {
        fun <T> create(error: Throwable): ApiErrorResponse<T> {
            return ApiErrorResponse(error.message ?: "unknown error")
        }

        fun <T> create(response: Response<T>): ApiResponse<T> {
            return if (response.isSuccessful) {
                val body = response.body()
                if (body == null) ApiEmptyResponse() else ApiSuccessResponse(body)
            } else {
                val errorBody = response.errorBody()?.string()
                ApiErrorResponse(if (errorBody.isNullOrEmpty()) response.message() else errorBody)
            }
        }
    }
}

class ApiEmptyResponse<T> : ApiResponse<T>()

data class ApiSuccessResponse<T>(val body: T) : ApiResponse<T>()

data class ApiErrorResponse<T>(val errorMessage: String) : ApiResponse<T>()
