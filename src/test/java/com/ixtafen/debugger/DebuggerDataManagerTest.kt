/*
 * Checks that debugger items keep their values in DebuggerDataManager's pool and that
 * SimpleGroupAdapter builds and binds a group's rows. Before each test SpfHelper's static
 * preference cache is emptied and StatePool is bound to the current application, so stored values
 * start afresh. The second test flips a bound switch to show the row writing its key into the
 * pool.
 */
package com.ixtafen.debugger

import android.app.Application
import android.view.ContextThemeWrapper
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.ixtafen.debugger.item.BoolValueInfo
import com.ixtafen.debugger.item.Group
import com.ixtafen.debugger.item.SimpleInfo
import com.ixtafen.debugger.item.ValueInfo
import com.ixtafen.debugger.recycler.SimpleGroupAdapter
import com.ixtafen.pool.StatePool
import com.ixtafen.pool.expand.SpfHelper
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DebuggerDataManagerTest {

    @Before
    fun bind() {
        // The helper outlives one test's application: drop its cached preferences file.
        ReflectionHelpers.getStaticField<MutableMap<*, *>>(SpfHelper::class.java, "spfCache").clear()
        StatePool.bindApplication(RuntimeEnvironment.getApplication())
    }

    @Test
    fun clearPoolClearsWhatAValueInfoStored() {
        // setValue on one instance and a read on another with the same key: the value lives in the
        // pool under speed_key, not in the object.
        ValueInfo("速度", 1, { it.toInt() }, "speed_key").setValue(5)
        assertEquals(5, ValueInfo("速度", 1, { it.toInt() }, "speed_key").value)

        DebuggerDataManager.clearPool()
        // After clearPool the key's default, 1, is read again.
        assertEquals(1, ValueInfo("速度", 1, { it.toInt() }, "speed_key").value)
    }

    @Test
    fun panelRowsBindAndASwitchWritesThePool() {
        // Gives the rows an AppCompat theme, since they include a SwitchCompat.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light)
        val group = Group("分组", expanded = true)
        group.add(SimpleInfo("名称", "值"))
        group.add(BoolValueInfo("开关", false, "switch_key"))
        group.add(ValueInfo("数字", 2, { it.toInt() }))
        val adapter = SimpleGroupAdapter(listOf(group))
        adapter.notifyDataSetChanged()
        val parent = FrameLayout(context)
        // Each row is created and bound by hand for its view type, with no RecyclerView to do it.
        val rows = (0 until adapter.itemCount).map { i ->
            adapter.onCreateViewHolder(parent, adapter.getItemViewType(i)).also { adapter.onBindViewHolder(it, i) }.itemView
        }

        assertEquals(5, rows.size)
        // rows[0] is the group title, and rows 1 to 3 follow the added items in order.
        assertEquals("分组", rows[0].findViewById<TextView>(R.id.content).text)
        assertEquals("值", rows[1].findViewById<TextView>(R.id.value).text)
        assertEquals("2", rows[3].findViewById<EditText>(R.id.value).text.toString())
        rows[2].findViewById<SwitchCompat>(R.id.value).isChecked = true
        assertEquals(true, DebuggerDataManager.POOL.getValue("switch_key", true).asBoolean())
    }
}
