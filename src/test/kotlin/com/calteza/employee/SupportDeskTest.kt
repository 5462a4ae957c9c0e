/*
 * Signs in as support through startAs, which keeps the ActivityScenario, then checks the support
 * dashboard counts and the resolving of a ticket. The backend lists and counts only the tickets
 * assigned to the caller, and waitForDb polls its state while the app keeps running.
 */
package com.calteza.employee

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The support dashboard and support tickets, signed in as support. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp")
class SupportDeskTest : AppTest() {
    @Test fun dashboardShowsTheBackendCountsAndOpensTickets() {
        // The expected counts assume u2 is the support account. Its two tickets split into one
        // pending and one completed, since RESOLVED counts as completed.
        db { tickets.single { it.id == "k2" }.apply { assigned_support_user_id = "u2"; status = "RESOLVED" } }
        startAs("support", "support123")
        waitFor("Support Desk")
        waitForCount("Assigned Tickets", 2)
        waitForCount("Pending Tickets", 1)
        waitForCount("Completed Tickets", 1)
        waitForCount("Notifications", 3)
        click("Completed Tickets")
        waitFor("TCK-0002 · Access")
    }

    @Test fun resolveAnAssignedTicketWithANote() {
        startAs("support", "support123")
        tap("My Tickets")
        waitFor("TCK-0001 · Hardware")
        // TCK-0002 is expected not to be assigned to this account, so the list leaves it out.
        compose.onNode(hasText("TCK-0002", substring = true)).assertDoesNotExist()
        waitFor("Note").performTextInput("Battery replaced")
        inCard("TCK-0001", "RESOLVED").performClick()
        // The status route keeps the old notes unless the body sends new ones; here both fields
        // are expected to hold the note.
        waitForDb { tickets.single { it.id == "k1" }.let { it.status == "RESOLVED" && it.repair_notes == "Battery replaced" && it.resolution_comment == "Battery replaced" } }
        // A RESOLVED text without a click action is the ticket's status label, not the button.
        waitUntil { compose.onAllNodes(hasText("RESOLVED") and !hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
        tap("Dashboard")
        waitForCount("Completed Tickets", 1)
        waitForCount("Pending Tickets", 0)
    }
}
