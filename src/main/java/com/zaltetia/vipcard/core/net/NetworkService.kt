package com.zaltetia.vipcard.core.net

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 服务器根地址，不以 / 结尾，每次调用时读取。
 * 系统属性 zaltetia.server（如 "http://localhost:8080"，与校园 App 同一个属性）有值时两个地址都用它；
 * 否则 readOriginUrl 是 openapi 接口所在的主站，readFromConfig 是黑卡站（Task/、Goods/、Withdraw/、Notice/ 接口和页面）。
 */
object NetworkService {

    private const val SERVER_PROPERTY = "zaltetia.server"

    private const val ORIGIN_URL = "http://api.mobile.example"

    private const val CONFIG_URL = "http://dev.cardapp.example"

    fun readOriginUrl(): String = serverOverride() ?: ORIGIN_URL

    fun readFromConfig(): String = serverOverride() ?: CONFIG_URL

    private fun serverOverride(): String? = System.getProperty(SERVER_PROPERTY)?.takeIf { it.isNotEmpty() }?.trimEnd('/')
}

/**
 * 创建接口服务：JSON 用 Gson 解析，接口方法返回 LiveData<ApiResponse<T>>。
 * 不传 baseUrl 时用黑卡站地址。
 */
fun <T> newInterfaceService(service: Class<T>, baseUrl: String = NetworkService.readFromConfig()): T =
        Retrofit.Builder()
                .baseUrl("$baseUrl/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(LiveDataCallAdapterFactory())
                .build()
                .create(service)
