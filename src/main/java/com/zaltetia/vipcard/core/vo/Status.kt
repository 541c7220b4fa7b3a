package com.zaltetia.vipcard.core.vo

/**
 * Status of a resource that is provided to the UI.
 */
enum class Status {
    SUCCESS,
    ERROR,
    /**
     * Resource.loading can still carry data while loading.
     */
    LOADING
}
