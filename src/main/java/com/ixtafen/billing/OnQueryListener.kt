package com.ixtafen.billing

/**
 * T is non-nullable, so the response is never null.
 */
interface OnQueryListener<T : Any> {
    fun onQueryResponse(response: T)
}
