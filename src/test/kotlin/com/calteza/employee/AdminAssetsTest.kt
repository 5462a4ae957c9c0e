/*
 * Robolectric Compose tests that sign in as admin, open the Assets tab, act on it, then check both
 * the screen text and the asset records reached through db. The qualifiers set the screen size at
 * 411 by 891 dp.
 */
package com.calteza.employee

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.calteza.employee.stub.Asset
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The admin's Assets tab. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp")
class AdminAssetsTest : AppTest() {
    /**
     * Waiting for AST-1001 makes every test start from a loaded asset list.
     */
    private fun openAssets() = startAs("admin", "admin123").also { tap("Assets"); waitFor("AST-1001") }

    @Test fun addAssetAllocatedToAnEmployee() {
        openAssets()
        // The seed has two assigned assets, so allocating the new one to an employee raises the
        // count to three.
        waitForCount("Assigned", 2)
        click("+ Add Asset")
        waitFor("Asset ID").performTextInput("AST-2001")
        compose.onNode(hasText("Name")).performTextInput("Zebra scanner")
        compose.onNode(hasText("Category")).performTextInput("Scanner")
        click("Meera Joshi")
        click("Save Asset")
        waitForCount("Assigned", 3)
        scrollListTo("Zebra scanner")
        waitFor("Allocated to: Meera Joshi")
        val saved = db { assets.single { it.asset_number == "AST-2001" } }
        // Only the id is taken from the saved record; the chosen employee is stored as e3 and the
        // status becomes ASSIGNED.
        assertEquals(Asset(saved.id, "AST-2001", "Zebra scanner", "Scanner", "e3", status = "ASSIGNED"), saved)
    }

    @Test fun deleteRemovesTheAsset() {
        openAssets()
        waitForCount("Available", 1)
        // AST-1003 is the record a3 and the only available asset, so Available drops from 1 to 0.
        inCard("AST-1003", "Delete").performClick()
        waitForDb { assets.none { it.id == "a3" } }
        waitUntil { compose.onAllNodes(hasText("Dell 24in monitor")).fetchSemanticsNodes().isEmpty() }
        scrollListTo("Asset Management")
        waitForCount("Available", 0)
    }

    @Test fun uploadExcelImportsAssetsAndShowsWorkbookErrors() {
        val scenario = openAssets()
        // A sheet whose only row has an empty Asset ID shows the error; the valid sheet then links
        // emp002 to e2 and clears that error.
        upload(scenario, workbook(listOf("Asset ID", "Name"), listOf("", "Nameless")))
        waitFor("Asset ID is required")
        upload(scenario, workbook(listOf("Asset ID", "Name", "Category", "Assigned Employee Number"), listOf("AST-3001", "Label printer", "Printer", "emp002")))
        waitForDb { assets.any { it.asset_number == "AST-3001" && it.assigned_employee_id == "e2" && it.status == "ASSIGNED" } }
        waitForCount("Assigned", 3)
        compose.onNode(hasText("Asset ID is required")).assertDoesNotExist()
    }

    /** Each header figure counts its own status exactly; other statuses count nowhere. */
    @Test fun headerCountsAssetsByStatus() {
        db {
            // a3 leaves Available and a6 adds one assignment, giving Assigned 3 and Available 0.
            assets.single { it.id == "a3" }.status = "DAMAGED"
            assets += Asset("a6", "AST-1006", "Tablet", "Tablet", "e2", status = "ASSIGNED")
            assets += Asset("a7", "AST-1007", "Printer", "Printer", status = "IN_REPAIR")
        }
        openAssets()
        waitForCount("Assigned", 3)
        waitForCount("Available", 0)
        waitForCount("Damaged", 2)
        waitForCount("Returned", 1)
    }
}
