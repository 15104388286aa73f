/*
 * Holds one keyed value whose storage, loading and type conversion are delegated to a replaceable
 * ValueHandler proxy, together with a bit-flag state word, a dirty flag, a source level and lazily
 * created controller and observer sets. Swapping the proxy via bindValueHandle copies the old
 * handler's state into the new one and marks the value as having a non-default handler. setValue
 * writes at LEVEL_SET and invalidates, while the three-argument form lets callers choose the level
 * and whether to invalidate. invalidateValue notifies observers only when notify is true and the
 * proxy's invalidateValue returns false.
 */
package com.ixtafen.pool

import com.ixtafen.pool.handler.ValueHandler
import com.ixtafen.pool.imp.ValueControl
import com.ixtafen.pool.imp.ValueObservable
import com.ixtafen.pool.intef.ValueController
import com.ixtafen.pool.intef.ValueObserver

class StateValue<K, V>(
    val key: K,
    proxyHandler: ValueHandler<K, V>
) {
    /**
     * STATE_ flags are separate bits combined in state; LEVEL_ values are passed to the handler's
     * setValue and order by number, not declaration order, e.g. LEVEL_UPDATE 300 is below
     * LEVEL_SET 400.
     */
    companion object {
        const val STATE_NOT_DEFAULT_HANDLER = 0b1
        const val STATE_LOADED = 0b10
        const val STATE_REAL_TIME_DATA = 0b100
        const val STATE_CONST_DATA = 0b1000

        const val LEVEL_NULL = 0
        const val LEVEL_DEFAULT = 100
        const val LEVEL_LAST_USE = 200
        const val LEVEL_SET = 400
        const val LEVEL_UPDATE = 300
        const val LEVEL_FORCE_UPDATE = 500
        const val LEVEL_FORCE_SET = 600
    }

    /**
     * The new proxy first copies state from the outgoing handler, then is pointed back at this
     * StateValue and STATE_NOT_DEFAULT_HANDLER is set; the constructor's handler goes through init
     * instead, so it never gets that flag.
     */
    private var proxyHandler: ValueHandler<K, V> = proxyHandler
        set(value) {
            value.copy(field)
            field = value
            field.setStateValue(this)
            addState(STATE_NOT_DEFAULT_HANDLER)
        }

    private var isDirty = false

    internal var controllerSet: ValueControl<K, V>? = null
    internal var observerSet: ValueObservable<K, V>? = null
    internal var state = 0
    var sourceLevel = 0
        internal set

    /**
     * Starts equal to sourceLevel, which is 0 at construction.
     */
    internal var _tempSourceLevel: Int = sourceLevel

    /**
     * Each new value starts dirty.
     */
    init {
        proxyHandler.setStateValue(this)
        isDirty = true
    }

    fun addState(state: Int) {
        this.state = this.state or state
    }

    fun clearState(state: Int) {
        this.state = this.state and state.inv()
    }

    /**
     * True if any of the given bits is set, while hasState needs all of them: for state 0b101,
     * containState(0b11) is true but hasState(0b11) is false, and noState(0b11) is false.
     */
    fun containState(state: Int): Boolean {
        return this.state and state != 0
    }

    /**
     * 判断是否具有当前状态
     * */
    fun hasState(state: Int): Boolean {
        return this.state or state == this.state
    }

    /**
     * 判断是否没当前状态
     * */
    fun noState(state: Int): Boolean {
        return !containState(state)
    }

    fun isDirty(): Boolean {
        return isDirty
    }

    /**
     * Constant data refuses to become dirty and real-time data refuses to become clean, so a
     * real-time value that starts dirty stays dirty.
     */
    fun setDirty(dirty: Boolean) {
        if (dirty) {
            if (hasState(STATE_CONST_DATA)) return
        } else {
            if (hasState(STATE_REAL_TIME_DATA)) return
        }
        isDirty = dirty
    }

    /**
     * 获取状态中的值
     * */
    fun getValue(): V? {
        return proxyHandler.getValue()
    }

    /**
     * JvmName gives Java callers value() and value(v) for this property.
     */
    var value: V?
        @JvmName("value") get() = getValue()
        @JvmName("value") set(value) = setValue(value)

    /**
     * 绑定值处理器【代理】
     * 如果存在旧的处理器，将会同步旧处理器的状态到新处理器
     * @param proxy    代理实现
     * */
    fun bindValueHandle(proxy: ValueHandler<K, V>) {
        proxyHandler = proxy
    }

    /**
     * 通过原生值对此状态进行赋值【推荐】
     * @param value    原生值
     * */
    fun setValue(value: V?) {
        proxyHandler.setValue(value, LEVEL_SET)
        proxyHandler.invalidateValue()
    }

    /**
     * 同步更新数据
     * @param level    数据等级|强度
     * @param value     数据
     * @param notify   是否刷新值
     * */
    fun setValue(value: V?, level: Int, notify: Boolean) {
        proxyHandler.setValue(value, level)
        if (notify) proxyHandler.invalidateValue()
    }


    /**
     * 实时获取，及时更新
     * @param notify   是否刷新值
     * */
    fun loadValue(notify: Boolean) {
        proxyHandler.loadValue()
        if (notify) proxyHandler.invalidateValue()
    }

    fun loadValue() {
        proxyHandler.loadValue()
    }

    /**
     * 更新值
     * @param notify 是否通知观察者
     * */
    fun invalidateValue(notify: Boolean = false) {
        if (!proxyHandler.invalidateValue()) {
            if (notify) {
                proxyHandler.onValueInvalidated()
                val v = getValue()
                if (v != null) {
                    observerSet?.notifyUpdated(this, v)
                }
            }
        }
    }

    /**
     * The controller and observer sets are created on first registration, so unregister calls
     * before then do nothing.
     */
    fun registerController(controller: ValueController<K, V>) {
        if (controllerSet == null) {
            controllerSet = ValueControl()
        }
        controllerSet?.registerObserver(controller)
    }

    fun unregisterController(controller: ValueController<K, V>) {
        controllerSet?.unregisterObserver(controller)
    }

    fun unregisterAllController() {
        controllerSet?.unregisterAll()
    }

    /**
     * 注册观察者
     * @param observer  监听者
     * */
    fun registerObserver(observer: ValueObserver<K, V>) {
        if (observerSet == null) {
            observerSet = ValueObservable()
        }
        observerSet?.registerObserver(observer)
    }

    fun unregisterObserver(observer: ValueObserver<K, V>) {
        observerSet?.unregisterObserver(observer)
    }

    fun unregisterAllObserver() {
        observerSet?.unregisterAll()
    }

    /*** 将数据转换成目标原型泛型 */

    fun asBoolean(): Boolean? {
        return proxyHandler.asBoolean()
    }

    /*** 将数据转换成目标原型泛型 */

    fun asInt(): Int? {
        return proxyHandler.asInt()
    }

    /*** 将数据转换成目标原型泛型 */

    fun asLong(): Long? {
        return proxyHandler.asLong()
    }

    /*** 将数据转换成目标原型泛型 */

    fun asFloat(): Float? {
        return proxyHandler.asFloat()
    }

    /*** 将数据转换成目标原型泛型 */

    fun asDouble(): Double? {
        return proxyHandler.asDouble()
    }

    /*** 将数据转换成目标原型泛型 */

    fun asString(): String? {
        return proxyHandler.asString()
    }
}
