/*
 * Holds an ordered, read-only list of child items under a title, with a fold state and an adapter
 * that defaults to a SimpleGroupAdapter over this group. Items enter only through add and set,
 * which give each one a depth one greater than the group's; the depth setter then carries that
 * down through nested groups. toJson writes all the children into one object stored under the
 * title.
 */
package com.ixtafen.debugger.item

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixtafen.debugger.recycler.SimpleGroupAdapter
import org.json.JSONObject

class Group(title: String, expanded: Boolean = false, val disallowFolding: Boolean = false, adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null)
    : Item(null), List<Item> {

    /**
     * With disallowFolding the group starts expanded, and the setter ignores every later
     * assignment.
     */
    var expand: Boolean = disallowFolding || expanded
        set(value) {
            if (!disallowFolding) {
                field = value
            }
        }
    val dividerLine = DividerLine()
    private val list = ArrayList<Item>()

    override fun onCreateRecycledView(parent: ViewGroup): View {
        return View(parent.context)
    }

    var title: String = title
    val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder> = adapter ?: SimpleGroupAdapter(this)

    override fun onBindView(view: View) {}

    override fun toJson(parent: JSONObject) {
        val json = JSONObject()
        // All children write into one shared object, so when two children use the same key only
        // the last one's entry is kept.
        forEach {
            it.toJson(json)
        }
        parent.put(title, json)
    }

    override fun iterator(): Iterator<Item> {
        return list.iterator()
    }

    /**
     * Groups match by title alone, and a plain string matches a group whose title equals it.
     */
    override fun equals(other: Any?): Boolean {
        return when (other) {
            is String -> other == title
            is Group -> title == other.title
            else -> false
        }
    }

    override val size: Int
        get() = list.size

    override fun contains(element: Item): Boolean {
        return list.contains(element)
    }
    operator fun contains(element: String): Boolean {
        // Matches each child whose equals accepts the string, as a Group does with its own title.
        return list.any { it.equals(element) }
    }

    override fun containsAll(elements: Collection<Item>): Boolean {
        return list.containsAll(elements)
    }

    override fun get(index: Int): Item {
        return list[index]
    }

    override fun indexOf(element: Item): Int {
        return list.indexOf(element)
    }

    override fun isEmpty(): Boolean {
        return list.isEmpty()
    }
    override fun lastIndexOf(element: Item): Int {
        return list.lastIndexOf(element)
    }

    fun add(element: Item): Boolean {
        element.deep = deep + 1
        return list.add(element)
    }
    fun add(index: Int, element: Item) {
        element.deep = deep + 1
        list.add(index, element)
    }
    override fun listIterator(): ListIterator<Item> {
        return list.listIterator()
    }
    override fun listIterator(index: Int): ListIterator<Item> {
        return list.listIterator(index)
    }
    fun set(index: Int, element: Item) {
        element.deep = deep + 1
        list.set(index, element)
    }
    override fun subList(fromIndex: Int, toIndex: Int): List<Item> {
        return list.subList(fromIndex, toIndex)
    }
}
