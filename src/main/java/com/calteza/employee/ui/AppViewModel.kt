/*
 * Holds the app's whole screen state in one AppState StateFlow and turns each user action into
 * Repository calls. At start it restores the saved user and checks for a newer build. After login,
 * loadAll fills the lists that the user's role needs. Network actions run inside task, which
 * handles busy and error. Their results pass through update, which ignores them when a different
 * user is now signed in. Most mutations follow one order: call the repository, refetch the
 * affected lists and sometimes the dashboard stats, apply them in one copy, then call done.
 */
package com.calteza.employee.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calteza.employee.data.AssetInput
import com.calteza.employee.data.AssetRequestInput
import com.calteza.employee.data.Employee
import com.calteza.employee.data.EmployeeInput
import com.calteza.employee.data.HospitalInput
import com.calteza.employee.data.LeaveInput
import com.calteza.employee.data.Me
import com.calteza.employee.data.NotificationInput
import com.calteza.employee.data.PolicyInput
import com.calteza.employee.data.Repository
import com.calteza.employee.data.TicketInput
import com.calteza.employee.data.TicketUpdateInput
import com.calteza.employee.data.TimesheetInput
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AppViewModel @Inject constructor(private val repository: Repository) : ViewModel() {
    /**
     * Only this class writes the flow, and state is its read-only view. Each write copies the
     * current AppState, so fields that are not named keep their values.
     */
    private val mutable = MutableStateFlow(AppState())
    val state: StateFlow<AppState> = mutable.asStateFlow()

    init {
        // runCatching turns a failed version check into a null update rather than an error.
        // restoring becomes false only after both calls have returned, in a single write.
        viewModelScope.launch {
            // Only offer an update whose version code is newer than this build (19)
            val update = runCatching { repository.appVersion() }.getOrNull()?.takeIf { it.latest_version_code > 19 }
            mutable.value = mutable.value.copy(
                restoring = false,
                me = repository.restore(),
                appUpdate = update
            )
        }
    }

    fun dismissUpdate() {
        // A mandatory update cannot be dismissed. When mandatory is false or null, or appUpdate is
        // already null, the prompt is cleared.
        if (mutable.value.appUpdate?.mandatory != true) mutable.value = mutable.value.copy(appUpdate = null)
    }

    fun clearError() { mutable.value = mutable.value.copy(error = null) }

    /**
     * Only the id is trimmed, so " emp01 " signs in as "emp01" while the password is sent exactly
     * as typed.
     */
    fun login(id: String, password: String) = task {
        val me = repository.login(id.trim(), password)
        // me must be set before loadAll runs, because loadAll reads it to choose the role branch.
        // loadAll then runs as a separate task.
        mutable.value = mutable.value.copy(me = me)
        loadAll()
    }

    /**
     * Replacing the whole state drops every cached list. restoring stays false so the boot screen is
     * not shown again.
     */
    fun logout() = task { repository.logout(); mutable.value = AppState(restoring = false) }

    /**
     * lat and lon reach only the employee branch. Calling loadAll() with no arguments passes
     * nulls, and the hospitals fetch is then the same as the admin one.
     */
    fun loadAll(lat: Double? = null, lon: Double? = null) = task {
        // A null or unrecognised role falls through to the employee branch. All fetches in a
        // branch finish before the single update, so one failure leaves every field unchanged.
        val me = mutable.value.me
        when (me?.role) {
            "ADMIN" -> {
                // The ten fetches run one after another. If any of them throws, the rest are
                // skipped and task records that error.
                val stats = repository.adminDashboard()
                val employees = repository.employees()
                val timesheets = repository.timesheets()
                val tickets = repository.tickets()
                val assets = repository.assets()
                val policies = repository.policies(null)
                val hospitals = repository.hospitals(null, null)
                val notifications = repository.notifications()
                val supportUsers = repository.supportUsers()
                val admLeaves = repository.adminLeave()
                update(me) {
                    it.copy(
                        stats = stats, employees = employees, timesheets = timesheets, tickets = tickets,
                        assets = assets, policies = policies, hospitals = hospitals, notifications = notifications,
                        supportUsers = supportUsers, admLeaves = admLeaves
                    )
                }
            }
            "SUPPORT" -> {
                val stats = repository.supportDashboard()
                val tickets = repository.tickets()
                val notifications = repository.notifications()
                update(me) { it.copy(stats = stats, tickets = tickets, notifications = notifications) }
            }
            else -> {
                val policies = repository.policies(null)
                val timesheets = repository.timesheets()
                val assets = repository.assets()
                // Employees get hospitals for the given location. The admin branch always asks for
                // the list with no location.
                val hospitals = repository.hospitals(lat, lon)
                val notifications = repository.notifications()
                val leave = repository.leave()
                val team = repository.team()
                val tickets = repository.tickets()
                update(me) {
                    it.copy(
                        policies = policies, timesheets = timesheets, assets = assets, hospitals = hospitals,
                        notifications = notifications, leave = leave, team = team, tickets = tickets
                    )
                }
            }
        }
    }

    /**
     * Filtering is done here, after the full list is fetched, and ignores case on name or employee
     * number. A blank q matches everyone, because contains("") is true. The filtered result
     * replaces the employees list until a later refetch.
     */
    fun searchEmployees(q: String) = task {
        val me = mutable.value.me
        val employees = repository.employees().filter {
            it.full_name.contains(q, true) || it.employee_number.contains(q, true)
        }
        update(me) { it.copy(employees = employees) }
    }

    /**
     * Stats are refetched with the list because adding an employee can change the dashboard
     * counts. done runs only after the new state has been applied.
     */
    fun addEmployee(input: EmployeeInput, done: () -> Unit) = task {
        val me = mutable.value.me
        repository.addEmployee(input)
        val employees = repository.employees()
        val stats = repository.adminDashboard()
        update(me) { it.copy(employees = employees, stats = stats) }
        done()
    }

    /**
     * Inputs are added one by one. If the third of five fails, the first two stay added, nothing
     * is refetched, and the error is shown.
     */
    fun importEmployees(inputs: List<EmployeeInput>) = task {
        val me = mutable.value.me
        inputs.forEach { repository.addEmployee(it) }
        val employees = repository.employees()
        val stats = repository.adminDashboard()
        update(me) { it.copy(employees = employees, stats = stats) }
    }

    /**
     * Same order as importEmployees: a failure partway leaves the earlier assets added and the
     * cached lists unchanged.
     */
    fun importAssets(inputs: List<AssetInput>) = task {
        val me = mutable.value.me
        inputs.forEach { repository.addAsset(it) }
        val assets = repository.assets()
        val stats = repository.adminDashboard()
        update(me) { it.copy(assets = assets, stats = stats) }
    }

    /**
     * done defaults to a no-op, so callers that only want the detail loaded can leave it out.
     */
    fun selectEmployee(id: String, done: () -> Unit = {}) = task {
        val me = mutable.value.me
        val selectedEmployee = repository.employeeDetail(id)
        update(me) { it.copy(selectedEmployee = selectedEmployee) }
        done()
    }

    fun searchPolicies(q: String) = task {
        val me = mutable.value.me
        // A blank query becomes null, which asks for the same list that loadAll fetches.
        val policies = repository.policies(q.ifBlank { null })
        update(me) { it.copy(policies = policies) }
    }

    fun addTimesheet(input: TimesheetInput, done: () -> Unit) = task {
        val me = mutable.value.me
        repository.addTimesheet(input)
        val timesheets = repository.timesheets()
        update(me) { it.copy(timesheets = timesheets) }
        done()
    }

    fun deleteTimesheet(id: String) = task {
        val me = mutable.value.me
        repository.deleteTimesheet(id)
        val timesheets = repository.timesheets()
        update(me) { it.copy(timesheets = timesheets) }
    }

    /**
     * reason is optional and is passed straight through, for example null when status alone is
     * enough.
     */
    fun reviewTimesheet(id: String, status: String, reason: String? = null) = task {
        val me = mutable.value.me
        repository.reviewTimesheet(id, status, reason)
        val timesheets = repository.timesheets()
        val stats = repository.adminDashboard()
        update(me) { it.copy(timesheets = timesheets, stats = stats) }
    }

    fun addAsset(input: AssetInput, done: () -> Unit) = task {
        val me = mutable.value.me
        repository.addAsset(input)
        val assets = repository.assets()
        val stats = repository.adminDashboard()
        update(me) { it.copy(assets = assets, stats = stats) }
        done()
    }

    /**
     * Nothing is refetched here and state is not touched, so there is no need to capture me.
     */
    fun requestAsset(input: AssetRequestInput, done: () -> Unit) = task {
        repository.requestAsset(input)
        done()
    }

    fun loadHospitals(lat: Double, lon: Double) = task {
        val me = mutable.value.me
        val hospitals = repository.hospitals(lat, lon)
        update(me) { it.copy(hospitals = hospitals) }
    }

    fun applyLeave(input: LeaveInput, done: () -> Unit) = task {
        val me = mutable.value.me
        repository.applyLeave(input)
        val leave = repository.leave()
        update(me) { it.copy(leave = leave) }
        done()
    }

    fun createTicket(input: TicketInput, done: () -> Unit) = task {
        val me = mutable.value.me
        repository.createTicket(input)
        val tickets = repository.tickets()
        update(me) { it.copy(tickets = tickets) }
        done()
    }

    fun assignTicket(ticketId: String, supportUserId: String) = task {
        val me = mutable.value.me
        repository.assignTicket(ticketId, supportUserId)
        val tickets = repository.tickets()
        update(me) { it.copy(tickets = tickets) }
    }

    fun updateTicket(ticketId: String, status: String, note: String) = task {
        val me = mutable.value.me
        // The note is passed twice: once as null when it is blank, and once as entered. A note of
        // "  " therefore sends null and "  ". The last argument is always null.
        repository.updateTicket(ticketId, TicketUpdateInput(status, note.ifBlank { null }, note, null))
        // Only ADMIN gets the admin dashboard. Any other role, including a null me, gets the
        // support dashboard.
        val stats = if (me?.role == "ADMIN") repository.adminDashboard() else repository.supportDashboard()
        val tickets = repository.tickets()
        update(me) { it.copy(tickets = tickets, stats = stats) }
    }

    fun addPolicy(input: PolicyInput, done: () -> Unit) = task {
        val me = mutable.value.me
        repository.addPolicy(input)
        val policies = repository.policies(null)
        update(me) { it.copy(policies = policies) }
        done()
    }

    fun editPolicy(id: String, input: PolicyInput) = task {
        val me = mutable.value.me
        repository.editPolicy(id, input)
        val policies = repository.policies(null)
        update(me) { it.copy(policies = policies) }
    }

    fun deletePolicy(id: String) = task {
        val me = mutable.value.me
        repository.deletePolicy(id)
        val policies = repository.policies(null)
        update(me) { it.copy(policies = policies) }
    }

    /**
     * The detail is refetched along with the list so that an open selected employee shows the
     * edited values.
     */
    fun editEmployee(id: String, input: Employee, done: () -> Unit) = task {
        val me = mutable.value.me
        repository.editEmployee(id, input)
        val employees = repository.employees()
        val selectedEmployee = repository.employeeDetail(id)
        update(me) { it.copy(employees = employees, selectedEmployee = selectedEmployee) }
        done()
    }

    fun deactivateEmployee(id: String) = task {
        val me = mutable.value.me
        repository.deactivateEmployee(id)
        val employees = repository.employees()
        val stats = repository.adminDashboard()
        update(me) { it.copy(employees = employees, stats = stats) }
    }

    fun deleteAsset(id: String) = task {
        val me = mutable.value.me
        repository.deleteAsset(id)
        val assets = repository.assets()
        val stats = repository.adminDashboard()
        update(me) { it.copy(assets = assets, stats = stats) }
    }

    fun addHospital(input: HospitalInput, done: () -> Unit) = task {
        val me = mutable.value.me
        repository.addHospital(input)
        // Refetching with no location replaces any location-based list that loadHospitals loaded
        // earlier.
        val hospitals = repository.hospitals(null, null)
        update(me) { it.copy(hospitals = hospitals) }
        done()
    }

    fun editHospital(id: String, input: HospitalInput) = task {
        val me = mutable.value.me
        repository.editHospital(id, input)
        val hospitals = repository.hospitals(null, null)
        update(me) { it.copy(hospitals = hospitals) }
    }

    fun deleteHospital(id: String) = task {
        val me = mutable.value.me
        repository.deleteHospital(id)
        val hospitals = repository.hospitals(null, null)
        update(me) { it.copy(hospitals = hospitals) }
    }

    fun updateLeave(id: String, status: String) = task {
        val me = mutable.value.me
        repository.updateLeave(id, status)
        val admLeaves = repository.adminLeave()
        val stats = repository.adminDashboard()
        update(me) { it.copy(admLeaves = admLeaves, stats = stats) }
    }

    fun deactivateLeave(id: String) = task {
        val me = mutable.value.me
        repository.deactivateLeave(id)
        val admLeaves = repository.adminLeave()
        val stats = repository.adminDashboard()
        update(me) { it.copy(admLeaves = admLeaves, stats = stats) }
    }

    fun addNotification(input: NotificationInput) = task {
        val me = mutable.value.me
        repository.addNotification(input)
        val notifications = repository.notifications()
        val stats = repository.adminDashboard()
        update(me) { it.copy(notifications = notifications, stats = stats) }
    }

    fun deleteNotification(id: String) = task {
        val me = mutable.value.me
        repository.deleteNotification(id)
        val notifications = repository.notifications()
        val stats = repository.adminDashboard()
        update(me) { it.copy(notifications = notifications, stats = stats) }
    }

    fun deleteTicket(id: String) = task {
        val me = mutable.value.me
        repository.deleteTicket(id)
        val tickets = repository.tickets()
        val stats = repository.adminDashboard()
        update(me) { it.copy(tickets = tickets, stats = stats) }
    }

    /**
     * Applies [change] to the state as it is once the values it sets have been fetched, so nothing
     * that changed meanwhile is undone. It is dropped when the signed-in user is no longer [me],
     * the one they were fetched for (a logout).
     */
    private fun update(me: Me?, change: (AppState) -> AppState) {
        // The two users are compared by id, so signing in again as the same id still accepts the
        // result. If user "a" logs out mid-fetch, "a" is no longer equal to null, so the result is
        // discarded. When no one is signed in at either point, null matches null and the result is
        // applied.
        if (mutable.value.me?.id == me?.id) mutable.value = change(mutable.value)
    }

    /**
     * Every public action runs through here as its own coroutine. It clears the previous error,
     * records any exception's message (or "Request failed" when it has none), and resets busy
     * in finally on success and failure alike. Because of this, a done() callback only runs if
     * every call before it in the block succeeded.
     */
    private fun task(block: suspend () -> Unit) { viewModelScope.launch {
        // error is cleared at the start, so a message from an earlier action disappears as soon as
        // a new action begins.
        mutable.value = mutable.value.copy(busy = true, error = null)
        try {
            block()
        } catch (e: Exception) {
            // An exception that has no message is shown as "Request failed" rather than as an
            // empty error.
            mutable.value = mutable.value.copy(error = e.message ?: "Request failed")
        } finally {
            // busy is reset here whether the block succeeded or threw.
            mutable.value = mutable.value.copy(busy = false)
        }
    }
    }
}
