/*
 * Gates logging per tag. The default comes from the "debug.ixtafen.log" system property, read once
 * in the companion; with the debugger enabled, a BoolValueInfo switch added to
 * DefaultGroup.logGroup changes logEnable at runtime. The outer methods forward to Log only when
 * logEnable is true and the debugger is enabled.
 */
package com.ixtafen.debugger.util

import android.widget.Toast

import com.ixtafen.debugger.DebuggerDataManager
import com.ixtafen.debugger.item.BoolValueInfo
import com.ixtafen.pool.StatePool

open class LogHelper(tag: String, cnTag: String) {

   companion object {
      private val defaultSwitch = StatePool.getSystemProp("debug.ixtafen.log").asBoolean() ?: false
   }

   private var logEnable = defaultSwitch

   /**
    * Starts from logEnable; turning it on shows a toast when a context is given, and the new value
    * applies at once.
    */
   val debugSwitch: BoolValueInfo? = if (DebuggerDataManager.enable) BoolValueInfo("[$cnTag]日志", logEnable, tag) { context, newValue, _ ->
      if (newValue) {
         context?.let {
            Toast.makeText(it, "重启后生效", Toast.LENGTH_SHORT).show()
         }
      }
      logEnable = newValue
      newValue
   }.also {
      DefaultGroup.logGroup?.add(it)
   } else null

   private val log: Log? = if (DebuggerDataManager.enable) Log(tag, cnTag) else null

   /**
    * Null when logging is off or the debugger is disabled; with i?.debug(...), the arguments are
    * not evaluated then.
    */
   val i: Log? get() = if (logEnable) log else null

   class Log constructor(private val tag: String, private val cnTag: String) {
      private fun getMessage(msg: String, vararg outs: Any?): String {
         // debug("load", 3, null) with cnTag X gives "load: \t3\tnull\t[X]"; null values append as
         // "null".
         val sb = StringBuffer("$msg: ")
         outs.forEach {
            sb.append("\t"); sb.append(it?.toString())
         }
         sb.append("\t"); sb.append("[").append(cnTag).append("]")
         return sb.toString()
      }

      fun debug(msg: String, vararg outs: Any?) {
         android.util.Log.d(tag, getMessage(msg, *outs))
      }
      fun error(msg: String, vararg outs: Any?) { android.util.Log.e(tag, getMessage(msg, *outs)) }
      fun info(msg: String, vararg outs: Any?) { android.util.Log.i(tag, getMessage(msg, *outs)) }
      fun verbose(msg: String, vararg outs: Any?) {
         android.util.Log.v(tag, getMessage(msg, *outs))
      }
      fun warn(msg: String, vararg outs: Any?) { android.util.Log.w(tag, getMessage(msg, *outs)) }
   }

   fun debug(msg: String, vararg outs: Any?) { i?.debug(msg, *outs) }
   fun error(msg: String, vararg outs: Any?) { i?.error(msg, *outs) }
   fun info(msg: String, vararg outs: Any?) { i?.info(msg, *outs) }
   fun verbose(msg: String, vararg outs: Any?) { i?.verbose(msg, *outs) }
   fun warn(msg: String, vararg outs: Any?) { i?.warn(msg, *outs) }
}
