package com.ixtafen.policy

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.annotation.IntDef
import androidx.fragment.app.FragmentActivity
import com.ixtafen.policy.dialog.PrivatePolicyDialog
import com.ixtafen.policy.dialog.fragment.DFBuilder
import com.ixtafen.policy.dialog.fragment.DialogEnum
import com.ixtafen.policy.util.SharedPreferencesUtil
import com.ixtafen.policy.util.TimeUtil
import com.ixtafen.pool.StatePool

/**
 * Entry of the policy layer: the trusted clock, the privacy-policy consent and its dialog, the
 * network-error dialog and the publish area that picks the dialogs' texts.
 */
object EwPolicySDK {

    /** 1: base texts; any other value: the Google Play ("_gp") texts. */
    @IntDef(1, 2)
    @Retention(AnnotationRetention.SOURCE)
    annotation class PublishArea

    private const val ACCEPTED_KEY = "acceptedPrivatePolicy"

    /**
     * Time from the policy clock (boot time plus elapsed realtime, so a changed device clock does not
     * move it); also kept in StatePool as "serverTime", where pool's DateUtil reads it.
     */
    @JvmStatic
    fun curServerTime(): Long = TimeUtil.curTime().also { StatePool["serverTime"] = it }

    @JvmStatic
    @PublishArea
    fun getPublishArea(): Int = 2

    @JvmStatic
    fun isAcceptedPrivatePolicy(context: Context): Boolean =
        SharedPreferencesUtil.getSharePreferValue(context, ACCEPTED_KEY, false)

    internal fun setAcceptedPrivatePolicy(context: Context) {
        SharedPreferencesUtil.setSharePreferValue(context, ACCEPTED_KEY, true)
    }

    @JvmStatic
    fun createPrivatePolicyDialog(activity: FragmentActivity): PrivatePolicyDialog.Builder =
        PrivatePolicyDialog.Builder(activity)

    /**
     * Builder of the "no network" notice; show() opens it.
     */
    @JvmStatic
    fun networkDialogBuilder(context: Context): DFBuilder = object : DFBuilder(context, DialogEnum.NetworkError) {
        override fun create(bundle: Bundle): Dialog = AlertDialog.Builder(context)
            .setTitle(R.string.ew_policy_network_error_title)
            .setMessage(R.string.ew_policy_network_error_msg)
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }
}
