/*
 * Checks the rules the employee screens and the stub backend apply. These cover when the timesheet
 * form can be saved and what an empty break means, how many entries the timesheet total sums, when
 * sample announcements replace the backend's, and when the asset request form can be submitted.
 */
package com.calteza.employee

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextClearance
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** The rules the employee jobs rest on. */
@RunWith(AndroidJUnit4::class)
class EmployeeRulesTest : EmployeeTest() {
    /**
     * Save stays disabled until the date matches YYYY-MM-DD exactly, and 2025-6-3 lacks the
     * padding. The backend reads a missing break_minutes as 0, so total_hours is the whole shift
     * length.
     */
    @Test fun timesheetSaveNeedsADateShapedDateAndABlankBreakCountsAsZero() {
        signInAsAsha()
        tab("Tasks")
        waitFor("Total of the latest entries", substring = true); addTimesheet()
        val save = waitFor("Save Timesheet")
        save.assertIsNotEnabled()
        type("Date (YYYY-MM-DD)", "2025-6-3"); save.assertIsNotEnabled()
        type("Date (YYYY-MM-DD)", "2025-06-03"); save.assertIsEnabled()
        compose.onNodeWithText("Break minutes").performTextClearance()
        tap("Save Timesheet")
        settle { db { timesheets.any { it.work_date == "2025-06-03" } } }
        val added = db { timesheets.single { it.work_date == "2025-06-03" } }
        assertEquals(listOf(0, 8.0, "PENDING"), added.run { listOf(break_minutes, total_hours, status) })
    }

    @Test fun timesheetTotalCountsOnlyTheFirstSevenEntries() {
        // Each copy keeps every other field of the third seeded timesheet, employee_id and status
        // included.
        db { (1..5).forEach { d -> timesheets += timesheets[2].copy(id = "x$d", work_date = "2025-05-0$d", total_hours = 1.0) } }
        signInAsAsha()
        tab("Tasks")
        // 8.0 + 7.5 + 8.0 + four of the five 1h entries; all eight would be 28.5h.
        waitFor("Total of the latest entries: 27.5h")
    }

    @Test fun announcementsBelowThreeAreReplacedByTheSamples() {
        // Removing n3 is expected to leave fewer than three announcements, so the dashboard shows
        // its samples instead of any backend entry.
        db { notifications.removeAll { it.id == "n3" } }
        signInAsAsha()
        listOf("Updated Infection Control Guidelines", "Q3 Performance Review Schedule", "New Equipment Training — ICU Ward").forEach { waitFor(it) }
        compose.onNodeWithText("Monsoon safety").assertDoesNotExist()
    }

    @Test fun assetRequestSubmitDisabledWhileAFieldIsBlank() {
        signInAsAsha()
        tab("Assets")
        tap("Request")
        val submit = waitFor("Submit")
        type("Asset name", "Standing desk"); type("Category", "Furniture"); submit.assertIsNotEnabled()
        // Whitespace alone counts as blank.
        type("Business reason", "   "); submit.assertIsNotEnabled()
        type("Business reason", "Back pain"); submit.assertIsEnabled()
        // Clearing any field disables Submit again.
        type("Asset name", ""); submit.assertIsNotEnabled()
    }
}
