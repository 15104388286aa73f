package com.ixtafen.debugger

import android.app.Application
import com.ixtafen.debugger.item.ValueInfo
import com.ixtafen.pool.StatePool
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DebuggerDataManagerTest {

    @Before
    fun bind() {
        // The pool outlives one test's application: drop its cached preferences file.
        StatePool.remove("debugger_info")
        StatePool.bindApplication(RuntimeEnvironment.getApplication())
    }

    @Test
    fun clearPoolClearsWhatAValueInfoStored() {
        ValueInfo("速度", 1, { it.toInt() }, "speed_key").setValue(5)
        assertEquals(5, ValueInfo("速度", 1, { it.toInt() }, "speed_key").value)

        DebuggerDataManager.clearPool()
        assertEquals(1, ValueInfo("速度", 1, { it.toInt() }, "speed_key").value)
    }
}
