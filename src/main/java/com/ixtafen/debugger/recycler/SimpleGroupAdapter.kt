/*
 * Shows a collection of items as one flat RecyclerView list. A Group contributes a header row and,
 * when expanded, its inner adapter's rows followed by a divider row. getItemViewType and
 * onBindViewHolder walk the entries the same way to find the entry for a position. Outer view
 * types are either fixed negatives or indexes into viewTypeList, which onCreateViewHolder uses to
 * hand creation back to the owning group or item. Inner adapter notifications are relayed through
 * InnerAdapterDataObserver, using header offsets recorded during getItemViewType.
 */
package com.ixtafen.debugger.recycler

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixtafen.debugger.R
import com.ixtafen.debugger.item.Group
import com.ixtafen.debugger.item.Item
import com.ixtafen.debugger.item.RecyclerItem

class SimpleGroupAdapter(private val list: Collection<Item>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

   /**
    * Per-entry map from an inner or item view type to the outer view type given to RecyclerView.
    */
   private var viewTypeMap = hashMapOf<Item, HashMap<Int, Int>>()
   /**
    * Indexed by outer view type; holds the entry and the inner type needed to create the view
    * later.
    */
   private var viewTypeList = arrayListOf<Pair<Item, Int>>()
   /**
    * Shared by every RecyclerItem, so RecyclerItems with equal viewType share one outer type.
    */
   private var selfViewTypeMap = HashMap<Int, Int>(0)
   /**
    * Returned by getItemCount; stays 0 until computeActualCount runs.
    */
   private var actualCount: Int = 0

   /**
    * Header position of each group reached by getItemViewType; a key being present also means its
    * adapter is already observed.
    */
   private val observerMap = HashMap<Group, Int>(list.size)

   init {
      // Recounts rows after change, insert and remove notifications, including those relayed from
      // inner adapters; range changes and moves keep the count.
      registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
         override fun onChanged() {
            computeActualCount()
         }

         override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            computeActualCount()
         }

         override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            computeActualCount()
         }
      })
   }

   /**
    * Inner position p maps to outer position offset + p + 1, where offset is the group's header
    * position.
    */
   inner class InnerAdapterDataObserver constructor(private var group: Group): RecyclerView.AdapterDataObserver() {

      override fun onChanged() {
         notifyDataSetChanged()
      }

      override fun onItemRangeInserted(positionStart: Int, itemCount:Int) {
         // The header row is refreshed even when collapsed; inner rows are notified only when
         // expanded.
         val offset = observerMap[group] ?: return
         notifyItemChanged(offset)
         if (!group.expand) return
         notifyItemRangeInserted(offset + positionStart + 1, itemCount)
      }

      override fun onItemRangeChanged(positionStart: Int, itemCount:Int) {
         // A collapsed group shows no inner rows, so its changes are dropped.
         val offset = observerMap[group]?.takeIf { group.expand } ?: return
         notifyItemRangeChanged(offset + positionStart + 1, itemCount)
      }

      override fun onItemRangeChanged(positionStart: Int, itemCount:Int, payload: Any?) {
         val offset = observerMap[group]?.takeIf { group.expand } ?: return
         notifyItemRangeChanged(offset + positionStart + 1, itemCount, payload)
      }

      override fun onItemRangeRemoved(positionStart: Int, itemCount:Int) {
         val offset = observerMap[group] ?: return
         notifyItemChanged(offset)
         if (!group.expand) return
         notifyItemRangeRemoved(offset + positionStart + 1, itemCount)
      }

      override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
         val offset = observerMap[group]?.takeIf { group.expand } ?: return
         // Sent one row at a time: offset 3, moving 2 rows from 0 to 5 sends 4→9 then 5→10.
         repeat(itemCount) {
            notifyItemMoved(offset + fromPosition + 1 + it, offset + toPosition + 1 + it)
         }
      }
   }

   internal fun computeActualCount() {
      // Each entry starts with one row; an expanded group adds its inner rows plus a divider. An
      // expanded group with 2 inner rows plus one plain item gives 2 + 3 = 5.
      var count = list.size
      list.forEach { item ->
         if (item is Group && item.expand) {
            // A nested SimpleGroupAdapter is recounted first so its itemCount is current.
            if (item.adapter is SimpleGroupAdapter) {
               (item.adapter as SimpleGroupAdapter).computeActualCount()
            }
            count += item.adapter.itemCount + 1
         }
      }
      actualCount = count
   }

   // -1: group header, -2: group divider line
   override fun getItemViewType(position: Int): Int {
      // index is consumed row by row; in the example above, 0 is the header, 1–2 inner rows, 3 the
      // divider, 4 the plain item.
      var index = position
      list.forEach {
         if (it is Group) {
            // Inner adapters are observed the first time a walk reaches their group.
            if (observerMap[it] == null) {
               it.adapter.registerAdapterDataObserver(InnerAdapterDataObserver(it))
            }
            // index has been reduced by earlier entries' rows, so position - index is this group's
            // header position; groups past position are not updated in this call.
            observerMap[it] = position - index
            if (index-- == 0) {
               return -1
            }
            if (it.expand) {
               val innerAdapter = it.adapter
               val count = innerAdapter.itemCount
               if (index < count) {
                  val innerViewType = innerAdapter.getItemViewType(index)
                  // Fixed types from a nested SimpleGroupAdapter pass through, since
                  // onCreateViewHolder here builds them directly.
                  if (innerAdapter is SimpleGroupAdapter
                     && innerViewType in RecyclerItem.defaultInnerViewType) {
                     return innerViewType
                  }
                  // Other inner types get the next viewTypeList index, separately per group and
                  // inner type.
                  return viewTypeMap.getOrPut(it, { hashMapOf() }).getOrPut(innerViewType) {
                     val s = viewTypeList.size
                     viewTypeList.add(it to innerViewType)
                     s
                  }
               }
               index -= count
               if (index-- == 0) {
                  return -2
               }
            }
         } else {
            if (index-- == 0) {
               val viewType = if (it is RecyclerItem) {
                  selfViewTypeMap
               } else {
                  // Other items each get their own map keyed by 0, so each such instance has its
                  // own outer type.
                  viewTypeMap.getOrPut(it, { hashMapOf() })
               }.getOrPut(if (it is RecyclerItem) it.viewType else 0) {
                  val s = viewTypeList.size
                  viewTypeList.add(it to if (it is RecyclerItem) it.viewType else 0)
                  s
               }
               return viewType
            }
         }
      }
      return 0
   }

   override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
      var index = position
      list.forEach {
         if (it is Group) {
            if (index-- == 0) {
               // Header rows are bound only when the holder is a GroupHolder.
               return (holder as? GroupHolder)?.onBindData(it) ?: Unit
            }
            if (it.expand) {
               val count = it.adapter.itemCount
               if (index < count) {
                  // The inner adapter receives the inner position.
                  return it.adapter.onBindViewHolder(holder, index)
               }
               index -= count
               if (index-- == 0) {
                  return it.dividerLine.onBindRecycledView(holder.itemView)
               }
            }
         } else {
            if (index-- == 0) {
               return it.onBindRecycledView(holder.itemView)
            }
         }
      }
   }

   override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
      when(viewType) {
         -5 -> {
            return DefaultHolder(LayoutInflater.from(parent.context).inflate(R.layout.debugger_item_bool, parent, false))
         }
         -4 -> {
            return DefaultHolder(LayoutInflater.from(parent.context).inflate(R.layout.debugger_item_value, parent, false))
         }
         -3 -> {
            return DefaultHolder(LayoutInflater.from(parent.context).inflate(R.layout.debugger_item_simple, parent, false))
         }
         -2 -> {
            return DefaultHolder(LayoutInflater.from(parent.context).inflate(R.layout.debugger_divider_line, parent, false))
         }
         -1 -> {
            return GroupHolder(LayoutInflater.from(parent.context).inflate(R.layout.debugger_item_group, parent, false))
         }
         else -> if (viewType >= 0 && viewType < viewTypeList.size) {
            val pair = viewTypeList[viewType]
            return if (pair.first is Group) {
               val group: Group = pair.first as Group
               group.adapter.onCreateViewHolder(parent, pair.second)
            } else {
               DefaultHolder((pair.first as Item).onCreateRecycledView(parent))
            }
         }
      }
      // Types outside all branches get an empty View.
      return DefaultHolder(View(parent.context))
   }


   override fun getItemCount(): Int {
      return actualCount
   }
}
