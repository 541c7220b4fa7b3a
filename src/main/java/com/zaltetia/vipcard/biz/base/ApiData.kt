package com.zaltetia.vipcard.biz.base

import com.facebook.common.internal.ImmutableMap
import com.flashexpress.express.user.UserDataServiceFileImpl
import com.zaltetia.vipcard.application.VipCardApplication
import com.zaltetia.vipcard.core.persisitence.BasicConfig
import com.zaltetia.vipcard.core.utils.DeviceUtils

/**
 * 网络请求的base params
 */
fun baseReqParam(): Map<String, String> =
        ImmutableMap.of("clientid", BasicConfig.instance.clientId,
                "clientsd", BasicConfig.instance.clientSd,
                "os", "android",
                "version", DeviceUtils.version,
                "sessionid", UserDataServiceFileImpl(VipCardApplication.instance()).userInfo?.sessionid ?: "")!!
