/*
 * Holds one shared Instance per dialog kind, each created with a name, a number and an action that
 * dismisses the given dialog. ExitConfirmPolicy takes its savedData from PrivatePolicy, and
 * ExitConfirm takes its savedData from RealNameAuth. Those four Instances also set clearSaved to
 * false.
 */
package com.ixtafen.policy.dialog.fragment

import com.ixtafen.policy.dialog.fragment.StateDialogFragment.Instance

object DialogEnum {
    val SchoolAge: Instance
    val PolicyContent: Instance
    val PrivatePolicy: Instance
    val ExitConfirmPolicy: Instance
    val RealNameAuth: Instance
    val ExitConfirm: Instance
    val NetworkError: Instance
    val HealthTips: Instance
    init {
        SchoolAge = Instance("SchoolAgeDialog", 4) { it.dismiss() }
        PolicyContent = Instance("PolicyContentDialog", 4) { it.dismiss() }
        PrivatePolicy = Instance("PrivatePolicyDialog", 4) { it.dismiss() }.apply {
            clearSaved = false
        }
        ExitConfirmPolicy = Instance("ExitConfirmPolicyDialog", 0) { it.dismiss() }.apply {
            // This reads PrivatePolicy.savedData, so PrivatePolicy must be assigned earlier in
            // this block.
            savedData = PrivatePolicy.savedData
            clearSaved = false
        }
        RealNameAuth = Instance("RealNameAuthDialog", 5) { it.dismiss() }.apply {
            clearSaved = false
        }
        ExitConfirm = Instance("ExitConfirmDialog", 0) { it.dismiss() }.apply {
            savedData = RealNameAuth.savedData
            clearSaved = false
        }
        NetworkError = Instance("NetworkErrorDialog", 4) { it.dismiss() }
        HealthTips = Instance("HealthTipsDialog", 4) { it.dismiss() }
    }
}
