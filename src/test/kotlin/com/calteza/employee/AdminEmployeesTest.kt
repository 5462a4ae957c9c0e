/*
 * Drives the admin Employees screen end to end against the stub backend. Each test signs in, opens
 * the tab, and then checks either what the UI shows or what the backend's stored rows become.
 * Search is judged by which of three seeded names stay on screen. Edits, adds, deactivation and
 * imports are confirmed by polling the backend with waitDb rather than by trusting the screen. The
 * import test answers the document picker with workbooks built in the test: a bad one first, then
 * a good one.
 */
package com.calteza.employee

import androidx.compose.ui.test.hasAnyChild
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The admin's employee list, detail, edit, add, deactivate and .xlsx import. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp")
class AdminEmployeesTest : AdminTest() {
    /**
     * Waiting for the "Import Excel" button shows the Employees screen is up, so later taps do not
     * race the navigation.
     */
    private fun openEmployees() {
        signInAdmin()
        tap("Employees")
        waitFor("Import Excel")
    }

    /**
     * Types the query into the first text field (the search box) and returns which of the three
     * known names are still composed. The names come back in this fixed order, not screen order.
     * An empty query only clears the box. settle waits for running requests so a late load cannot
     * overwrite the filter before the names are read.
     */
    private fun listed(query: String): List<String> {
        find(hasSetTextAction()).apply { performTextClearance(); if (query.isNotEmpty()) performTextInput(query) }
        settle()
        return listOf("Asha Kulkarni", "Ravi Deshmukh", "Meera Joshi").filter { compose.onAllNodes(hasText(it)).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test fun searchMatchesNameOrNumberIgnoringCaseAndBlankMatchesAll() {
        openEmployees()
        assertEquals(listOf("Ravi Deshmukh"), listed("rAVi"))
        assertEquals(listOf("Asha Kulkarni", "Ravi Deshmukh", "Meera Joshi"), listed(""))
        // "emp003" matches by employee number with case ignored, so only Meera Joshi stays.
        assertEquals(listOf("Meera Joshi"), listed("emp003"))
    }

    @Test fun detailShowsTheRecordAndEditSavesToTheBackend() {
        openEmployees()
        tap("Asha Kulkarni")
        // inCard ties each value to the label in the same card, so "21.0" must sit beside
        // "Remaining", not merely appear somewhere on screen.
        find(inCard(hasText("Vikram Rao"), "Manager"))
        find(inCard(hasText("21.0"), "Remaining"))
        find(inCard(hasText("PENDING"), "2025-05-30 (7.5h)"))
        // The edit tile (an unlabelled icon) sits after the back button, above "Edit Profile".
        compose.onAllNodes(hasClickAction() and hasParent(hasAnyChild(hasText("Edit Profile")))).onLast().performClick()
        waitFor("Save Changes")
        field("Title").apply { performTextClearance(); performTextInput("Senior Technician") }
        field("Leave Balance").apply { performTextClearance(); performTextInput("26") }
        tap("Save Changes")
        // Reads e1's stored record rather than the form, so the save must have reached the
        // backend.
        waitDb { employees.first { it.id == "e1" }.let { it.title == "Senior Technician" && it.annual_leave_total == 26.0 } }
        find(inCard(hasText("Senior Technician"), "Title"))
        // Remaining moves from 21.0 to 23.0 once the total is saved as 26, so the detail is
        // recomputed from the saved total rather than left as before.
        find(inCard(hasText("23.0"), "Remaining"))
    }

    @Test fun addEmployeeThenDeactivate() {
        openEmployees()
        tap("+ Add Employee")
        mapOf(
            "Full name" to "Kiran Shah", "Employee number" to "EMP006", "Username" to "kiran",
            "Email" to "kiran@calteza.test", "Password" to "kiran123", "Department" to "ICU",
        ).forEach { (label, value) -> field(label).performTextInput(value) }
        // Requiring a click action picks the submit button over any plain text that reads exactly
        // "Add Employee".
        tap(hasText("Add Employee") and hasClickAction())
        waitDb { employees.any { it.employee_number == "EMP006" && it.full_name == "Kiran Shah" && it.department == "ICU" } }
        // Deactivate is tapped inside the new employee's card, so no seeded employee is touched.
        tap(inCard(hasText("Deactivate"), "Kiran Shah"))
        waitDb { !employees.first { it.employee_number == "EMP006" }.is_active }
    }

    @Test fun importExcelAddsTheEmployeesOrShowsTheWorkbookError() {
        openEmployees()
        tap("Import Excel")
        // row omits empty cells, so the only data row has no Employee ID cell at all. The import
        // must fail and show that message.
        pickDocument(workbook(row("Employee ID", "Full Name") + row("", "No Number")))
        waitFor("Employee ID is required")
        tap("Import Excel")
        pickDocument(workbook(row("Employee Number", "Full Name", "Department", "Password") + row("EMP070", "Kiran Shah", "ICU", "kiran-pass") + row("EMP071", "Nita Rao", "ICU", "nita-pass")))
        // Both rows must be stored, each with the ICU department.
        waitDb { employees.count { it.department == "ICU" && it.employee_number in setOf("EMP070", "EMP071") } == 2 }
        settle()
        // After the successful import, the earlier error message must no longer be on screen.
        compose.onNodeWithText("Employee ID is required").assertDoesNotExist()
    }
}
