/*
 * Carries key–value data and integer flag bits between activities, through intent extras and
 * activity results. Each activity keeps two Msg objects: receivedFromLast is filled from incoming
 * extras by getMsg, and sendToNext is filled by the addSend methods. putMsg writes sendToNext into
 * an outgoing Intent, together with the transmitCode flags and transmitKeys names that are marked
 * to be carried forward. Launching a page calls putMsg and then clearSendData, so each message
 * leaves only once. Finishing or going back turns the flag bits into the result code, which
 * onActivityResult reads on the caller's side.
 */
package com.ixtafen.transmit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ixtafen.glibrary.common.R
import com.ixtafen.pool.StatePool
import com.ixtafen.pool.handler.SimpleGetHandler

/**
 * Subclasses read incoming values in handleActivityReceivedParam and afterHandleReceivedParam,
 * which run after a new intent or a matching activity result has been parsed.
 */
open class TransmitActivity : AppCompatActivity() {

    /**
     * A Bundle of values plus an OR-combined bit mask, used both for the message received and for
     * the one being prepared.
     */
    class Msg {
        private val data = Bundle()
        var code = 0

        /**
         * Merges another message: its flag bits are ORed into this code, and its entries overwrite
         * entries with the same keys.
         */
        fun add(msg: Msg) {
            addFlag(msg.code)
            data.putAll(msg.data)
        }

        fun clear() {
            code = 0
            data.clear()
        }

        /**
         * Copies this message's entries into the given Bundle, not the other way round.
         */
        fun fillData(data: Bundle) {
            data.putAll(this.data)
        }

        fun fillData(data: Intent) {
            data.putExtras(this.data)
        }

        fun addFlag(flag: Int) {
            code = code or flag
        }

        fun hasFlag(flag: Int): Boolean {
            // The infix and binds tighter than ==, so this reads (code and flag) == flag and is
            // true only when every bit of flag is set; for example, code 0b0110 with flag 0b0010
            // gives true, and flag 0 is always true.
            return code and flag == flag
        }

        fun removeFlag(flag: Int) {
            // Clears only the bits of flag. For example, code 0b0110 with flag 0b0010 becomes
            // 0b0100.
            code = code and flag.inv()
        }

        fun hasData(key: String): Boolean {
            return data.containsKey(key)
        }

        fun removeData(key: String) {
            data.remove(key)
        }

        /**
         * The containsKey check makes a missing key return null instead of Bundle's default of 0.
         * A key that holds another type still returns Bundle's default value.
         */
        fun getInt(key: String): Int? {
            return if (data.containsKey(key)) {
                data.getInt(key)
            } else null
        }

        fun getFloat(key: String): Float? {
            return if (data.containsKey(key)) {
                data.getFloat(key)
            } else null
        }

        fun getLong(key: String): Long? {
            return if (data.containsKey(key)) {
                data.getLong(key)
            } else null
        }

        fun getString(key: String): String? {
            return if (data.containsKey(key)) {
                data.getString(key)
            } else null
        }

        fun getBoolean(key: String): Boolean? {
            return if (data.containsKey(key)) {
                data.getBoolean(key)
            } else null
        }

        /**
         * Only the first non-null argument, checked in the order Boolean, Int, Long, Float,
         * String, is stored. For example, intValue = 3 with stringValue "x" stores just 3.
         * FLAG_HAS_DATA is set even when every argument is null.
         */
        fun putData(key: String, value: Boolean? = null, intValue: Int? = null, longValue: Long? = null, floatValue: Float? = null, stringValue: String? = null) {
            when {
                value != null -> data.putBoolean(key, value)
                intValue != null -> data.putInt(key, intValue)
                longValue != null -> data.putLong(key, longValue)
                floatValue != null -> data.putFloat(key, floatValue)
                stringValue != null -> data.putString(key, stringValue)
            }
            addFlag(FLAG_HAS_DATA)
        }

        /**
         * A null or empty bundle leaves both the data and the flags unchanged.
         */
        fun putAllData(bundle: Bundle?) {
            if (bundle != null && !bundle.isEmpty) {
                data.putAll(bundle)
                addFlag(FLAG_HAS_DATA)
            }
        }

        /**
         * The array getters return an empty array or list for a missing key, never null, so
         * callers can iterate over the result directly.
         */
        fun getIntArray(key: String): IntArray {
            return data.getIntArray(key) ?: IntArray(0)
        }

