package com.zaltetia.vipcard.core.repository

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MediatorLiveData
import android.support.annotation.MainThread
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zaltetia.vipcard.core.ApiEmptyResponse
import com.zaltetia.vipcard.core.ApiErrorResponse
import com.zaltetia.vipcard.core.ApiResponse
import com.zaltetia.vipcard.core.ApiSuccessResponse
import com.zaltetia.vipcard.core.executor.AppExecutors
import com.zaltetia.vipcard.core.vo.Resource
import java.lang.reflect.ParameterizedType

/**
 * A generic class that provides a resource loaded from the network.
 */

abstract class NetworkBoundResource<ResultType, ErrorResultType> @MainThread internal
constructor(private val appExecutors: AppExecutors) {

    private val result = MediatorLiveData<Resource<ResultType, ErrorResultType>>()

    /**
     * Fetch the data from network and send it back to UI.
     */
    private fun fetchFromNetwork() {
        val apiResponse = createCall()
        result.addSource(apiResponse) { response ->
            result.removeSource(apiResponse)
            when (response) {
                is ApiSuccessResponse<*> -> {
                    appExecutors.mainThread().execute {
                        // A transport success can still carry a server error. A non-zero errno
                        // becomes an error resource that keeps that errno.
                        when ((response as ApiSuccessResponse<RequestTypeData<ResultType>>).body.errno)  {
                            CODE_SUCCESS ->  setValue(Resource.success(dataFromResponse(response), null))
                            else -> {
                                setValue(Resource.error(response.body.errmsg, null,null, response.body.errno))
                            }
                        }

                    }

                }
                is ApiEmptyResponse<*> -> {
                    appExecutors.mainThread().execute {
                        // An empty body is reported as success with null data.
                        setValue(Resource.success(null, null/*errorResource*/))
                    }
                }
                is ApiErrorResponse<*> -> {
                    // This runs before the error is emitted.
                    onFetchFailed()

                    var errorResource:ErrorResultType?
                    try {
                       val gson = Gson()
                       // The error body is parsed as the same envelope, its data as the subclass's
                       // declared ErrorResultType. If parsing fails, the error payload is null, but
                       // the raw message is still reported.
                       val type = TypeToken.getParameterized(RequestTypeData::class.java,
                               (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[1]).type
                       val resultTOErrorData = gson.fromJson<RequestTypeData<ErrorResultType>>(response.errorMessage, type)
                       errorResource = resultTOErrorData?.data
                    } catch (e: Exception) {
                        errorResource = null
                    }
                    setValue(Resource.error(response.errorMessage, null /*newData*/, errorResource))
                }
            }
        }
    }

    @MainThread
    internal fun setValue(newValue: Resource<ResultType, ErrorResultType>?) {
        // An equal resource is not re-emitted, so observers are not notified again.
        if (result.value != newValue) {
            result.value = newValue
        }
    }

    protected open fun dataFromResponse(response: ApiSuccessResponse<RequestTypeData<ResultType>>) = response.body.data

    // Called to create the API call.
    @MainThread
    abstract fun createCall(): LiveData<ApiResponse<RequestTypeData<ResultType>>>

    // Called when the fetch fails.
    protected open fun onFetchFailed() {

    }

    // Returns a LiveData object that represents the resource that's implemented
    // in the base class.
    fun asLiveData() = result as LiveData<Resource<ResultType, ErrorResultType>>

    init {
        // This runs in the base init, before subclass properties are initialized, so createCall()
        // must not rely on them.
        result.setValue(Resource.loading(null, null))// we set value as loading in here
        fetchFromNetwork()
    }

}
