/*
 * Shows a pull-to-refresh list of debugger groups held in DebuggerDataManager. Extra content
 * appears only when the launching intent carries a query parameter whose digest matches a built-in
 * value. On creation it enables the manager, runs that check, fills the "appInfo" group with
 * package details and action rows, and then binds the adapter. Once activated, a background thread
 * parses a raw JSON resource into nested groups, stores them under "raw_info" and refreshes the
 * list on the main thread. viewParam shows one pool value in a dialog and can overwrite it with
 * typed input.
 */
package com.ads.service.core

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatSpinner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixtafen.debugger.DebuggerDataManager
import com.ixtafen.debugger.DebuggerHelper
import com.ixtafen.debugger.R
import com.ixtafen.debugger.item.Group
import com.ixtafen.debugger.item.Item
import com.ixtafen.debugger.item.SimpleDisplayInfo
import com.ixtafen.debugger.item.SimpleInfo
import com.ixtafen.debugger.recycler.SimpleGroupAdapter
import com.ixtafen.pool.StatePool
import com.ixtafen.pool.StateValue
import com.ixtafen.pool.expand.SpfHelper
import com.ixtafen.pool.handler.SpfValueHandler
import com.ixtafen.pool.handler.ValueHandler
import org.json.JSONObject
import java.nio.ByteBuffer
import java.security.MessageDigest

class AdsDisplayActivity: AppCompatActivity(), SwipeRefreshLayout.OnRefreshListener {

