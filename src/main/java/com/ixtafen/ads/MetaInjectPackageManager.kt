package com.ixtafen.ads

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle

// Injects the SDK channel as the APP_STORE meta-data entry of every returned ApplicationInfo
class MetaInjectPackageManager(manager: PackageManager) : PackageManagerWrapper(manager) {
    @Throws(PackageManager.NameNotFoundException::class)
    override fun getApplicationInfo(packageName: String, flags: Int): ApplicationInfo {
        return super.getApplicationInfo(packageName, flags).apply {
            // Apps without meta-data get a new Bundle first, so the put always has a target. An
            // existing APP_STORE value is overwritten.
            if (metaData == null) metaData = Bundle()
            metaData.putString("APP_STORE", SdkX.channel)
        }
    }
}
