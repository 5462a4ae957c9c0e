/*
 * Tests Repository.restore and AppViewModel's task rules on real instances built here, not through
 * the UI. The view model is built over a Repository whose API comes from NetworkModule with the
 * test's SessionStore, after admin tokens are saved. Each test drives the view model's coroutines
 * by idling Robolectric's main looper. The checks cover three rules: no request without a stored
 * token, a selection surviving a full reload, and how the error and done callbacks behave on
 * failure and success.
 */
package com.calteza.employee

import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.calteza.employee.data.NetworkModule
import com.calteza.employee.data.Repository
import com.calteza.employee.data.SessionStore
import com.calteza.employee.data.TokenPair
import com.calteza.employee.ui.AppViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The restore rule and AppViewModel.task's error and done rules, on the real classes. */
@RunWith(AndroidJUnit4::class)
class CommonRulesTest : AppTest() {
    private val store get() = SessionStore(context)
    /**
     * Each access builds a new Repository over a new SessionStore, and NetworkModule.api builds
     * the client on that same store.
     */
    private val repository get() = Repository(NetworkModule.api(store), store)

    /** Runs the main looper until the view model is idle, so its coroutines finish. */
    private fun settle(vm: AppViewModel) = waitUntil {
        shadowOf(Looper.getMainLooper()).idle()
        // The view model is idle only when it is neither restoring nor busy.
        !vm.state.value.restoring && !vm.state.value.busy
    }

    private fun adminViewModel(): AppViewModel {
        val (access, refresh) = backend.tokensFor("admin")
        runBlocking { store.save(TokenPair(access, refresh, 900)) }
        // Settling here lets the view model's start-up work end before the test acts.
        return AppViewModel(repository).also { settle(it) }
    }

    @Test fun restoreWithoutStoredTokenMakesNoRequest() {
        // AppTest emptied the session store, so restore returns null and the backend logs no
        // request.
        assertNull(runBlocking { repository.restore() })
        assertEquals(emptyList<String>(), backend.requests)
    }

    @Test fun anActionThatEndsWhileAFullLoadWaitsKeepsItsResult() {
        val vm = adminViewModel()
        // The selection starts while the full load is still running, so its result lands before
        // the load's last answer.
        vm.loadAll()
        vm.selectEmployee("e1")
        // adminLeave is the full load's last fetch; its answer then needs a few turns of the looper.
        waitUntil { shadowOf(Looper.getMainLooper()).idle(); backend.requests.any { it.startsWith("GET /api/v1/admin/leave") } }
        // Ten 50 ms sleeps, each followed by idling the looper, give the load's last answer time
        // to apply; the selection must survive it.
        repeat(10) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
        assertEquals("e1", vm.state.value.selectedEmployee?.employee?.id)
        assertTrue(vm.state.value.employees.isNotEmpty())
    }

    @Test fun failureRecordsMessageAndSkipsDoneThenSuccessRunsDone() {
        val vm = adminViewModel()
        var done = false
        // The backend answers the unknown id "nobody" with HTTP 404, so the error is recorded and
        // the done callback never runs.
        vm.selectEmployee("nobody") { done = true }
        settle(vm)
        assertTrue(vm.state.value.error!!.startsWith("HTTP 404"))
        assertFalse(done)
        vm.selectEmployee("e1") { done = true }
        settle(vm)
        assertTrue(done)
        // The later success also clears the earlier error.
        assertNull(vm.state.value.error)
        assertEquals("e1", vm.state.value.selectedEmployee?.employee?.id)
    }

    @Test fun failureWithoutMessageRecordsRequestFailed() {
        val vm = adminViewModel()
        // An exception with no message, thrown from the done callback, must be recorded as
        // "Request failed".
        vm.selectEmployee("e1") { throw IllegalStateException() }
        settle(vm)
        assertEquals("Request failed", vm.state.value.error)
    }
}
