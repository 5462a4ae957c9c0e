/*
 * Sits between callers and ThriveApi, turning each call into one API request and keeping session
 * tokens in SessionStore. login saves tokens before fetching the profile, restore calls the
 * profile endpoint only when an access token is stored, and logout clears the store without
 * contacting the API. Most other methods forward their arguments unchanged. A few wrap loose
 * arguments into input objects first. The delete and deactivate methods discard the API result and
 * return Unit.
 */
package com.calteza.employee.data

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException

/**
 * One shared instance, so every caller reads and writes tokens through the same SessionStore.
 */
@Singleton
class Repository @Inject constructor(
    private val api: ThriveApi,
    private val store: SessionStore
) {
    suspend fun appVersion(): AppUpdate = api.appVersion()

    /**
     * Tokens are saved before api.me() is called, so if the profile request throws, the tokens
     * stay stored and the exception reaches the caller.
     */
    suspend fun login(id: String, password: String): Me {
        val tokens = api.login(LoginRequest(id, password))
        store.save(tokens)
        return api.me()
    }

    // Returns null when no token is stored or the profile request fails.
    suspend fun restore(): Me? {
        // Only the presence of a token is checked, not its validity, so an expired token still
        // leads to an api.me() call.
        if (store.accessToken() == null) return null
        // Any failure but cancellation yields null; stored tokens are left in place, not cleared.
        return try { api.me() } catch (e: CancellationException) { throw e } catch (_: Throwable) { null }
    }

    /**
     * Only the local store is cleared; no API call is made here.
     */
    suspend fun logout() = store.clear()

    suspend fun policies(q: String?) = api.policies(q)
    suspend fun timesheets() = api.timesheets()
    suspend fun addTimesheet(input: TimesheetInput) = api.addTimesheet(input)
    /**
     * The block body drops whatever the API returns, so callers get Unit.
     */
    suspend fun deleteTimesheet(id: String) { api.deleteTimesheet(id) }
    /**
     * Status and the nullable reason are packed into TimesheetReviewInput, and a null reason is
     * passed along unchanged.
     */
    suspend fun reviewTimesheet(id: String, status: String, reason: String?) =
        api.reviewTimesheet(id, TimesheetReviewInput(status, reason))
    suspend fun assets() = api.assets()
    suspend fun addAsset(input: AssetInput) = api.addAsset(input)
    suspend fun requestAsset(input: AssetRequestInput) = api.requestAsset(input)
    /**
     * Both coordinates may be null and are forwarded as they are.
     */
    suspend fun hospitals(lat: Double?, lon: Double?) = api.hospitals(lat, lon)
    suspend fun notifications() = api.notifications()

    suspend fun employees() = api.employees()
    suspend fun addEmployee(input: EmployeeInput) = api.addEmployee(input)
    suspend fun deleteTicket(id: String) { api.deleteTicket(id) }
    suspend fun adminDashboard() = api.adminDashboard()
    suspend fun supportDashboard() = api.supportDashboard()
    suspend fun employeeDetail(id: String) = api.employeeDetail(id)
    suspend fun team() = api.team()
    suspend fun leave() = api.leave()
    suspend fun applyLeave(input: LeaveInput) = api.applyLeave(input)
    suspend fun tickets() = api.tickets()
    suspend fun createTicket(input: TicketInput) = api.createTicket(input)
    /**
     * The bare support user id is wrapped in TicketAssignInput to form the request body.
     */
    suspend fun assignTicket(id: String, supportUserId: String) =
        api.assignTicket(id, TicketAssignInput(supportUserId))
    suspend fun updateTicket(id: String, input: TicketUpdateInput) = api.updateTicket(id, input)
    suspend fun addPolicy(input: PolicyInput) = api.addPolicy(input)
    suspend fun editPolicy(id: String, input: PolicyInput) = api.editPolicy(id, input)
    suspend fun deletePolicy(id: String) { api.deletePolicy(id) }
    suspend fun editEmployee(id: String, input: Employee) = api.editEmployee(id, input)
    suspend fun deactivateEmployee(id: String) { api.deactivateEmployee(id) }
    suspend fun deleteAsset(id: String) { api.deleteAsset(id) }
    suspend fun addHospital(input: HospitalInput) = api.addHospital(input)
    suspend fun editHospital(id: String, input: HospitalInput) = api.editHospital(id, input)
    suspend fun deleteHospital(id: String) { api.deleteHospital(id) }
    suspend fun adminLeave() = api.adminLeave()
    /**
     * The status string is wrapped in LeaveStatusInput and is not validated here.
     */
    suspend fun updateLeave(id: String, status: String) = api.updateLeave(id, LeaveStatusInput(status))
    suspend fun deactivateLeave(id: String) { api.deactivateLeave(id) }
    suspend fun addNotification(input: NotificationInput) = api.addNotification(input)
    suspend fun deleteNotification(id: String) { api.deleteNotification(id) }
    suspend fun supportUsers() = api.supportUsers()
}
