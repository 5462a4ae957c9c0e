/*
 * Exercises the admin dashboard and the managers it opens (timesheets, leave, policies, hospitals
 * and alerts) through the real UI over the stub backend. Each test signs in as admin, navigates by
 * tab or card label, and acts inside one card picked out by the texts it shows. It then polls the
 * backend's lists until the change appears. The counts and ids asserted here (t2, l1, p1, h2 and
 * so on) belong to the stub backend's seeded data. The leave test adds three requests before
 * signing in, so the first load includes them.
 */
package com.calteza.employee

import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.calteza.employee.stub.LeaveRequest as StubLeave
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The admin dashboard and the managers its cards and tabs open. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp")
class AdminManageTest : AdminTest() {
    /**
     * Finds the number inside the card whose texts include the label; the count must be that
     * node's whole text.
     */
    private fun metric(label: String, count: Int) = find(inCard(hasText("$count"), label))

    @Test fun dashboardShowsTheBackendCountsAndACardOpensItsRoute() {
        signInAdmin()
        metric("Total Employees", 5)
        metric("Active Employees", 4)
        metric("Pending Requests", 3)
        metric("Open Support Tickets", 2)
        metric("Available Assets", 1)
        tap("Leave")
        waitFor("Leave Requests")
    }

    @Test fun timesheetsApproveRejectAndDelete() {
        signInAdmin()
        tap("Timesheets")
        // Two texts narrow the match to the timesheet with that date and employee, since other
        // pending cards show the same Approve button.
        tap(inCard(hasText("Approve"), "2025-05-30", "Asha Kulkarni"))
        waitDb { timesheets.first { it.id == "t2" }.status == "APPROVED" }
        tap(inCard(hasText("Reject"), "Ravi Deshmukh"))
        waitDb { timesheets.first { it.id == "t4" }.status == "REJECTED" }
        tap(inCard(hasContentDescription("Delete"), "2025-06-02"))
        // t1 is gone and three rows remain, so exactly one timesheet was deleted.
        waitDb { timesheets.none { it.id == "t1" } && timesheets.size == 3 }
    }

    @Test fun leaveApproveDenyAndDeactivateWithdrawsThatEmployeesPendingRequests() {
        // Rows are added under db's lock on the backend store, before sign-in, so the admin's
        // first load lists them.
        db {
            leave_requests += StubLeave("l8", "e2", "SICK", "2025-08-01", "2025-08-01", 1.0, "Dentist", "PENDING")
            leave_requests += StubLeave("l9", "e3", "ANNUAL", "2025-08-04", "2025-08-05", 2.0, "Wedding", "PENDING")
            leave_requests += StubLeave("l10", "e3", "CASUAL", "2025-09-01", "2025-09-01", 1.0, "Exam", "PENDING")
        }
        signInAdmin()
        tap("Leave")
        tap(inCard(hasText("Approve"), "Family function"))
        waitDb { leave_requests.first { it.id == "l1" }.status == "APPROVED" }
        tap(inCard(hasText("Deny"), "Dentist"))
        waitDb { leave_requests.first { it.id == "l8" }.status == "REJECTED" }
        // Deactivating from the Wedding request's card must withdraw every request of e3, both l9
        // and l10.
        tap(inCard(hasText("Deactivate"), "Wedding"))
        waitDb { leave_requests.filter { it.employee_id == "e3" }.all { it.status == "WITHDRAWN" } }
        // l1 cannot be e3's, since all of e3's requests are now WITHDRAWN. Its staying APPROVED
        // shows the deactivation changed no other employee's requests.
        assertEquals("APPROVED", db { leave_requests.first { it.id == "l1" }.status })
    }

    @Test fun policiesAddEditAndDelete() {
        signInAdmin()
        tap("Policies")
        field("Title").performTextInput("Remote Work")
        field("Summary").performTextInput("Working from home")
        // Category is cleared first because the form does not start empty there.
        field("Category").apply { performTextClearance(); performTextInput("HR") }
        field("Document path").performTextInput("policies/remote.pdf")
        tap("Add Policy")
        waitDb { policies.any { it.title == "Remote Work" && it.summary == "Working from home" && it.category == "HR" && it.document_path == "policies/remote.pdf" } }
        // Editing before this point could be wiped, because the form is cleared only after the
        // list reloads with the new policy.
        waitFor("Edit Remote Work") // the list is reloaded, then the form cleared
        tap("Edit Leave Policy")
        field("Summary").apply { performTextClearance(); performTextInput("Updated leave rules") }
        tap("Save Policy")
        // The title is checked too, so saving changed only p1's summary.
        waitDb { policies.first { it.id == "p1" }.let { it.summary == "Updated leave rules" && it.title == "Leave Policy" } }
        tap(inCard(hasContentDescription("Delete"), "Code of Conduct"))
        waitDb { policies.none { it.id == "p2" } }
    }

    @Test fun hospitalsAddFromAMapsLinkEditAndRemove() {
        signInAdmin()
        tap("Hospitals")
        field("Hospital Name").performTextInput("Ruby Hall Clinic")
        field("Hospital Address").performTextInput("Sassoon Road, Pune")
        field("Google Maps Link").performTextInput("https://www.google.com/maps/place/X/@18.5204,73.8567,15z")
        // The coordinates appear as soon as the link is typed, parsed from the part after "@",
        // before anything is saved.
        waitFor("Coordinates: 18.5204, 73.8567")
        tap("Add Hospital")
        waitDb { hospitals.any { it.name == "Ruby Hall Clinic" && it.latitude == 18.5204 && it.longitude == 73.8567 } }
        waitFor("No coordinates yet") // the list is reloaded, then the form cleared
        tap(inCard(hasText("MAP"), "Kothrud Care Clinic"))
        field("Hospital Name").apply { performTextClearance(); performTextInput("Kothrud Care Hospital") }
        tap("Save Hospital")
        // h2 must keep its latitude, so renaming the hospital left its coordinates in place.
        waitDb { hospitals.first { it.id == "h2" }.let { it.name == "Kothrud Care Hospital" && it.latitude == 18.5074 } }
        // REMOVE opens a confirmation; the next tap on Remove confirms it.
        tap(inCard(hasText("REMOVE"), "Aundh Emergency Centre"))
        tap("Remove")
        waitDb { hospitals.none { it.id == "h4" } }
    }

    @Test fun announcementPostRefreshesTheDashboardCountAndDelete() {
        signInAdmin()
        tap("Alerts")
        field("Title").performTextInput("Lift maintenance")
        field("Message").performTextInput("Lift B is closed on Sunday.")
        // The first toggleable node is taken as the urgent switch; the backend check below
        // requires urgent to be true.
        find(isToggleable()).performClick()
        tap("Post")
        waitDb { notifications.any { it.title == "Lift maintenance" && it.message == "Lift B is closed on Sunday." && it.urgent } }
        // Back returns to the dashboard, whose Announcements count of 4 must already include the
        // new post.
        activity().onBackPressedDispatcher.onBackPressed()
        metric("Announcements", 4)
        tap(hasContentDescription("Notifications"))
        tap(inCard(hasText("Delete"), "Welcome"))
        waitDb { notifications.none { it.id == "n1" } }
    }
}
