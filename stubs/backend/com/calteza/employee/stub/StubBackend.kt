/*
 * A stand-in for the app's backend, used by tests and the start command. The real REST server is
 * not available, so this small in-memory server answers every path of the app's Retrofit
 * interface from state seeded from stubs/seed.json. It is plain JDK HttpServer plus Gson, bound
 * to 127.0.0.1, with no hardening: passwords are stored in clear text and nothing persists.
 */
package com.calteza.employee.stub

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.temporal.ChronoUnit
import java.util.Collections
import java.util.UUID
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.roundToLong
import kotlin.math.sin
import kotlin.math.sqrt

const val ADMIN = "ADMIN"
const val SUPPORT = "SUPPORT"
const val EMPLOYEE = "EMPLOYEE"

/** Access tokens live this many seconds; sent as expires_in. */
const val TOKEN_SECONDS = 900

private val TICKET_STATUSES = listOf("OPEN", "ASSIGNED", "IN_PROGRESS", "RESOLVED", "CLOSED")
private val COMPLETED = setOf("RESOLVED", "CLOSED")

/** Ends a request with [code] and the JSON body {"detail": message}. */
class ApiError(val code: Int, message: String) : RuntimeException(message)

fun fail(code: Int, message: String): Nothing = throw ApiError(code, message)

/** One request as a route handler sees it: the caller, the path's {} segment, the query and the JSON body. */
class Call(private val user: User?, val id: String, val query: Map<String, String>, val body: JsonObject) {
    /** The signed-in user; only open routes (login, refresh, app-version) run without one. */
    val caller: User get() = user ?: fail(401, "Not authenticated")
    val role: String get() = caller.role

    fun opt(key: String): String? = body.get(key)?.takeUnless { it.isJsonNull }?.asString
    fun str(key: String): String = opt(key) ?: fail(400, "$key is required")
    fun flag(key: String, default: Boolean): Boolean = body.get(key)?.takeUnless { it.isJsonNull }?.asBoolean ?: default
    fun admin() { if (role != ADMIN) fail(403, "Admins only") }
    fun staff() { if (role != ADMIN && role != SUPPORT) fail(403, "Support staff only") }
}

private class Route(val method: String, val parts: List<String>, val open: Boolean, val handler: Call.() -> Any?)

/**
 * Start with [start], read [url], and [stop] when done; each instance re-reads [seed], so a fresh
 * instance starts from the seeded state. [port] 0 picks a free port.
 *
 * Token rules: access tokens expire after [TOKEN_SECONDS] or on [expireAccessTokens]; a refresh
 * token stays valid for the instance's lifetime, also after it has been used.
 */
class StubBackend(seed: File = File("stubs/seed.json"), private val port: Int = 0) {
    private val gson = GsonBuilder().serializeNulls().create()

    /**
     * Everything the server holds, changed in place by requests (typed records, see Model.kt).
     * Requests are handled under synchronized(db), so read it between calls or inside that lock.
     */
    val db: Db = seed.reader().use { gson.fromJson(it, Db::class.java) }

    private val access = HashMap<String, Pair<String, Long>>() // token -> user id, expiry millis
    private val refresh = HashMap<String, String>() // token -> user id
    private val log = Collections.synchronizedList(mutableListOf<String>())
    private var server: HttpServer? = null
    private var seq = 1000

    /** Every request received so far as "METHOD /path" or "METHOD /path?query", query decoded. */
    val requests: List<String> get() = synchronized(log) { log.toList() }

    /** Base URL ending in a slash, e.g. "http://127.0.0.1:40123/"; only valid after [start]. */
    val url: String get() = "http://127.0.0.1:${checkNotNull(server) { "not started" }.address.port}/"

    /** What app-version reports; seeded as 19 and not mandatory. */
    var latestVersionCode: Int
        get() = db.app_version.latest_version_code
        set(value) { db.app_version.latest_version_code = value }
    var mandatory: Boolean
        get() = db.app_version.mandatory
        set(value) { db.app_version.mandatory = value }

    fun start(): StubBackend {
        server = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0).apply {
            createContext("/") { handle(it) }
            start()
        }
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    /** Issues a fresh valid (access, refresh) token pair for [username], as a sign-in would. */
    fun tokensFor(username: String): Pair<String, String> = synchronized(db) {
        val user = db.users.firstOrNull { it.username == username } ?: error("No user $username")
        issue(user.id).let { it.access_token to it.refresh_token }
    }

