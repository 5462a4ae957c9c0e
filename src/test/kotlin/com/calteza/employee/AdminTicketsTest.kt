/*
 * Drives the admin Tickets tab against the stub backend. One test assigns support to a ticket,
 * moves it to in progress and deletes it. The other raises a new ticket for an employee. Each step
 * taps a control inside the card for one ticket number, waits until the backend's ticket row
 * changes, and then waits for the screen to follow.
 */
package com.calteza.employee

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.calteza.employee.stub.Db
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The admin's Tickets tab. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp")
class AdminTicketsTest : AppTest() {
    /**
     * single fails when the number is missing or duplicated, so each lookup also checks that
     * ticket numbers are unique.
     */
    private fun Db.ticket(number: String) = tickets.single { it.ticket_number == number }

    @Test fun assignChangeStatusAndDelete() {
        startAs("admin", "admin123")
        tap("Tickets")
        waitFor("TCK-0001 · Hardware")
        waitFor("TCK-0002 · Access")
        inCard("TCK-0002", "Assign support").performClick()
        // Assigning must set both the support user and the ASSIGNED status in one step.
        waitForDb { ticket("TCK-0002").let { it.assigned_support_user_id == "u2" && it.status == "ASSIGNED" } }
        inCard("TCK-0002", "IN PROGRESS").performClick()
        waitForDb { ticket("TCK-0002").status == "IN_PROGRESS" }
        // The stored status text appears once the list reloads after the change.
        waitFor("IN_PROGRESS")
        inCard("TCK-0002", "Delete").performClick()
        waitForDb { tickets.none { it.ticket_number == "TCK-0002" } }
        // The deleted ticket's card must also leave the screen, not only the backend.
        waitUntil { compose.onAllNodes(hasText("TCK-0002 · Access")).fetchSemanticsNodes().isEmpty() }
    }

    @Test fun newTicketForAnEmployee() {
        startAs("admin", "admin123")
        tap("Tickets")
        tap("New Ticket")
        click("Ravi Deshmukh")
        waitFor("Category").performTextInput("Network")
        compose.onNode(hasText("Description")).performTextInput("No Wi-Fi on ward 3")
        click("Submit Ticket")
        // The new ticket takes the next number after the two seeded ones. Its employee must be e2,
        // the employee picked by name.
        waitFor("TCK-0003 · Network")
        assertEquals("e2", db { ticket("TCK-0003").employee_id })
    }
}
