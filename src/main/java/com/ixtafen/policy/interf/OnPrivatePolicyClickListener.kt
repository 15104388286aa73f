package com.ixtafen.policy.interf

/**
 * Result of the privacy-policy dialog: the user accepted, or confirmed leaving the app.
 */
interface OnPrivatePolicyClickListener {
    fun onAccept()
    fun onExit()
}
