/*
 * Wraps a result with its status, an optional message, an error payload and an error number. The
 * factories fix the status. All but error leave the message null and errorno zero.
 */
package com.zaltetia.vipcard.core.vo

/**
 * A generic class that holds a value with its loading status.
 */
data class Resource<T, R>(val status: Status, val data: T?, val message: String?, val errorData :R?,val errorno :Int = 0) {

    companion object {

        fun <T, R> success(data: T?, errorData: R?): Resource<T, R> {
            return Resource(Status.SUCCESS, data, null, errorData, 0)
        }

        /**
         * errorno stays 0 unless the caller passes one.
         */
        fun <T, R> error(msg: String, data: T?, errorData: R?, errorno :Int = 0): Resource<T, R> {
            return Resource(Status.ERROR, data, msg, errorData, errorno)
        }

        fun <T, R> loading(data: T?, errorData: R?): Resource<T, R> {
            return Resource(Status.LOADING, data, null, errorData, 0)
        }
    }
}