        fun getLongArray(key: String): LongArray {
            return data.getLongArray(key) ?: LongArray(0)
        }

        fun getBooleanArray(key: String): BooleanArray {
            return data.getBooleanArray(key) ?: BooleanArray(0)
        }

        fun getFloatArray(key: String): FloatArray {
            return data.getFloatArray(key) ?: FloatArray(0)
        }

        fun getStringList(key: String): List<String> {
            return data.getStringArrayList(key) ?: arrayListOf()
        }

        /**
         * Treats the key as a set-like array and appends the value only if it is absent. For
         * example, an int array [1, 2] stays the same for 2 and becomes [1, 2, 3] for 3. The array
         * is copied into a new one that is one element longer and then stored back under the key.
         * FLAG_HAS_DATA is set even when nothing is appended.
         */
        fun addData(key: String, value: Boolean? = null, intValue: Int? = null, longValue: Long? = null, floatValue: Float? = null, stringValue: String? = null) {
            when {
                value != null -> {
                    var origin = getBooleanArray(key)
                    if (!origin.contains(value)) {
                        val array = BooleanArray(origin.size + 1)
                        System.arraycopy(origin, 0, array, 0, origin.size)
                        array[origin.size] = value
                        data.putBooleanArray(key, array)
                    }
                }
                intValue != null -> {
                    var origin = getIntArray(key)
                    if (!origin.contains(intValue)) {
                        val array = IntArray(origin.size + 1)
                        System.arraycopy(origin, 0, array, 0, origin.size)
                        array[origin.size] = intValue
                        data.putIntArray(key, array)
                    }
                }
                longValue != null -> {
                    var origin = getLongArray(key)
                    if (!origin.contains(longValue)) {
                        val array = LongArray(origin.size + 1)
                        System.arraycopy(origin, 0, array, 0, origin.size)
                        array[origin.size] = longValue
                        data.putLongArray(key, array)
                    }
                }
                floatValue != null -> {
                    var origin = getFloatArray(key)
                    if (!origin.any { it == floatValue }) {
                        val array = FloatArray(origin.size + 1)
                        System.arraycopy(origin, 0, array, 0, origin.size)
                        array[origin.size] = floatValue
                        data.putFloatArray(key, array)
                    }
                }
                stringValue != null -> {
                    // The stored list is changed in place and then put back, which also creates
                    // the entry when the key was missing.
                    val origin = data.getStringArrayList(key) ?: ArrayList()
                    if (!origin.contains(stringValue)) {
                        origin.add(stringValue)
                        data.putStringArrayList(key, origin)
                    }
                }
            }
            addFlag(FLAG_HAS_DATA)
        }
    }

    /**
     * Flag bits that are forwarded on every later launch until clearSendData. putMsg sends them as
     * the "transmitCode" extra, separately from sendCode.
     */
    private var transmitCode: Int = 0
    /**
     * Extra names whose values getMsg copies from what was received into sendToNext, so they
     * travel one page further each time.
     */
    private var transmitKeys = HashSet<String>()
    protected val receivedFromLast = Msg()
    protected val sendToNext = Msg()
    /**
     * Index 0 is the enter animation and index 1 the exit animation, as passed to
     * overridePendingTransition. In outAnim, 0 means no enter animation.
     */
    private val inAnim = intArrayOf(R.anim.activity_enter_of_in, R.anim.activity_exit_of_in)
    private val outAnim = intArrayOf(0, R.anim.activity_exit_of_out)
    /**
     * Time in milliseconds before which launch requests are ignored. It is reset to 0 when a
     * result or a new intent arrives.
     */
    private var disableLauncherBefore = 0L

