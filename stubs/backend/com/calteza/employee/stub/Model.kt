package com.calteza.employee.stub

/*
 * The stand-in backend's own records. Property names are the JSON field names on the wire and in
 * stubs/seed.json. Every constructor parameter has a default, so Kotlin emits a no-argument
 * constructor and Gson keeps these defaults for fields a seed entry or request body leaves out.
 */

/** A stored record with a string id, so lookups and deletes by id can be shared. */
interface Rec { var id: String }

/** A sign-in account; password is kept in clear text and never sent back. */
data class User(
    override var id: String = "",
    var username: String = "",
    var email: String = "",
    var password: String = "",
    var role: String = "EMPLOYEE",
    var employee_id: String? = null,
) : Rec

/** Wire form of the signed-in user. */
data class Me(val id: String, val username: String, val email: String, val role: String, val employee: Employee?)

data class Employee(
    override var id: String = "",
    var employee_number: String = "",
    var full_name: String = "",
    var department: String = "",
    var title: String = "Employee",
    var phone: String? = null,
    var location: String? = null,
    var joining_date: String? = null,
    var profile_photo_url: String? = null,
    var reporting_manager_id: String? = null,
    var annual_leave_total: Double = 24.0,
    var is_active: Boolean = true,
) : Rec

data class Asset(
    override var id: String = "",
    var asset_number: String = "",
    var name: String = "",
    var category: String = "",
    var assigned_employee_id: String? = null,
    var department: String? = null,
    var location: String? = null,
    var status: String = "AVAILABLE",
    var purchase_date: String? = null,
) : Rec

/** An employee's request for a new asset; employee_id is null when the caller has no employee record. */
data class AssetRequest(
    override var id: String = "",
    var employee_id: String? = null,
    var asset_name: String = "",
    var category: String = "",
    var reason: String = "",
    var status: String = "PENDING",
    var created_at: String = "",
) : Rec

data class Policy(
    override var id: String = "",
    var title: String = "",
    var summary: String = "",
    var category: String = "General",
    var category_id: String = "",
    var version: String = "1.0",
    var document_path: String = "",
    var content: String = "",
    var is_active: Boolean = true,
) : Rec

/** distance_km is stored as null and only filled in on the copies a located search returns. */
data class Hospital(
    override var id: String = "",
    var name: String = "",
    var address: String = "",
    var contact_number: String = "",
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    var hospital_type: String = "Hospital",
    var is_active: Boolean = true,
    var distance_km: Double? = null,
) : Rec

/** Status is DRAFT, PENDING, APPROVED or REJECTED. */
data class Timesheet(
    override var id: String = "",
    var employee_id: String = "",
    var work_date: String = "",
    var shift_start: String = "",
    var shift_end: String = "",
    var break_minutes: Int = 0,
    var total_hours: Double = 0.0,
    var notes: String = "",
    var status: String = "DRAFT",
    var rejection_reason: String? = null,
) : Rec

/** Status is PENDING, APPROVED, REJECTED or WITHDRAWN. */
data class LeaveRequest(
    override var id: String = "",
    var employee_id: String = "",
    var leave_type: String = "",
    var start_date: String = "",
    var end_date: String = "",
    var days: Double = 0.0,
    var reason: String = "",
    var status: String = "PENDING",
) : Rec

data class TokenPair(val access_token: String, val refresh_token: String, val expires_in: Int)

data class LeaveBalance(val total: Double, val used: Double, val remaining: Double, val requests: List<LeaveRequest>)

/** Status is OPEN, ASSIGNED, IN_PROGRESS, RESOLVED or CLOSED; the last two count as completed. */
data class Ticket(
    override var id: String = "",
    var ticket_number: String = "",
    var employee_id: String = "",
    var category: String = "",
    var description: String = "",
    var asset_id: String? = null,
    var attachment_url: String? = null,
    var priority: String = "MEDIUM",
    var status: String = "OPEN",
    var assigned_support_user_id: String? = null,
    var resolution_comment: String? = null,
    var repair_notes: String? = null,
    var created_at: String = "",
    var updated_at: String = "",
) : Rec

data class Notification(
    override var id: String = "",
    var title: String = "",
    var message: String = "",
    var urgent: Boolean = false,
    var created_at: String = "",
) : Rec

data class Comment(
    override var id: String = "",
    var employee_id: String = "",
    var author_user_id: String = "",
    var comment: String = "",
    var created_at: String = "",
) : Rec

data class AppVersion(
    var latest_version_code: Int = 0,
    var latest_version_name: String = "",
    var apk_url: String = "",
    var release_notes: String = "",
    var mandatory: Boolean = false,
)

data class EmployeeDetail(
    val employee: Employee,
    val reporting_manager_name: String?,
    val timesheets: List<Timesheet>,
    val policies: List<Policy>,
    val leave_balance: LeaveBalance,
    val assets: List<Asset>,
    val comments: List<Comment>,
    val tickets: List<Ticket>,
)

/** Counts the app's dashboards show; fields a dashboard does not use stay 0. */
data class DashboardStats(
    val total_employees: Int = 0,
    val active_employees: Int = 0,
    val pending_requests: Int = 0,
    val open_support_tickets: Int = 0,
    val assigned_tickets: Int = 0,
    val pending_tickets: Int = 0,
    val completed_tickets: Int = 0,
    val assigned_assets: Int = 0,
    val available_assets: Int = 0,
    val notifications: Int = 0,
)

/** Everything the server holds: the shape of stubs/seed.json, changed in place by requests. */
data class Db(
    val users: MutableList<User> = mutableListOf(),
    val employees: MutableList<Employee> = mutableListOf(),
    val assets: MutableList<Asset> = mutableListOf(),
    val asset_requests: MutableList<AssetRequest> = mutableListOf(),
    val policies: MutableList<Policy> = mutableListOf(),
    val hospitals: MutableList<Hospital> = mutableListOf(),
    val timesheets: MutableList<Timesheet> = mutableListOf(),
    val leave_requests: MutableList<LeaveRequest> = mutableListOf(),
    val tickets: MutableList<Ticket> = mutableListOf(),
    val notifications: MutableList<Notification> = mutableListOf(),
    val comments: MutableList<Comment> = mutableListOf(),
    val app_version: AppVersion = AppVersion(),
)
