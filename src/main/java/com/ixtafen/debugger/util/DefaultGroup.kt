/*
 * Lazily creates two shared groups, registering them in DebuggerDataManager under "libInfo" and
 * "logInfo", only while DebuggerDataManager.enable is true; otherwise the getters return null, and
 * the private setters leave creation to the getters.
 */
package com.ixtafen.debugger.util

import com.ixtafen.debugger.DebuggerDataManager
import com.ixtafen.debugger.item.Group

object DefaultGroup {

   var libGroup: Group? = null
      get() {
         if (DebuggerDataManager.enable && field == null) {
            field = Group("依赖库相关")
            DebuggerDataManager["libInfo"] = field ?: return null
         }
         return field
      }
      private set

   var logGroup: Group? = null
      get() {
         if (DebuggerDataManager.enable && field == null) {
            field = Group("日志相关")
            DebuggerDataManager["logInfo"] = field ?: return null
         }
         return field
      }
      private set
}