    companion object {
        const val FLAG_NOTHING_CHANGE = 0
        /**
         * The built-in flags use bits 29 and 30, that is 536870912 and 1073741824, so lower bits
         * stay free for flags defined by callers.
         */
        const val FLAG_HAS_DATA = 1 shl 29
        const val FLAG_ERROR = 1 shl 30
        const val REQUEST_CODE = 10086
        /**
         * onActivityResult also accepts request codes in this shared list and removes each one
         * after its result has been handled.
         */
        val REQUESTS = arrayListOf<Int>()

        /**
         * Registers two readable values with StatePool when the companion is first initialised.
         * Both read the activity stored under "curActivity" and yield null when it is not a
         * TransmitActivity.
         */
        init {
            StatePool.bindValueHandler("receivedFlags", SimpleGetHandler {
                val cur = StatePool["curActivity"] as? TransmitActivity
                if (cur == null) {
                    null
                } else if (StatePool.getBoolean("activityPausing")) {
                    cur.sendToNext.code
                } else {
                    cur.receivedFromLast.code
                }
            })
            StatePool.bindValueHandler("sendFlags", SimpleGetHandler {
                val cur = StatePool["curActivity"] as? TransmitActivity
                cur?.sendToNext?.code
            })
        }
    }

    /**
     * Works on a copy, so removing the control keys does not change the caller's Bundle. The steps
     * are: take sendCode and transmitCode as flags; add the transmitKeys names; store every
     * remaining entry in receivedFromLast; then forward only the entries named in transmitKeys
     * into sendToNext.
     */
    private fun getMsg(data: Bundle) {
        val extra = Bundle(data)
        if (extra.containsKey("sendCode")) {
            receivedFromLast.addFlag(extra.getInt("sendCode", 0))
            extra.remove("sendCode")
        }
        if (extra.containsKey("transmitCode")) {
            // transmitCode is ORed rather than replaced, so forwarded flags pile up over repeated
            // intents until clearSendData.
            transmitCode = transmitCode or extra.getInt("transmitCode", 0)
            receivedFromLast.addFlag(transmitCode)
            extra.remove("transmitCode")
        }
        if (extra.containsKey("transmitKeys")) {
            extra.getStringArray("transmitKeys")?.forEach {
                transmitKeys.add(it)
            }
            extra.remove("transmitKeys")
        }
        receivedFromLast.putAllData(extra)
        // Iterates over a copied key set because entries are removed from extra inside the loop.
        HashSet(extra.keySet()).forEach {
            if (!transmitKeys.contains(it)) {
                extra.remove(it)
            }
        }
        if (!extra.isEmpty) {
            sendToNext.putAllData(extra)
        }
    }

    /**
     * Runs only when sendToNext has any flag. The intent's existing extras are first pulled into
     * sendToNext and then written back together with its data, so entries added by addSend replace
     * those with the same key.
     */
    private fun putMsg(data: Intent) {
        if (sendToNext.code != FLAG_NOTHING_CHANGE) {
            sendToNext.putAllData(data.extras)
            sendToNext.fillData(data)
            data.putExtra("sendCode", sendToNext.code)
        }
        if (transmitCode != FLAG_NOTHING_CHANGE) {
            data.putExtra("transmitCode", transmitCode)
        }
        if (transmitKeys.isNotEmpty()) {
            data.putExtra("transmitKeys", ArrayList(transmitKeys).toTypedArray())
        }
    }

    /**
     * Resets the outgoing side, including the forwarded keys and flags. Launches call it right
     * after putMsg because the intent already holds those values.
     */
    fun clearSendData() {
        transmitKeys.clear()
        transmitCode = 0
        sendToNext.clear()
    }

    /**
     * 获取接收到的数据
     */
    fun receivedBoolean(key: String) = receivedFromLast.getBoolean(key)
    fun receivedInt(key: String) = receivedFromLast.getInt(key)
    fun receivedFloat(key: String) = receivedFromLast.getFloat(key)
    fun receivedLong(key: String) = receivedFromLast.getLong(key)
    fun receivedString(key: String) = receivedFromLast.getString(key)

    fun receivedIntArray(key: String) = receivedFromLast.getIntArray(key)
    fun receivedBooleanArray(key: String) = receivedFromLast.getBooleanArray(key)
    fun receivedFloatArray(key: String) = receivedFromLast.getFloatArray(key)
    fun receivedLongArray(key: String) = receivedFromLast.getLongArray(key)
    fun receivedStringList(key: String) = receivedFromLast.getStringList(key)

    fun receivedFlag(flag: Int) = receivedFromLast.hasFlag(flag)

    /**
     * 添加数据，详细见addSendExtra、addSendFlag
     */
    fun addSendIntExtra(name: String, value: Int, isSentForever: Boolean = false) {
        addSendExtra(name, isSentForever, intValue = value)
    }

    fun addSendLongExtra(name: String, value: Long, isSentForever: Boolean = false) {
        addSendExtra(name, isSentForever, longValue = value)
    }

