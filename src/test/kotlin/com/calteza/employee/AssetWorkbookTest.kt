/*
 * Checks importAssetWorkbook directly on workbooks built in each test, with Meera Joshi as the
 * only employee an owner can match. One test traces how each asset's owner, status, department and
 * location come from the row or from the matched employee. The other shows that a single row
 * without an asset ID fails the whole import.
 */
package com.calteza.employee

import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.calteza.employee.data.AssetInput
import com.calteza.employee.data.Employee
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith

/** The rules of importAssetWorkbook, on workbooks built here. */
@RunWith(AndroidJUnit4::class)
class AssetWorkbookTest {
    private val meera = Employee("e3", "EMP003", "Meera Joshi", "Finance", "Accountant", null, "Pune")
    /**
     * Each list is one sheet row, the first holding the headers; meera is passed as the employee
     * list to match owners against.
     */
    private fun import(vararg rows: List<String>) =
        importAssetWorkbook(ApplicationProvider.getApplicationContext(), Uri.fromFile(workbook(*rows)), listOf(meera))

    @Test fun ownerStatusAndPlaceFromTheRow() {
        val assets = import(
            listOf("Asset ID", "Name", "Category", "Assigned Employee Number", "Status", "Department", "Location"),
            listOf("X1", "Laptop", "Laptop", "emp003"),
            listOf("X2", "Phone", "Phone", "EMP003", "DAMAGED", "Lab", "Mumbai"),
            listOf("X3", "Desk", "Furniture", "EMP999"),
        )
        // X1 matches emp003 with case ignored, so it takes Meera's department and location and is
        // ASSIGNED. X2's own department, location and DAMAGED status win over hers. EMP999 matches
        // nobody, so X3 has no owner or place and is AVAILABLE.
        assertEquals(
            listOf(
                AssetInput("X1", "Laptop", "Laptop", "e3", "Finance", "Pune", "ASSIGNED", null),
                AssetInput("X2", "Phone", "Phone", "e3", "Lab", "Mumbai", "DAMAGED", null),
                AssetInput("X3", "Desk", "Furniture", null, null, null, "AVAILABLE", null),
            ),
            assets,
        )
    }

    @Test fun aRowWithoutAssetIdFailsTheWholeImport() {
        val error = assertThrows(IllegalArgumentException::class.java) {
            import(listOf("Asset ID", "Name"), listOf("X1", "Laptop"), listOf("", "Phone"))
        }
        // The valid first row is not returned; the import fails with this exact message.
        assertEquals("Asset ID is required", error.message)
    }
}
