/*
 * Default no-ad check that always reports the user may see ads.
 */
package com.ixtafen.ad.base

internal object DefaultNoAdCallback: ()->Boolean {
    override fun invoke(): Boolean = false
}
