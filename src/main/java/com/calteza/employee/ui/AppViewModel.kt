package com.calteza.employee.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calteza.employee.data.AssetInput
import com.calteza.employee.data.AssetRequestInput
import com.calteza.employee.data.Employee
import com.calteza.employee.data.EmployeeInput
import com.calteza.employee.data.HospitalInput
import com.calteza.employee.data.LeaveInput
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
    private val mutable = MutableStateFlow(AppState())
    val state: StateFlow<AppState> = mutable.asStateFlow()

    init {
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
        // A mandatory update cannot be dismissed. With no update present this just sets null
        // again.
        if (mutable.value.appUpdate?.mandatory != true) mutable.value = mutable.value.copy(appUpdate = null)
    }

    fun clearError() { mutable.value = mutable.value.copy(error = null) }

    fun login(id: String, password: String) = task {
        mutable.value = mutable.value.copy(me = repository.login(id.trim(), password))
        // This must follow setting me, because loadAll branches on me.role. It launches a separate
        // job that this task does not wait for.
        loadAll()
    }

    /**
     * Replacing the whole state drops every cached list. booting stays false so the boot screen is
     * not shown again.
     */
    fun logout() = task { repository.logout(); mutable.value = AppState(restoring = false) }

    fun loadAll(lat: Double? = null, lon: Double? = null) = task {
        // A null or unrecognised role falls through to the employee branch. All fetches in a
        // branch finish before the single copy, so one failure leaves every field unchanged.
        when (mutable.value.me?.role) {
            "ADMIN" -> mutable.value = mutable.value.copy(
                stats = repository.adminDashboard(),
                employees = repository.employees(),
                timesheets = repository.timesheets(),
                tickets = repository.tickets(),
                assets = repository.assets(),
                policies = repository.policies(null),
                hospitals = repository.hospitals(null, null),
                notifications = repository.notifications(),
                supportUsers = repository.supportUsers(),
                admLeaves = repository.adminLeave()
            )
            "SUPPORT" -> mutable.value = mutable.value.copy(
                stats = repository.supportDashboard(),
                tickets = repository.tickets(),
                notifications = repository.notifications()
            )
            else -> mutable.value = mutable.value.copy(
                policies = repository.policies(null),
                timesheets = repository.timesheets(),
                assets = repository.assets(),
                hospitals = repository.hospitals(lat, lon),
                notifications = repository.notifications(),
                leave = repository.leave(),
                team = repository.team(),
                tickets = repository.tickets()
            )
        }
    }

    fun searchEmployees(q: String) = task {
        // The full list is refetched, then filtered case-insensitively by name or number. An empty
        // query matches everyone. The filtered result replaces employees until the next full load.
        mutable.value = mutable.value.copy(employees = repository.employees().filter {
            it.full_name.contains(q, true) || it.employee_number.contains(q, true)
        })
    }

    fun addEmployee(input: EmployeeInput, done: () -> Unit) = task {
        repository.addEmployee(input)
        mutable.value = mutable.value.copy(employees = repository.employees(), stats = repository.adminDashboard())
        done()
    }

    /**
     * Employees are added one at a time. If one fails, the rest are not attempted, earlier ones
     * stay added, and the list refresh is skipped.
     */
    fun importEmployees(inputs: List<EmployeeInput>) = task {
        inputs.forEach { repository.addEmployee(it) }
        mutable.value = mutable.value.copy(employees = repository.employees(), stats = repository.adminDashboard())
    }

    fun importAssets(inputs: List<AssetInput>) = task {
        inputs.forEach { repository.addAsset(it) }
        mutable.value = mutable.value.copy(assets = repository.assets(), stats = repository.adminDashboard())
    }

    fun selectEmployee(id: String, done: () -> Unit = {}) = task {
        mutable.value = mutable.value.copy(selectedEmployee = repository.employeeDetail(id))
        done()
    }

    fun searchPolicies(q: String) = task {
        // A blank query is sent as null, which returns the unfiltered list.
        mutable.value = mutable.value.copy(policies = repository.policies(q.ifBlank { null }))
    }

    fun addTimesheet(input: TimesheetInput, done: () -> Unit) = task {
        repository.addTimesheet(input)
        mutable.value = mutable.value.copy(timesheets = repository.timesheets())
        done()
    }

    fun deleteTimesheet(id: String) = task {
        repository.deleteTimesheet(id)
        mutable.value = mutable.value.copy(timesheets = repository.timesheets())
    }

    fun reviewTimesheet(id: String, status: String, reason: String? = null) = task {
        repository.reviewTimesheet(id, status, reason)
        mutable.value = mutable.value.copy(timesheets = repository.timesheets(), stats = repository.adminDashboard())
    }

    fun addAsset(input: AssetInput, done: () -> Unit) = task {
        repository.addAsset(input)
        mutable.value = mutable.value.copy(assets = repository.assets(), stats = repository.adminDashboard())
        done()
    }

    fun requestAsset(input: AssetRequestInput, done: () -> Unit) = task {
        // Nothing is refreshed here; the request does not change any list held in state.
        repository.requestAsset(input)
        done()
    }

    fun loadHospitals(lat: Double, lon: Double) = task {
        mutable.value = mutable.value.copy(hospitals = repository.hospitals(lat, lon))
    }

    fun applyLeave(input: LeaveInput, done: () -> Unit) = task {
        repository.applyLeave(input)
        mutable.value = mutable.value.copy(leave = repository.leave())
        done()
    }

    fun createTicket(input: TicketInput, done: () -> Unit) = task {
        repository.createTicket(input)
        mutable.value = mutable.value.copy(tickets = repository.tickets())
        done()
    }

    fun assignTicket(ticketId: String, supportUserId: String) = task {
        repository.assignTicket(ticketId, supportUserId)
        mutable.value = mutable.value.copy(tickets = repository.tickets())
    }

    fun updateTicket(ticketId: String, status: String, note: String) = task {
        // A blank note becomes null in the second field but is still passed unchanged as the
        // third.
        repository.updateTicket(ticketId, TicketUpdateInput(status, note.ifBlank { null }, note, null))
        // Stats are refreshed from the dashboard that matches the caller's role, so admin and
        // support each keep their own figures.
        val stats = if (mutable.value.me?.role == "ADMIN") repository.adminDashboard() else repository.supportDashboard()
        mutable.value = mutable.value.copy(tickets = repository.tickets(), stats = stats)
    }

    fun addPolicy(input: PolicyInput, done: () -> Unit) = task {
        repository.addPolicy(input)
        mutable.value = mutable.value.copy(policies = repository.policies(null))
        done()
    }

    fun editPolicy(id: String, input: PolicyInput) = task {
        repository.editPolicy(id, input)
        mutable.value = mutable.value.copy(policies = repository.policies(null))
    }

    fun deletePolicy(id: String) = task {
        repository.deletePolicy(id)
        mutable.value = mutable.value.copy(policies = repository.policies(null))
    }

    fun editEmployee(id: String, input: Employee, done: () -> Unit) = task {
        repository.editEmployee(id, input)
        // selectedEmployee is refetched too, so an open detail view shows the edited values.
        mutable.value = mutable.value.copy(employees = repository.employees(), selectedEmployee = repository.employeeDetail(id))
        done()
    }

    fun deactivateEmployee(id: String) = task {
        repository.deactivateEmployee(id)
        mutable.value = mutable.value.copy(employees = repository.employees(), stats = repository.adminDashboard())
    }

    fun deleteAsset(id: String) = task {
        repository.deleteAsset(id)
        mutable.value = mutable.value.copy(assets = repository.assets(), stats = repository.adminDashboard())
    }

    fun addHospital(input: HospitalInput, done: () -> Unit) = task {
        repository.addHospital(input)
        mutable.value = mutable.value.copy(hospitals = repository.hospitals(null, null))
        done()
    }

    fun editHospital(id: String, input: HospitalInput) = task {
        repository.editHospital(id, input)
        mutable.value = mutable.value.copy(hospitals = repository.hospitals(null, null))
    }

    fun deleteHospital(id: String) = task {
        repository.deleteHospital(id)
        mutable.value = mutable.value.copy(hospitals = repository.hospitals(null, null))
    }

    fun updateLeave(id: String, status: String) = task {
        repository.updateLeave(id, status)
        mutable.value = mutable.value.copy(admLeaves = repository.adminLeave(), stats = repository.adminDashboard())
    }

    fun deactivateLeave(id: String) = task {
        repository.deactivateLeave(id)
        mutable.value = mutable.value.copy(admLeaves = repository.adminLeave(), stats = repository.adminDashboard())
    }

    fun addNotification(input: NotificationInput) = task {
        repository.addNotification(input)
        mutable.value = mutable.value.copy(notifications = repository.notifications(), stats = repository.adminDashboard())
    }

    fun deleteNotification(id: String) = task {
        repository.deleteNotification(id)
        mutable.value = mutable.value.copy(notifications = repository.notifications(), stats = repository.adminDashboard())
    }

    fun deleteTicket(id: String) = task {
        repository.deleteTicket(id)
        mutable.value = mutable.value.copy(tickets = repository.tickets(), stats = repository.adminDashboard())
    }

    /**
     * Every public action runs through here as its own coroutine. It clears the previous error,
     * records any exception's message (or "Request failed" when it has none), and resets loading
     * in finally on success and failure alike. Because of this, a done() callback only runs if
     * every call before it in the block succeeded.
     */
    private fun task(block: suspend () -> Unit) { viewModelScope.launch {
        mutable.value = mutable.value.copy(busy = true, error = null)
        try {
            block()
        } catch (e: Exception) {
            mutable.value = mutable.value.copy(error = e.message ?: "Request failed")
        } finally {
            mutable.value = mutable.value.copy(busy = false)
        }
    }
    }
}