    fun addSendFloatExtra(name: String, value: Float, isSentForever: Boolean = false) {
        addSendExtra(name, isSentForever, floatValue = value)
    }

    fun addSendStringExtra(name: String, value: String, isSentForever: Boolean = false) {
        addSendExtra(name, isSentForever, stringValue = value)
    }

    fun addSendBooleanExtra(name: String, value: Boolean, isSentForever: Boolean = false) {
        addSendExtra(name, isSentForever, value)
    }

    fun addSendIntExtraToArray(name: String, value: Int, isSentForever: Boolean = false) {
        addSendExtraToArray(name, isSentForever, intValue = value)
    }

    fun addSendLongExtraToArray(name: String, value: Long, isSentForever: Boolean = false) {
        addSendExtraToArray(name, isSentForever, longValue = value)
    }

    fun addSendFloatExtraToArray(name: String, value: Float, isSentForever: Boolean = false) {
        addSendExtraToArray(name, isSentForever, floatValue = value)
    }

    fun addSendStringExtraToArray(name: String, value: String, isSentForever: Boolean = false) {
        addSendExtraToArray(name, isSentForever, stringValue = value)
    }

    fun addSendBooleanExtraToArray(name: String, value: Boolean, isSentForever: Boolean = false) {
        addSendExtraToArray(name, isSentForever, value)
    }

    /**
     * isSentForever设为true，则本次发送的消息会被后续页面不断转运，直到调用clearSendData()
     */
    fun addSendExtra(name: String, isSentForever: Boolean, value: Boolean? = null, intValue: Int? = null,
                     longValue: Long? = null, floatValue: Float? = null, stringValue: String? = null) {
        sendToNext.putData(name, value, intValue, longValue, floatValue, stringValue)
        if (isSentForever) {
            transmitKeys.add(name)
        }
    }

    /**
     * 添加到数组
     */
    fun addSendExtraToArray(name: String, isSentForever: Boolean = false, value: Boolean? = null, intValue: Int? = null,
                            longValue: Long? = null, floatValue: Float? = null, stringValue: String? = null) {
        sendToNext.addData(name, value, intValue, longValue, floatValue, stringValue)
        if (isSentForever) {
            transmitKeys.add(name)
        }
    }

    /**
     * With isSentForever, the bits are also kept in transmitCode, so pages launched later receive
     * them through getMsg.
     */
    fun addSendFlag(code: Int, isSentForever: Boolean = false) {
        sendToNext.addFlag(code)
        if (isSentForever) {
            transmitCode = transmitCode or code
        }
    }

    fun removeSendExtra(name: String) {
        sendToNext.removeData(name)
        transmitKeys.remove(name)
    }

    /**
     * Clears the bits from both the current message and the forwarded flags.
     */
    fun removeSendFlag(code: Int) {
        sendToNext.removeFlag(code)
        transmitCode = transmitCode and code.inv()
    }

    fun existSendExtra(name: String) = sendToNext.hasData(name)
    fun existSendFlag(key: Int) = sendToNext.hasFlag(key)

    fun getSendInt(key: String) = sendToNext.getInt(key)
    fun getSendFloat(key: String) = sendToNext.getFloat(key)
    fun getSendLong(key: String) = sendToNext.getLong(key)
    fun getSendString(key: String) = sendToNext.getString(key)
    fun getSendBoolean(key: String) = sendToNext.getBoolean(key)

    fun getSendIntArray(key: String) = sendToNext.getIntArray(key)
    fun getSendFloatArray(key: String) = sendToNext.getFloatArray(key)
    fun getSendBooleanArray(key: String) = sendToNext.getBooleanArray(key)
    fun getSendLongArray(key: String) = sendToNext.getLongArray(key)
    fun getSendStringList(key: String) = sendToNext.getStringList(key)

    /**
     * 设置动画
     */
    fun setInAnim(resId1: Int, resId2: Int) {
        inAnim[0] = resId1
        inAnim[1] = resId2
    }

    fun setOutAnim(resId1: Int, resId2: Int) {
        outAnim[0] = resId1
        outAnim[1] = resId2
    }

