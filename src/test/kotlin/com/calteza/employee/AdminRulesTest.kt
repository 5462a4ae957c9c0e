/*
 * Tests two parsing rules directly, without the UI: importEmployeeWorkbook on .xlsx files built
 * with workbook and row, and mapsCoordinates on Google Maps links and plain text. The workbook
 * tests pin down several rules: columns are picked by header; shared, rich-text and inline cells
 * are all read; defaults fill blanks; and one bad row fails the whole import with
 * IllegalArgumentException. The maps tests list which link forms give a latitude and longitude
 * pair and which inputs give null.
 */
package com.calteza.employee

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.calteza.employee.data.EmployeeInput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith

/** The rules under the admin jobs: reading an employee workbook and a Google Maps link. */
@RunWith(AndroidJUnit4::class)
class AdminRulesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test fun employeeWorkbookReadsHeadersSharedAndInlineCellsAndFillsDefaults() {
        // Row 2 mixes shared strings (indexes into si), inline strings and a bare number. An empty
        // <row/> follows, and the last row has only Employee ID, Name, a leave value of "n/a" and
        // a password.
        val uri = workbook(
            row("Employee Number", "Employee ID", "Full Name", "Name", "Username", "Department", "Annual Leave Total", "Password") +
                // Shared strings (one in two rich-text runs), an inline string, a plain value; D is skipped.
                """<row><c r="A2" t="s"><v>0</v></c><c r="B2" t="inlineStr"><is><t>OTHER</t></is></c><c r="C2" t="s"><v>1</v></c>""" +
                """<c r="E2" t="inlineStr"><is><t>kiran</t></is></c><c r="F2" t="s"><v>2</v></c><c r="G2"><v>30</v></c><c r="H2" t="inlineStr"><is><t>kiran-pass</t></is></c></row>""" +
                "<row/>" +
                row("", "EMP051", "", "Nita Rao", "", "", "n/a", "nita-pass"),
            si = "<si><t>EMP050</t></si><si><r><t>Kiran </t></r><r><t>Shah</t></r></si><si><t> ICU </t></si>",
        )
        // The first input takes Employee Number over Employee ID, so OTHER is ignored. It also
        // joins the two rich-text runs into "Kiran Shah", trims " ICU " and reads 30 as the leave
        // total. The second falls back to Employee ID and Name, uses the number as its username,
        // and keeps the default total because "n/a" is not a number. In both, the email is built
        // from the lowercased number, and the empty row yields nothing.
        assertEquals(
            listOf(
                EmployeeInput("kiran", "emp050@thrivehealth.example", "kiran-pass", "EMP050", "Kiran Shah", "ICU", annual_leave_total = 30.0),
                EmployeeInput("EMP051", "emp051@thrivehealth.example", "nita-pass", "EMP051", "Nita Rao", "", "Employee"),
            ),
            importEmployeeWorkbook(context, uri),
        )
    }

    @Test fun employeeWorkbookRowWithoutAnIdFailsTheWholeImport() {
        // The first row is valid, yet the second row's missing number fails the whole import
        // instead of returning only the first row.
        val uri = workbook(row("Employee Number", "Full Name", "Password") + row("EMP060", "Has Number", "secret-1") + row("", "No Number", "secret-2"))
        val error = assertThrows(IllegalArgumentException::class.java) { importEmployeeWorkbook(context, uri) }
        assertEquals("Employee ID is required", error.message)
    }

    @Test fun employeeWorkbookRowWithoutAPasswordFailsTheWholeImport() {
        // The empty password leaves EMP061 with no Password cell, which fails the import just as a
        // missing ID does.
        val uri = workbook(row("Employee Number", "Password") + row("EMP060", "secret-1") + row("EMP061", ""))
        val error = assertThrows(IllegalArgumentException::class.java) { importEmployeeWorkbook(context, uri) }
        assertEquals("Password is required", error.message)
    }

    @Test fun mapsLinkFormsGiveTheirCoordinates() {
        // The camera part after "@" gives latitude then longitude.
        assertEquals(18.5204 to 73.8567, mapsCoordinates("https://www.google.com/maps/place/X/@18.5204,73.8567,15z"))
        // The place's pin wins over the camera position.
        assertEquals(18.53 to 73.84, mapsCoordinates("https://www.google.com/maps/place/X/@18.6,73.9,15z/data=!3m1!4b1!4m6!3m5!8m2!3d18.53!4d73.84"))
        // A q= parameter may carry the pair, including a negative latitude.
        assertEquals(-33.8688 to 151.2093, mapsCoordinates("https://maps.google.com/?q=-33.8688,151.2093"))
        // The %2C in the query value is decoded to a comma before the pair is read.
        assertEquals(18.5 to 73.8, mapsCoordinates("https://www.google.com/maps/search/?api=1&query=18.5%2C73.8"))
    }

    @Test fun textWithoutCoordinatesGivesNull() {
        // A short link carries no numbers in its text, so no coordinates can be read from it.
        assertNull(mapsCoordinates("https://maps.app.goo.gl/Xyz"))
        assertNull(mapsCoordinates("FC Road, Shivaji Nagar, Pune"))
        // A latitude of 95.1 is outside -90 to 90, so the link gives null.
        assertNull(mapsCoordinates("https://www.google.com/maps/@95.1,73.8,15z"))
    }
}
