/*
 * Drives each employee screen through the Compose UI under Robolectric after signInAsAsha, then
 * checks what the screen shows and, where a job writes, what the stub backend stored. Backend
 * state is read through db, which takes the same lock the server holds while it answers a request.
 * Waits on the backend go through settle, which lets the main looper run between checks. Taps,
 * typing and back navigation come from EmployeeTest, and the expected texts rest on the seeded
 * data.
 */
package com.calteza.employee

import android.Manifest
import android.app.Application
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.calteza.employee.stub.Notification
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The employee jobs, each driven through the UI as asha. */
@RunWith(AndroidJUnit4::class)
class EmployeeJobsTest : EmployeeTest() {
    /**
     * Four announcements exist once n4 is added, and the test expects only the three newest on the
     * dashboard.
     */
    @Test fun dashboardCountsAnnouncementsAndQuickCards() {
        // GET notifications sorts newest first by created_at, so this entry, older than the
        // others, comes last and is expected to be left off.
        db { notifications += Notification("n4", "Old news", "Oldest of four", false, "2025-01-01T00:00:00Z") }
        signInAsAsha()
        listOf("21 days", "3 active", "4 nearby").forEach { waitFor(it) }
        listOf("Monsoon safety", "Timesheets due", "Welcome").forEach { waitFor(it) }
        compose.onNodeWithText("Old news").assertDoesNotExist()
        // back() returns to the dashboard so the Timesheet quick card can be tapped next.
        tap("Leave Balance"); waitFor("My Leave"); back()
        tap("Timesheet"); waitFor("Total of the latest entries", substring = true)
    }

    @Test fun policiesSearchAndDetail() {
        signInAsAsha()
        tap("My Policies")
        listOf("Leave Policy", "Code of Conduct", "IT Security").forEach { waitFor(it) }
        compose.onNodeWithText("Search policies").performTextInput("laptop")
        // The search goes to the backend as q, and settle waits for that request in the log, which
        // records the decoded query. The backend matches title, summary, content or category,
        // ignoring case, and only IT Security is expected to mention laptop.
        settle { "GET /api/v1/policies?q=laptop" in backend.requests }
        // gone waits for the filtered result to replace the full list before the other policy is
        // checked as absent.
        gone("Leave Policy")
        compose.onNodeWithText("Code of Conduct").assertDoesNotExist()
        tap("IT Security")
        waitFor("Version 3.0")
        tap("Close"); gone("Version 3.0")
        back(); waitFor("Quick Access")
    }

    @Test fun timesheetsAddAndDeleteDraft() {
        signInAsAsha()
        tab("Tasks")
        waitFor("Total of the latest entries", substring = true); addTimesheet()
        type("Date (YYYY-MM-DD)", "2025-06-03"); type("Start", "09:00"); type("End", "17:00")
        type("Break minutes", "45"); type("Notes", "Pump repairs")
        tap("Save Timesheet")
        waitFor("Total of the latest entries", substring = true)
        // 09:00 to 17:00 is 480 minutes; minus the 45-minute break that is 435, and 435 / 60 gives
        // total_hours 7.25. PENDING means the app sent submit as true.
        val added = db { timesheets.single { it.notes == "Pump repairs" } }
        assertEquals(listOf("e1", "2025-06-03", "PENDING", 45, 7.25), added.run { listOf(employee_id, work_date, status, break_minutes, total_hours) })
        scrollTo("2025-06-03"); waitFor("7.25h")
        // The backend lets an employee delete only their own DRAFT timesheets, so this passes only
        // while t1, dated 2025-06-02, is one.
        scrollTo("2025-06-02"); tap("Delete")
        settle { db { timesheets.none { it.id == "t1" } } }
        gone("2025-06-02")
    }

    @Test fun leaveBalanceRequestsAndApply() {
        signInAsAsha()
        tap("Leave Balance")
        // Remaining is total minus the days of APPROVED requests: 24.0 - 3.0 = 21.0.
        listOf("24.0", "3.0", "21.0", "Family function", "Trip home").forEach { waitFor(it) }
        tap("Apply for Leave")
        // The backend counts both end dates, so 2025-08-04 to 2025-08-05 is one day apart plus
        // one, giving days 2.0.
        type("Leave type", "SICK"); type("Start date (YYYY-MM-DD)", "2025-08-04")
        type("End date (YYYY-MM-DD)", "2025-08-05"); type("Reason", "Dentist")
        tap("Submit")
        waitFor("Trip home"); waitFor("Dentist") // back on the list (the form's own field also says "Dentist")
        val added = db { leave_requests.single { it.reason == "Dentist" } }
        assertEquals(listOf("e1", "SICK", 2.0, "PENDING"), added.run { listOf(employee_id, leave_type, days, status) })
    }

