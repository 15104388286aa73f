/*
 * An ArrayList that tells its OnListChangeListener objects about each change right after it
 * happens, calling them synchronously on the calling thread. Each mutating override records state
 * such as prior emptiness or size, delegates to ArrayList, then reports positions and any onEmpty
 * or onNotEmpty transition.
 */
package com.ixtafen.notifier

open class NotifyList<T> : ArrayList<T>, Listenable<OnListChangeListener<T>> {
    private val listeners = HashSet<OnListChangeListener<T>>()

    private fun notifyListeners(function: (OnListChangeListener<T>) -> Unit) {
        if(listeners.isEmpty()) return
        // Dispatch iterates a copy, so a callback that adds or removes listeners does not disturb
        // the loop.
        val callList = HashSet<OnListChangeListener<T>>()
        callList.addAll(listeners)
        callList.forEach{
            if(listeners.contains(it)) //可能在触发第一个监听后将后面要触发的监听移除
                function(it)
        }
    }

    constructor() : super()

    override fun add(element: T): Boolean {
        // Captured before the append: onNotEmpty fires only for the first element, and the old
        // size is the new index, e.g. size 3 gives onItemInserted(3, element).
        val trigger = isEmpty()
        val index = size
        val be = super.add(element)
        notifyListeners {
            it.onItemInserted(index, element)
            if (trigger) it.onNotEmpty()
        }
        return be
    }

    override fun add(index: Int, element: T) {
        val trigger = isEmpty()
        super.add(index, element)
        notifyListeners {
            it.onItemInserted(index, element)
            if (trigger) it.onNotEmpty()
        }
    }

    override fun addAll(elements: Collection<T>): Boolean {
        // An empty collection returns false with no callback; otherwise one range event covers
        // every added item from the old end.
        if(elements.isEmpty()) return false
        val trigger = isEmpty()
        val index = size
        val be = super.addAll(elements)
        if(be) {
            notifyListeners {
                it.onItemRangeInserted(index, elements.size)
                if (trigger) it.onNotEmpty()
            }
        }

        return be
    }

    override fun addAll(index: Int, elements: Collection<T>): Boolean {
        if(elements.isEmpty()) return false
        val trigger = isEmpty()
        val be = super.addAll(index, elements)
        if(be) {
            notifyListeners {
                it.onItemRangeInserted(index, elements.size)
                if (trigger) it.onNotEmpty()
            }
        }
        return be
    }

    /**
     * Appends with no callback, so listeners never learn of this element.
     */
    fun addWithoutNotify(element: T) {
        try {
            super.add(element)
        }catch (e: Exception) {
        }
    }

    override fun clear() {
        val count = size
        super.clear()
        // Clearing an empty list reports nothing; otherwise the whole former range from 0 is
        // reported removed, then onEmpty.
        if(count > 0) {
            notifyListeners {
                it.onItemRangeRemoved(0, count)
                it.onEmpty()
            }
        }
    }

    fun move(fromIndex: Int, toIndex: Int, element: T? = null) {
        // Goes through removeAt and add, so listeners get onItemRemoved and onItemInserted before
        // onItemMoved; a non-null element replaces the moved value.
        if(fromIndex==toIndex) return
        val removed = removeAt(fromIndex)
        add(toIndex, element ?: removed)
        notifyListeners { it.onItemMoved(fromIndex, toIndex) }
    }

    override fun remove(element: T): Boolean {
        // Looked up first because ArrayList.remove drops the first equal element, which sits at
        // this index.
        val index = indexOf(element)
        if (index < 0) return false
        val be = super.remove(element)
        if(be) {
            notifyListeners {
                it.onItemRemoved(index)
                if (isEmpty()) it.onEmpty()
            }
        }
        return be
    }

    override fun removeAt(index: Int): T {
        val element = super.removeAt(index)
        notifyListeners {
            it.onItemRemoved(index)
            if (isEmpty()) it.onEmpty()
        }
        return element
    }

    override fun set(index: Int, element: T): T {
        val trigger = isEmpty()
        // Storing the very same instance skips the write and returns it, yet onItemChanged still
        // fires.
        val be = if(get(index) === element) {
            element
        }else {
            super.set(index, element)
        }
        notifyListeners {
            it.onItemChanged(index, element)
            if (trigger) it.onNotEmpty()
        }
        return be
    }

    override fun addListener(listener: OnListChangeListener<T>) {
        listeners.add(listener)
    }

    fun hasListener(listener: OnListChangeListener<T>): Boolean {
        return listeners.contains(listener)
    }

    protected fun hasListeners(): Boolean {
        return listeners.isNotEmpty()
    }

    override fun removeListener(listener: OnListChangeListener<T>) {
        listeners.remove(listener)
    }

    override val size: Int
        get() = super.size

    fun notifyAllData() {
        notifyListeners { it.onUpdateAll() }
    }
}
