/*
 * One shared logger for the ad code, built on LogHelper with fixed labels.
 */
package com.ixtafen.ad.base.util

import com.ixtafen.debugger.util.LogHelper

object Log : LogHelper("AdLog", "广告")
