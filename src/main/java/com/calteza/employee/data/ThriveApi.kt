/*
 * Declares the Retrofit calls to the employee server, each a suspend function that must run inside
 * a coroutine. Paths are relative, so they resolve against the base URL the Retrofit builder is
 * given. Most resources share one pattern: GET lists, POST creates, PATCH edits by id and DELETE
 * removes by id. Login and refresh return the TokenPair that SessionStore.save persists.
 */
package com.calteza.employee.data

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ThriveApi {
    /**
     * Only returns the tokens; nothing here stores them, so the result has to go to
     * SessionStore.save.
     */
    @POST("api/v1/auth/login") suspend fun login(@Body body: LoginRequest): TokenPair
    /**
     * Saving the returned pair overwrites both stored tokens in one edit.
     */
    @POST("api/v1/auth/refresh") suspend fun refresh(@Body body: RefreshRequest): TokenPair
    @GET("api/v1/me") suspend fun me(): Me
    @GET("api/v1/employees") suspend fun employees(): List<Employee>
    @GET("api/v1/me/team") suspend fun team(): List<Employee>
    @GET("api/v1/employees/{id}/detail") suspend fun employeeDetail(@Path("id") id: String): EmployeeDetail
    @POST("api/v1/employees") suspend fun addEmployee(@Body body: EmployeeInput): Employee
    @PATCH("api/v1/employees/{id}") suspend fun editEmployee(@Path("id") id: String, @Body body: Employee): Employee
    /**
     * With no return type, success yields Unit, and a non-2xx status throws an HttpException
     * instead.
     */
    @DELETE("api/v1/employees/{id}") suspend fun deactivateEmployee(@Path("id") id: String)
    @GET("api/v1/assets") suspend fun assets(): List<Asset>
    @POST("api/v1/assets") suspend fun addAsset(@Body body: AssetInput): Asset
    @PATCH("api/v1/assets/{id}") suspend fun editAsset(@Path("id") id: String, @Body body: AssetInput): Asset
    @DELETE("api/v1/assets/{id}") suspend fun deleteAsset(@Path("id") id: String)
    /**
     * Declared as Any, so the caller gets whatever object the converter builds from the response,
     * with no typed fields.
     */
    @POST("api/v1/asset-requests") suspend fun requestAsset(@Body body: AssetRequestInput): Any
    @GET("api/v1/leave") suspend fun leave(): LeaveBalance
    @POST("api/v1/leave") suspend fun applyLeave(@Body body: LeaveInput): LeaveRequest
    @DELETE("api/v1/leave/{id}") suspend fun deactivateLeave(@Path("id") id: String)
    /**
     * Returns a list of LeaveRequest, whereas leave() returns a single LeaveBalance.
     */
    @GET("api/v1/admin/leave") suspend fun adminLeave(): List<LeaveRequest>
    /**
     * Same path as deactivateLeave, but PATCH with a status body returns the updated request.
     */
    @PATCH("api/v1/leave/{id}") suspend fun updateLeave(@Path("id") id: String, @Body body: LeaveStatusInput): LeaveRequest
    /**
     * Retrofit leaves out a query parameter whose value is null. Calling with both null sends no
     * lat or lon, while lat 12.9 and lon 77.6 give ?lat=12.9&lon=77.6.
     */
    @GET("api/v1/hospitals") suspend fun hospitals(@Query("lat") lat: Double?, @Query("lon") lon: Double?): List<Hospital>
    @POST("api/v1/hospitals") suspend fun addHospital(@Body body: HospitalInput): Hospital
    @PATCH("api/v1/hospitals/{id}") suspend fun editHospital(@Path("id") id: String, @Body body: HospitalInput): Hospital
    @DELETE("api/v1/hospitals/{id}") suspend fun deleteHospital(@Path("id") id: String)
    /**
     * The null default means policies() sends no q parameter, while policies("leave") sends
     * ?q=leave.
     */
    @GET("api/v1/policies") suspend fun policies(@Query("q") query: String? = null): List<Policy>
    @POST("api/v1/policies") suspend fun addPolicy(@Body body: PolicyInput): Policy
    @PATCH("api/v1/policies/{id}") suspend fun editPolicy(@Path("id") id: String, @Body body: PolicyInput): Policy
    @DELETE("api/v1/policies/{id}") suspend fun deletePolicy(@Path("id") id: String)
    @GET("api/v1/timesheets") suspend fun timesheets(): List<Timesheet>
    @POST("api/v1/timesheets") suspend fun addTimesheet(@Body body: TimesheetInput): Timesheet
    @PATCH("api/v1/timesheets/{id}") suspend fun editTimesheet(@Path("id") id: String, @Body body: TimesheetInput): Timesheet
    @DELETE("api/v1/timesheets/{id}") suspend fun deleteTimesheet(@Path("id") id: String)
    /**
     * Review is a POST to a sub-path, separate from editTimesheet's PATCH.
     */
    @POST("api/v1/timesheets/{id}/review") suspend fun reviewTimesheet(@Path("id") id: String, @Body body: TimesheetReviewInput): Timesheet
    @GET("api/v1/notifications") suspend fun notifications(): List<NotificationItem>
    @POST("api/v1/notifications") suspend fun addNotification(@Body body: NotificationInput): NotificationItem
    @DELETE("api/v1/notifications/{id}") suspend fun deleteNotification(@Path("id") id: String)
    @GET("api/v1/tickets") suspend fun tickets(): List<SupportTicket>
    @POST("api/v1/tickets") suspend fun createTicket(@Body body: TicketInput): SupportTicket
    /**
     * Assignment and status changes are POSTs to sub-paths rather than a PATCH on the ticket, and
     * both return the updated SupportTicket.
     */
    @POST("api/v1/tickets/{id}/assign") suspend fun assignTicket(@Path("id") id: String, @Body body: TicketAssignInput): SupportTicket
    @POST("api/v1/tickets/{id}/status") suspend fun updateTicket(@Path("id") id: String, @Body body: TicketUpdateInput): SupportTicket
    @DELETE("api/v1/tickets/{id}") suspend fun deleteTicket(@Path("id") id: String)
    /**
     * Support users come back in the same Me shape as the signed-in user's profile.
     */
    @GET("api/v1/support/users") suspend fun supportUsers(): List<Me>
    @GET("api/v1/admin/dashboard") suspend fun adminDashboard(): DashboardStats
    /**
     * Shares the DashboardStats type with adminDashboard, so both dashboards parse into one
     * structure.
     */
    @GET("api/v1/support/dashboard") suspend fun supportDashboard(): DashboardStats
    /**
     * Unlike every other path here, this one has no api/v1 prefix, so it resolves directly under
     * the base URL.
     */
    @GET("app-version") suspend fun appVersion(): AppUpdate
}