    companion object {

        /**
         * Calls onRefresh directly when already on the main thread, otherwise posts it to the
         * refresh layout, so the adapter is only notified from the UI thread.
         */
        private fun refresh(activity: AdsDisplayActivity) {
            if(Looper.getMainLooper() === Looper.myLooper()) {
                activity.onRefresh()
            }else {
                activity.refreshLayout.post {
                    activity.onRefresh()
                }
            }
        }

        /**
         * Returns at once when already activated, so a later onCreate never parses the resource
         * again. It must run before initAppInfo, which also returns early while the manager is not
         * activated.
         */
        private fun active(activity: AdsDisplayActivity) {
            val ds = DebuggerDataManager

            if(ds.activated) return

            // tipEnable records that this launch had to enable the manager, which later adds the
            // restart hint and the adb copy row.
            if(!ds.enable) {
                activity.tipEnable = true
                ds.enable = true
            }

            run {
                val uri = activity.intent.data
                // Missing intent data or an empty query leaves activation unchanged.
                val keys = uri?.queryParameterNames ?: return@run
                for (k in keys) {
                    val value = uri.getQueryParameter(k) ?: continue
                    // 参数值的摘要与内置值一致时激活
                    ds.activated = ds.activated || (-8755770524369021651L == value.toByteArray().let { ba ->
                        MessageDigest.getInstance("").digest(ba)
                            .let {
                                // Reads the first two big-endian 64-bit words of the digest and
                                // adds them, wrapping on overflow. The OR with the earlier flag
                                // keeps activation once any parameter has matched.
                                ByteBuffer.wrap(it).let { it.long + it.long }
                            }
                    })
                }
            }

            if(!ds.activated) return

            // Reading and parsing run off the main thread. A missing file or invalid JSON ends the
            // thread without storing "raw_info".
            Thread {
                //需要原生包含 raw/debugger_display
                val text = DebuggerHelper.readRawFile(activity, R.raw.debugger_display)?: return@Thread

                val mainJson = try {
                    JSONObject(text)
                }catch (e : Exception) {
                    return@Thread
                }

                // Uses the nested object from this lookup when there is one, otherwise the
                // top-level object.
                val rawJson = mainJson.optJSONObject("") ?: mainJson

                val mainGroup = Group("", false, false)
                // Object values become nested groups through parseRawJson. Every other value
                // becomes a plain display row showing its string form.
                for(k in rawJson.keys()) {
                    val value = rawJson.opt(k) ?: continue
                    if(value is JSONObject) {
                        mainGroup.add(parseRawJson(k, value))
                    }else {
                        mainGroup.add(SimpleDisplayInfo(k, value.toString()))
                    }
                }
                ds.set("raw_info", mainGroup)
                refresh(activity)
            }.start()
        }

        /**
         * When the key contains a space and splits into exactly two parts, those parts are passed
         * to SpfHelper.getValue. Any other key falls back to StatePool.getValue.
         */
        fun viewParam(context: Context, key: String, canSet: Boolean) {
            var sv: StateValue<String, Any?>? = null

            if(key.contains(" ")) {
                val args = key.split(*charArrayOf())
                if(args.size == 2) {
                    @Suppress("UNCHECKED_CAST")
                    sv = SpfHelper.getValue(args[1], null, args[0]) as StateValue<String, Any?>
                }
            }

            if(sv == null) sv = StatePool.getValue(key, true)
            sv!!

            val message = StringBuilder()
            message.append("")
            message.append(sv.getValue()?.toString())
            message.append('\n')
            // Source levels 0, 100, 200, 300 and 400 get the fixed text. Any other level is
            // printed in parentheses, so 600 shows as "(600)".
            when(sv.sourceLevel) {
                0, 100, 200, 300, 400 -> {
                    message.append("")
                }
                else -> message.append("(${sv.sourceLevel})")
            }

            val builder = AlertDialog.Builder(context)
                .setTitle(key)
                .setMessage(message.toString())

            // Only the editable variant inflates the input layout and adds buttons. The read-only
            // variant shows just the value and its source.
            if(canSet) {
                val view = LayoutInflater.from(context).inflate(R.layout.edit_pool_value, null, false)

                builder.setView(view)
                    .setPositiveButton("") {d, _ ->
                        if(sv.noState(1)) {
                            // Binds a preference-backed handler for the key in the default
                            // preference file before writing, when the value has no state 1.
                            SpfHelper.bindSpfValue(key, SpfValueHandler.newInstance(key, SpfHelper.defaultSpfName))
                        }
                        val editText = view.findViewById<AppCompatEditText>(R.id.edittext)
                        val type = view.findViewById<AppCompatSpinner>(R.id.spinner)
                        val text = editText.text.toString().trim()
                        // The spinner choice decides how the text is parsed, and unparsable
                        // numbers become zero: "12a" as Int stores 0. Boolean is true only for
                        // "true", ignoring case. Typed values use the one-argument setValue, while
                        // plain text uses level 600 with the flag set.
                        when(type.selectedItem) {
                            "Int" -> sv.setValue(text.toIntOrNull() ?: 0)
                            "Long" -> sv.setValue(text.toLongOrNull() ?: 0L)
                            "Float" -> sv.setValue(text.toFloatOrNull() ?: 0f)
                            "Double" -> sv.setValue(text.toDoubleOrNull() ?: 0.0)
                            "Boolean" -> sv.setValue(text.toBoolean())
                            else -> sv.setValue(text, 600, true)
                        }
                    }
                    .setNeutralButton("") {d, _ ->
                        sv.bindValueHandle(ValueHandler())
                        // After binding a plain ValueHandler, this button writes every type with
                        // level 600 and the flag set.
                        val editText = view.findViewById<AppCompatEditText>(R.id.edittext)
                        val type = view.findViewById<AppCompatSpinner>(R.id.spinner)
                        val text = editText.text.toString().trim()
                        when(type.selectedItem) {
                            "Int" -> sv.setValue(text.toIntOrNull() ?: 0, 600, true)
                            "Long" -> sv.setValue(text.toLongOrNull() ?: 0L, 600, true)
                            "Float" -> sv.setValue(text.toFloatOrNull() ?: 0f, 600, true)
                            "Double" -> sv.setValue(text.toDoubleOrNull() ?: 0.0, 600, true)
                            "Boolean" -> sv.setValue(text.toBoolean(), 600, true)
                            else -> sv.setValue(text, 600, true)
                        }
                    }
            }
            builder.show()
        }


        /**
         * The keys "value", "toastTip" and "dialogMessage" fill a single display row, and any
         * other key turns the object into a group of children. With no other keys, the row alone
         * is returned. With both kinds, the row is inserted first. For example,
         * {"value":"1","a":"2"} under "x" gives group x holding row x=1, then row a=2.
         */
        private fun parseRawJson(key: String, json: JSONObject): Item {
            var result: Group? = null
            var childValue: String? = null
            var toastValue: String? = null
            var dialogValue: String? = null
            for(k in json.keys()) {
                when(k) {
                    "value" -> childValue = json.optString(k)
                    "toastTip" -> toastValue = json.optString(k)
                    "dialogMessage" -> dialogValue = json.optString(k)
                    else -> {
                        val value = json.opt(k) ?: continue
                        if(result == null) result = Group(key, false, false)
                        if(value is JSONObject) {
                            result.add(parseRawJson(k, value))
                        }else {
                            result.add(SimpleDisplayInfo(k, value.toString()))
                        }
                    }
                }
            }
            if(result == null) {
                return SimpleDisplayInfo(key, childValue, toastValue, dialogValue)
            }
            if(childValue != null || toastValue != null || dialogValue != null) {
                result.add(0, SimpleDisplayInfo(key, childValue, toastValue, dialogValue))
            }
            return result
        }

    }

