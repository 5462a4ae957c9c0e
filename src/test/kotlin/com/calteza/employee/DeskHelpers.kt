package com.calteza.employee

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyChild
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.calteza.employee.stub.Db
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.robolectric.Shadows.shadowOf

/** Signs in through the login screen like [AppTest.signIn], keeping the scenario for activity results. */
fun AppTest.startAs(id: String, password: String): ActivityScenario<MainActivity> = launch().also {
    waitFor("Enter your employee ID").performTextInput(id)
    compose.onNodeWithText("Enter your password").performTextInput(password)
    compose.onNodeWithText("SIGN IN").performScrollTo().performClick()
}

/** Taps a node that sits outside any scrolling list (a tab, a header button). */
fun AppTest.tap(text: String) = waitFor(text).performClick()

fun <T> AppTest.db(read: Db.() -> T): T = synchronized(backend.db) { backend.db.read() }

/** Waits until the backend holds what [condition] asks, letting the app's main thread run meanwhile. */
fun AppTest.waitForDb(condition: Db.() -> Boolean) = waitUntil { compose.waitForIdle(); db(condition) }

/** The button [label] on the card that shows [key] (a ticket or asset number), scrolled into view. */
fun AppTest.inCard(key: String, label: String) =
    scrollListTo(key).let { compose.onNode(hasText(label) and hasAnyAncestor(hasAnyChild(hasText(key, substring = true)))).performScrollTo() }

/** Waits until a figure [count] is shown with its [label] (same merged node or a sibling). */
fun AppTest.waitForCount(label: String, count: Int) = waitUntil {
    compose.onAllNodes(hasText("$count") and (hasText(label) or hasAnySibling(hasText(label)))).fetchSemanticsNodes().isNotEmpty()
}

fun AppTest.scrollListTo(text: String) = compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text, substring = true))

/** Taps "Upload Excel" and hands [file] back as the document the user picked. */
fun AppTest.upload(scenario: ActivityScenario<MainActivity>, file: File) {
    click("Upload Excel")
    scenario.onActivity {
        val shadow = shadowOf(it)
        shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }
}

/** An .xlsx as Excel writes it: text cells as shared strings (stored after the sheet), blank cells left out. */
fun workbook(vararg rows: List<String>): File {
    val strings = rows.flatMap { it }.filter { it.isNotEmpty() }.distinct()
    val sheet = rows.withIndex().joinToString("") { (r, row) ->
        "<row r=\"${r + 1}\">" + row.withIndex().filter { it.value.isNotEmpty() }.joinToString("") { (c, v) ->
            "<c r=\"${'A' + c}${r + 1}\" t=\"s\"><v>${strings.indexOf(v)}</v></c>"
        } + "</row>"
    }
    val ns = "xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\""
    return File.createTempFile("assets", ".xlsx").also { file ->
        ZipOutputStream(file.outputStream()).use { zip ->
            zip.putNextEntry(ZipEntry("xl/worksheets/sheet1.xml"))
            zip.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?><worksheet $ns><sheetData>$sheet</sheetData></worksheet>".toByteArray())
            zip.putNextEntry(ZipEntry("xl/sharedStrings.xml"))
            zip.write("<sst $ns>${strings.joinToString("") { "<si><t>$it</t></si>" }}</sst>".toByteArray())
        }
    }
}