    @Test fun teamListsTeammates() {
        signInAsAsha()
        // The team is the caller's other active employees in the same department, and Meera Joshi
        // is expected to fall outside that.
        icon("My Team")
        waitFor("Ravi Deshmukh"); waitFor("Vikram Rao")
        compose.onNodeWithText("Meera Joshi").assertDoesNotExist()
    }

    @Test fun assetsAndRequest() {
        signInAsAsha()
        tab("Assets")
        waitFor("Asset Management")
        // An employee sees only the assets assigned to their own employee_id.
        waitFor("ThinkPad T14 laptop"); waitFor("Galaxy A54 phone")
        compose.onNodeWithText("2").assertExists()
        compose.onAllNodesWithText("0").assertCountEquals(3)
        tap("Request")
        type("Asset name", "Standing desk"); type("Category", "Furniture"); type("Business reason", "Back pain")
        tap("Submit")
        waitFor("Asset Management")
        // single also proves this is the only asset request stored.
        val request = db { asset_requests.single() }
        assertEquals(listOf("e1", "Standing desk", "Furniture", "Back pain"), request.run { listOf(employee_id, asset_name, category, reason) })
    }

    @Test fun ticketsListAndRaise() {
        signInAsAsha()
        icon("My Tickets")
        waitFor("TCK-0001 · Hardware")
        tap("New Ticket")
        type("Category", "Software"); type("Description", "VPN drops hourly")
        tap("Submit Ticket")
        // A new ticket number is the highest numeric suffix plus one, padded to four digits; with
        // TCK-0002 the highest, that gives TCK-0003.
        waitFor("TCK-0003 · Software")
        val ticket = db { tickets.single { it.category == "Software" } }
        assertEquals(listOf("e1", "VPN drops hourly", "OPEN"), ticket.run { listOf(employee_id, description, status) })
    }

    @Test fun hospitalsMyLocationCallAndDirections() {
        signInAsAsha()
        tap("Nearby Hospitals")
        fun top(name: String) = waitFor(name).fetchSemanticsNode().boundsInRoot.top
        // Without a location the backend returns the active hospitals in stored order.
        assertTrue(top("Shivaji Nagar General Hospital") < top("Aundh Emergency Centre"))
        val app = context as Application
        // Granting both permissions and setting a fresh GPS fix lets the app read a last known
        // location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).run {
            setProviderEnabled(LocationManager.GPS_PROVIDER, true)
            setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
                latitude = 18.5590; longitude = 73.8078; time = System.currentTimeMillis()
            })
        }
        // The my-location button is the header's last clickable node (its icon has no description).
        compose.onAllNodes(hasClickAction() and hasAnySibling(hasText("Nearby Hospitals"))).onLast().performClick()
        // The log shows the latitude as the Double 18.559, without the trailing zero of 18.5590.
        settle { "GET /api/v1/hospitals?lat=18.559&lon=73.8078" in backend.requests }
        // With lat and lon the backend sorts copies of the hospitals by great-circle distance, so
        // the order is expected to flip.
        waitUntil { top("Aundh Emergency Centre") < top("Shivaji Nagar General Hospital") }
        compose.onAllNodesWithText("Call")[0].performClick()
        // Call opens the dialer through ACTION_DIAL with a tel: URI.
        shadowOf(app).nextStartedActivity.run { assertEquals(Intent.ACTION_DIAL to "tel:912025880004", action to dataString) }
        compose.onAllNodesWithText("Directions")[0].performClick()
        // Directions opens a geo: URI that starts with the device coordinates.
        shadowOf(app).nextStartedActivity.run { assertTrue(action == Intent.ACTION_VIEW && dataString!!.startsWith("geo:18.559,73.8078?q=")) }
    }

    @Test fun notificationsListAndDialog() {
        signInAsAsha()
        icon("Notifications")
        waitFor("Monsoon safety"); waitFor("Welcome")
        tap("Timesheets due")
        waitFor("Close")
        // There are two copies of the message: one in the list row and one in the dialog.
        compose.onAllNodesWithText("Submit last week's timesheets by Friday.").assertCountEquals(2)
        tap("Close"); gone("Close")
    }

    @Test fun profileShowsTheUser() {
        signInAsAsha()
        tab("Profile")
        listOf("EMP001", "asha", "asha@calteza.test", "Operations", "+91 98200 11001").forEach { waitFor(it) }
    }
}