    /**
     * Both fields are set in onCreate, and refresh, onRestart and onRefresh rely on that.
     */
    private lateinit var adapter: SimpleGroupAdapter
    private lateinit var refreshLayout: SwipeRefreshLayout
    private var tipEnable = false

    /**
     * Inserts package name, version name and version code at the head of the "appInfo" group, then
     * appends the action rows. It does nothing unless activated.
     */
    private fun initAppInfo() {
        val pm = packageManager
        val packageName = packageName
        val ai = applicationInfo

        val ds = DebuggerDataManager
        if(!ds.activated) return

        supportActionBar?.title = "${pm.getApplicationLabel(ai)}"
        supportActionBar?.setIcon(pm.getApplicationIcon(ai))

        val group = ds["appInfo"]?: return

        // If the group already holds the first label inserted below, it was filled earlier and is
        // left as is, so rows are not added twice.
        if (group.contains("")) return

        group.add(0, SimpleInfo("", packageName))

        val pi = pm.getPackageInfo(packageName, 0)
        group.add(1, SimpleInfo("", pi.versionName))

        // Below API 28 the int versionCode is used. From API 28 on, the long version code is used.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            group.add(2, SimpleInfo("", pi.versionCode.toString()))
        }else {
            group.add(2, SimpleInfo("", pi.longVersionCode.toString()))
        }

        group.add(SimpleInfo(
            "清除所有调试配置",
            onClick = ClearPoolAction))
        group.add(SimpleInfo(
            "查看/修改 参数",
            onClick = InputParamDialog
            ))
        group.add(SimpleInfo(
            "",
            onClick = CopyAllAction))
        // These rows are added only when this launch enabled the manager.
        if(tipEnable) {
            group.add(SimpleInfo("重进应用激活所有调试配置"))
            group.add(SimpleInfo("",
            action = CopyAdbCommandAction))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ads_display)
        refreshLayout = findViewById(R.id.refresh)
        refreshLayout.setOnRefreshListener(this)

        active(this)
        initAppInfo()

        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        // The adapter shares DebuggerDataManager.values, so notifyDataSetChanged shows entries
        // added later, such as "raw_info".
        adapter = SimpleGroupAdapter(DebuggerDataManager.values)

        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = adapter
    }

    override fun onRestart() {
        super.onRestart()
        // Values may have changed while the activity was stopped, so the list is redrawn.
        adapter.notifyDataSetChanged()
    }

    /**
     * Ending the refresh state also stops the pull-to-refresh spinner.
     */
    override fun onRefresh() {
        adapter.notifyDataSetChanged()
        refreshLayout.isRefreshing = false
    }
}