    /** Every access token issued so far now answers 401; refresh tokens stay valid. */
    fun expireAccessTokens() = synchronized(db) { access.replaceAll { _, v -> v.first to 0L } }

    private fun handle(ex: HttpExchange) {
        val uri = ex.requestURI
        log += "${ex.requestMethod} ${uri.path}" + (uri.query?.let { "?$it" } ?: "")
        val text = ex.requestBody.reader().readText()
        val (code, result) = try {
            200 to synchronized(db) { dispatch(ex.requestMethod, uri, ex.requestHeaders.getFirst("Authorization"), text) }
        } catch (e: ApiError) {
            e.code to mapOf("detail" to e.message)
        } catch (e: RuntimeException) {
            400 to mapOf("detail" to (e.message ?: "Bad request"))
        }
        if (result == null) {
            ex.sendResponseHeaders(204, -1)
        } else {
            val bytes = gson.toJson(result).toByteArray()
            ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            ex.sendResponseHeaders(code, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        ex.close()
    }

    private fun dispatch(method: String, uri: URI, auth: String?, text: String): Any? {
        val parts = uri.path.trim('/').split('/')
        val route = routes.firstOrNull { r ->
            r.method == method && r.parts.size == parts.size && r.parts.indices.all { r.parts[it] == "{}" || r.parts[it] == parts[it] }
        } ?: fail(404, "Not found")
        val user = if (route.open) null else authenticate(auth)
        val id = route.parts.indexOf("{}").let { if (it < 0) "" else parts[it] }
        val query = uri.rawQuery?.split('&')?.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        } ?: emptyMap()
        val body = if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject
        return route.handler(Call(user, id, query, body))
    }

    private fun authenticate(header: String?): User {
        val token = header?.removePrefix("Bearer ")?.trim()
        val (userId, expiry) = token?.let { access[it] } ?: fail(401, "Not authenticated")
        if (System.currentTimeMillis() >= expiry) fail(401, "Token expired")
        return db.users.firstOrNull { it.id == userId } ?: fail(401, "Not authenticated")
    }

    private fun issue(userId: String): TokenPair {
        val pair = TokenPair(UUID.randomUUID().toString(), UUID.randomUUID().toString(), TOKEN_SECONDS)
        access[pair.access_token] = userId to System.currentTimeMillis() + TOKEN_SECONDS * 1000L
        refresh[pair.refresh_token] = userId
        return pair
    }

    /** "GET me" is under api/v1; a leading slash ("GET /app-version") means a root path. */
    private fun route(spec: String, open: Boolean = false, handler: Call.() -> Any?): Route {
        val (method, path) = spec.split(' ')
        return Route(method, (if (path.startsWith("/")) path.drop(1) else "api/v1/$path").split('/'), open, handler)
    }

    private val routes = listOf(
        route("GET /app-version", open = true) { db.app_version },
        route("POST auth/login", open = true) {
            val name = str("identifier").trim()
            val password = str("password")
            val user = db.users.firstOrNull { u ->
                u.password == password && (u.username.equals(name, true) || u.email.equals(name, true) ||
                    employeeOf(u)?.employee_number.equals(name, true))
            } ?: fail(401, "Invalid credentials")
            issue(user.id)
        },
        route("POST auth/refresh", open = true) { issue(refresh[str("refresh_token")] ?: fail(401, "Invalid refresh token")) },
        route("GET me") { meOf(caller) },

        route("GET employees") { admin(); db.employees },
        route("POST employees") { admin(); addEmployee() },
        route("GET employees/{}/detail") { admin(); detail(db.employees.byId(id)) },
        route("PATCH employees/{}") {
            admin()
            val edited = gson.fromJson(body, Employee::class.java)
            checkNumberFree(edited.employee_number, id)
            db.employees.replace(id, edited)
        },
        route("DELETE employees/{}") { admin(); db.employees.byId(id).is_active = false; null },
        // Team rule: the other active employees in the caller's department.
        route("GET me/team") {
            val me = employeeOf(caller) ?: return@route emptyList<Employee>()
            db.employees.filter { it.id != me.id && it.is_active && it.department == me.department }
        },

        route("GET assets") {
            if (role == EMPLOYEE) db.assets.filter { it.assigned_employee_id != null && it.assigned_employee_id == caller.employee_id } else db.assets
        },
        route("POST assets") { admin(); gson.fromJson(body, Asset::class.java).also { it.id = newId("a"); db.assets += it } },
        route("PATCH assets/{}") { admin(); db.assets.replace(id, gson.fromJson(body, Asset::class.java)) },
        route("DELETE assets/{}") { admin(); db.assets.delete(id) },
        route("POST asset-requests") {
            AssetRequest(newId("ar"), caller.employee_id, str("asset_name"), str("category"), opt("reason") ?: "", "PENDING", now())
                .also { db.asset_requests += it }
        },

        route("GET leave") { balance(employeeOf(caller)) },
        route("POST leave") {
            val employeeId = caller.employee_id ?: fail(400, "No employee record")
            val start = LocalDate.parse(str("start_date"))
            val end = LocalDate.parse(str("end_date"))
            if (end < start) fail(400, "end_date is before start_date")
            val days = ChronoUnit.DAYS.between(start, end) + 1.0
            LeaveRequest(newId("l"), employeeId, str("leave_type"), "$start", "$end", days, opt("reason") ?: "", "PENDING")
                .also { db.leave_requests += it }
        },
        route("GET admin/leave") { admin(); db.leave_requests },
        route("PATCH leave/{}") { admin(); db.leave_requests.byId(id).apply { status = str("status").uppercase() } },
        // The id here is an employee id: all of that employee's pending requests are withdrawn.
        route("DELETE leave/{}") {
            admin()
            db.employees.byId(id)
            db.leave_requests.filter { it.employee_id == id && it.status == "PENDING" }.forEach { it.status = "WITHDRAWN" }
            null
        },

        route("GET hospitals") {
            val lat = query["lat"]?.toDouble()
            val lon = query["lon"]?.toDouble()
            val active = db.hospitals.filter { it.is_active }
            if (lat == null || lon == null) active
            else active.map { it.copy(distance_km = distanceKm(lat, lon, it.latitude, it.longitude)) }.sortedBy { it.distance_km }
        },
        route("POST hospitals") { admin(); gson.fromJson(body, Hospital::class.java).also { it.id = newId("h"); it.distance_km = null; db.hospitals += it } },
        route("PATCH hospitals/{}") { admin(); db.hospitals.replace(id, gson.fromJson(body, Hospital::class.java).also { it.distance_km = null }) },
        route("DELETE hospitals/{}") { admin(); db.hospitals.delete(id) },

        route("GET policies") {
            val q = query["q"]?.trim().orEmpty()
            db.policies.filter { p -> p.is_active && listOf(p.title, p.summary, p.content, p.category).any { it.contains(q, ignoreCase = true) } }
        },
        route("POST policies") { admin(); policyFrom(Policy(id = newId("p"))).also { db.policies += it } },
        route("PATCH policies/{}") { admin(); db.policies.replace(id, policyFrom(db.policies.byId(id))) },
        route("DELETE policies/{}") { admin(); db.policies.delete(id) },

        route("GET timesheets") { if (role == ADMIN) db.timesheets else db.timesheets.filter { it.employee_id == caller.employee_id } },
        route("POST timesheets") {
            val employeeId = caller.employee_id ?: fail(400, "No employee record")
            timesheetFrom(Timesheet(id = newId("t"), employee_id = employeeId)).also { db.timesheets += it }
        },
        // Employees edit their own timesheets while DRAFT or REJECTED; admins edit any.
        route("PATCH timesheets/{}") {
            val old = db.timesheets.byId(id)
            if (role != ADMIN && (old.employee_id != caller.employee_id || old.status !in setOf("DRAFT", "REJECTED"))) {
                fail(403, "Only your own draft or rejected timesheets can be edited")
            }
            db.timesheets.replace(id, timesheetFrom(old))
        },
        route("DELETE timesheets/{}") {
            val old = db.timesheets.byId(id)
            if (role != ADMIN && (old.employee_id != caller.employee_id || old.status != "DRAFT")) {
                fail(403, "Only your own draft timesheets can be deleted")
            }
            db.timesheets.delete(id)
        },
        route("POST timesheets/{}/review") {
            admin()
            val status = str("status").uppercase()
            if (status != "APPROVED" && status != "REJECTED") fail(400, "status must be APPROVED or REJECTED")
            db.timesheets.byId(id).apply {
                this.status = status
                rejection_reason = if (status == "REJECTED") opt("rejection_reason") else null
            }
        },

        // Newest first; among equal timestamps the later-added one comes first.
        route("GET notifications") { db.notifications.reversed().sortedByDescending { it.created_at } },
        route("POST notifications") {
            admin()
            Notification(newId("n"), str("title"), str("message"), flag("urgent", false), now()).also { db.notifications += it }
        },
        route("DELETE notifications/{}") { admin(); db.notifications.delete(id) },

        route("GET tickets") {
            when (role) {
                ADMIN -> db.tickets
                SUPPORT -> db.tickets.filter { it.assigned_support_user_id == caller.id }
                else -> db.tickets.filter { it.employee_id == caller.employee_id }
            }
        },
        route("POST tickets") {
            val employeeId = (if (role == ADMIN) opt("employee_id") else null) ?: caller.employee_id ?: fail(400, "employee_id is required")
            db.employees.byId(employeeId)
            val last = db.tickets.mapNotNull { it.ticket_number.substringAfter('-').toIntOrNull() }.maxOrNull() ?: 0
            val time = now()
            Ticket(
                newId("k"), "TCK-%04d".format(last + 1), employeeId, str("category"), str("description"), opt("asset_id"),
                opt("attachment_url"), opt("priority") ?: "MEDIUM", "OPEN", null, null, null, time, time,
            ).also { db.tickets += it }
        },
        route("POST tickets/{}/assign") {
            admin()
            val support = db.users.byId(str("support_user_id"))
            if (support.role != SUPPORT) fail(400, "Not a support user")
            db.tickets.byId(id).apply { assigned_support_user_id = support.id; status = "ASSIGNED"; updated_at = now() }
        },
        // Support staff may change only tickets assigned to them.
        route("POST tickets/{}/status") {
            staff()
            val ticket = db.tickets.byId(id)
            if (role == SUPPORT && ticket.assigned_support_user_id != caller.id) fail(403, "Ticket is not assigned to you")
            val status = str("status").uppercase()
            if (status !in TICKET_STATUSES) fail(400, "Unknown status $status")
            ticket.apply {
                this.status = status
                resolution_comment = opt("resolution_comment") ?: resolution_comment
                repair_notes = opt("repair_notes") ?: repair_notes
                attachment_url = opt("attachment_url") ?: attachment_url
                updated_at = now()
            }
        },
        route("DELETE tickets/{}") { admin(); db.tickets.delete(id) },

        route("GET support/users") { admin(); db.users.filter { it.role == SUPPORT }.map { meOf(it) } },
        route("GET admin/dashboard") {
            admin()
            DashboardStats(
                total_employees = db.employees.size,
                active_employees = db.employees.count { it.is_active },
                pending_requests = db.leave_requests.count { it.status == "PENDING" } + db.timesheets.count { it.status == "PENDING" },
                open_support_tickets = db.tickets.count { it.status !in COMPLETED },
                assigned_assets = db.assets.count { it.status == "ASSIGNED" },
                available_assets = db.assets.count { it.status == "AVAILABLE" },
                notifications = db.notifications.size,
            )
        },
        // All three ticket counts cover only the tickets assigned to the caller.
        route("GET support/dashboard") {
            staff()
            val mine = db.tickets.filter { it.assigned_support_user_id == caller.id }
            DashboardStats(
                assigned_tickets = mine.size,
                pending_tickets = mine.count { it.status !in COMPLETED },
                completed_tickets = mine.count { it.status in COMPLETED },
                notifications = db.notifications.size,
            )
        },
    )

    /** Creates the employee and a user who can sign in as them. */
    private fun Call.addEmployee(): Employee {
        val username = str("username")
        val email = str("email")
        val userRole = opt("role")?.uppercase() ?: EMPLOYEE
        if (userRole !in setOf(ADMIN, SUPPORT, EMPLOYEE)) fail(400, "Unknown role $userRole")
        checkNumberFree(str("employee_number"), null)
        if (db.users.any { it.username.equals(username, true) || it.email.equals(email, true) }) {
            fail(409, "Username or e-mail already in use")
        }
        val employee = gson.fromJson(body, Employee::class.java).also { it.id = newId("e") }
        db.employees += employee
        db.users += User(newId("u"), username, email, str("password"), userRole, employee.id)
        return employee
    }

    private fun checkNumberFree(number: String, exceptId: String?) {
        if (db.employees.any { it.id != exceptId && it.employee_number.equals(number, true) }) {
            fail(409, "Employee number $number already exists")
        }
    }

    /** Applies a PolicyInput body to [old]; content is not part of the input, so it is kept. */
    private fun Call.policyFrom(old: Policy): Policy {
        val category = opt("category") ?: "General"
        return old.copy(
            title = str("title"), summary = str("summary"), category = category,
            category_id = opt("category_id") ?: category.lowercase().replace(' ', '-'),
            version = opt("version") ?: "1.0", document_path = str("document_path"), is_active = flag("is_published", true),
        )
    }

    /** Applies a TimesheetInput body to [old]: total_hours = shift length minus break; submit picks PENDING or DRAFT. */
    private fun Call.timesheetFrom(old: Timesheet): Timesheet {
        val start = str("shift_start")
        val end = str("shift_end")
        val breakMinutes = body.get("break_minutes")?.asInt ?: 0
        val minutes = Duration.between(LocalTime.parse(start), LocalTime.parse(end)).toMinutes() - breakMinutes
        if (minutes < 0) fail(400, "Shift is shorter than its break")
        return old.copy(
            work_date = LocalDate.parse(str("work_date")).toString(), shift_start = start, shift_end = end,
            break_minutes = breakMinutes, total_hours = round2(minutes / 60.0), notes = opt("notes") ?: "",
            status = if (flag("submit", false)) "PENDING" else "DRAFT", rejection_reason = null,
        )
    }

    private fun balance(employee: Employee?): LeaveBalance {
        val requests = db.leave_requests.filter { employee != null && it.employee_id == employee.id }
        val total = employee?.annual_leave_total ?: 0.0
        val used = requests.filter { it.status == "APPROVED" }.sumOf { it.days }
        return LeaveBalance(total, used, total - used, requests)
    }

    private fun detail(e: Employee) = EmployeeDetail(
        employee = e,
        reporting_manager_name = db.employees.firstOrNull { it.id == e.reporting_manager_id }?.full_name,
        timesheets = db.timesheets.filter { it.employee_id == e.id },
        policies = db.policies.filter { it.is_active },
        leave_balance = balance(e),
        assets = db.assets.filter { it.assigned_employee_id == e.id },
        comments = db.comments.filter { it.employee_id == e.id },
        tickets = db.tickets.filter { it.employee_id == e.id },
    )

    private fun employeeOf(user: User): Employee? = db.employees.firstOrNull { it.id == user.employee_id }

    private fun meOf(user: User) = Me(user.id, user.username, user.email, user.role, employeeOf(user))

    private fun newId(prefix: String) = "$prefix${++seq}"

    private fun now() = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString()

    private fun <T : Rec> List<T>.byId(id: String): T = firstOrNull { it.id == id } ?: fail(404, "No record with id $id")

    /** Puts [new] in place of the record with [id], keeping that id. */
    private fun <T : Rec> MutableList<T>.replace(id: String, new: T): T {
        val index = indexOf(byId(id))
        new.id = id
        this[index] = new
        return new
    }

    /** Removes the record with [id]; null makes the response an empty 204. */
    private fun <T : Rec> MutableList<T>.delete(id: String): Nothing? {
        remove(byId(id))
        return null
    }
}

/** Great-circle distance in km, rounded to 0.01. */
fun distanceKm(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
    val dLat = Math.toRadians(lat2 - lat1)
    val dLon = Math.toRadians(lon2 - lon1)
    val a = sin(dLat / 2).pow(2) + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLon / 2).pow(2)
    return round2(2 * 6371.0 * asin(sqrt(a)))
}

private fun round2(value: Double) = (value * 100).roundToLong() / 100.0

/** Start command: serves the seed (first argument, default stubs/seed.json) on the port given second (default any free one). */
fun main(args: Array<String>) {
    val backend = StubBackend(File(args.getOrElse(0) { "stubs/seed.json" }), args.getOrNull(1)?.toInt() ?: 0).start()
    println("Stub backend listening at ${backend.url}")
}
