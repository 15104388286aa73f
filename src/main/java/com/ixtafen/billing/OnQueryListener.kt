package com.ixtafen.billing

/**
 * The response is a Result: success with the queried list, or failure with the billing message.
 */
interface OnQueryListener<T> {
    fun onQueryResponse(response: Result<T>)
}
