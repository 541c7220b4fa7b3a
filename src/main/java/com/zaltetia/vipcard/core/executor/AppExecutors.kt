package com.zaltetia.vipcard.core.executor

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

/**
 * 应用的执行器：mainThread 把任务投递到主线程执行。
 */
object AppExecutors {

    private val mainThread = Executor { command -> Handler(Looper.getMainLooper()).post(command) }

    fun mainThread(): Executor = mainThread
}