    /**
     * Sets FLAG_ERROR, so the result code is always nonzero and the extras are sent. It calls
     * super.finish directly, which skips the overridden finish and its out animation.
     */
    fun finishWithError() {
        addSendFlag(FLAG_ERROR)
        val intent = Intent()
        putMsg(intent)
        setResult(sendToNext.code, intent)
        super.finish()
    }

    /**
     * When no flag is set, setResult is not called here, and the caller's onActivityResult then
     * ignores the data.
     */
    override fun finish() {
        if (sendToNext.code != FLAG_NOTHING_CHANGE) {
            val intent = Intent()
            putMsg(intent)
            setResult(sendToNext.code, intent)
        }
        super.finish()
        overridePendingTransition(outAnim[0], outAnim[1])
    }

    fun justFinish() {
        super.finish()
    }

    /**
     * The earlier received message is cleared before parsing, but transmitKeys and transmitCode
     * keep what was added earlier.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        disableLauncherBefore = 0L
        intent?.extras?.let {
            receivedFromLast.clear()
            getMsg(it)
        }
        handleActivityReceivedParam()
        afterHandleReceivedParam()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        disableLauncherBefore = 0L
        // Only results from this class's own launch code, or from codes listed in REQUESTS, are
        // parsed here. Other codes go to the superclass.
        if (requestCode in REQUESTS || requestCode == REQUEST_CODE) {
            receivedFromLast.clear()
            REQUESTS.remove(requestCode)
            // A result code of RESULT_OK (-1) or RESULT_CANCELED (0) means no message: a back
            // press with no flags leaves the cancelled result, so the extras are ignored. The
            // hooks still run with an empty receivedFromLast.
            if (resultCode != Activity.RESULT_OK && resultCode != Activity.RESULT_CANCELED) {
                data?.extras?.let(::getMsg)
            }
            handleActivityReceivedParam()
            afterHandleReceivedParam()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        if (sendToNext.code != FLAG_NOTHING_CHANGE) {
            val intent = Intent()
            putMsg(intent)
            setResult(sendToNext.code, intent)
        }
        super.onBackPressed()
        overridePendingTransition(outAnim[0], outAnim[1])
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Parsing before super.onCreate means the data is already in receivedFromLast when a
        // subclass's own onCreate body runs.
        intent?.extras?.let(::getMsg)
        super.onCreate(savedInstanceState)
    }

    /**
     * Ignores calls within 1000 ms of the previous launch. For example, a launch at 5000 sets
     * 6000, a call at 5400 returns early, and a call at 6000 proceeds because 6000 > 6000 is
     * false. The launch goes through startActivityForResult with REQUEST_CODE, so the result comes
     * back to onActivityResult.
     */
    open fun startActivity(intent: Intent, fromRight: Boolean) {
        val now = System.currentTimeMillis()
        if (disableLauncherBefore > now) {
            return
        }
        disableLauncherBefore = now + 1000
        putMsg(intent)
        clearSendData()
        super.startActivityForResult(intent, REQUEST_CODE)
        when {
            fromRight -> overridePendingTransition(inAnim[0], inAnim[1])
            else -> overridePendingTransition(outAnim[0], outAnim[1])
        }
    }

    /**
     * Same debounce and message handling, but it uses a plain startActivity, so no result comes
     * back to this activity.
     */
    open fun startSingleActivity(intent: Intent, fromRight: Boolean = true) {
        val now = System.currentTimeMillis()
        if (disableLauncherBefore > now) {
            return
        }
        disableLauncherBefore = now + 1000
        putMsg(intent)
        clearSendData()
        super.startActivity(intent)
        when {
            fromRight -> overridePendingTransition(inAnim[0], inAnim[1])
            else -> overridePendingTransition(outAnim[0], outAnim[1])
        }
    }

    /**
     * Builds an explicit intent for cls and launches it for a result. The default of true uses the
     * in-animation pair.
     */
    open fun startActivity(cls: Class<*>?, fromRight: Boolean = true) {
        startActivity(Intent(this, cls), fromRight)
    }

    open fun startSingleActivity(cls: Class<*>?, fromRight: Boolean = true) {
        startSingleActivity(Intent(this, cls), fromRight)
    }

    /**
     * Hooks that are empty by default and called in this order after incoming data is parsed in
     * onNewIntent and onActivityResult. onCreate does not call them.
     */
    protected open fun handleActivityReceivedParam() {}
    protected open fun afterHandleReceivedParam() {}

}
