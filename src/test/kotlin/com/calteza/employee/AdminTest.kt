package com.calteza.employee

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyChild
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import com.calteza.employee.stub.Db
import com.calteza.employee.ui.AppViewModel
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.job
import org.robolectric.Shadows.shadowOf

/** Helpers for the admin jobs: sign in as admin, find nodes in cards and lazy lists, read the backend. */
abstract class AdminTest : AppTest() {
    fun signInAdmin() {
        signIn("admin", "admin123")
        waitFor("Total Employees")
        settle()
    }

    /**
     * Waits until the app's view model has no request running. Sign-in loads everything twice (the
     * login task and the start screen each call loadAll), and a late load overwrites a search.
     */
    fun settle() = until("The app never finished its requests") {
        compose.waitForIdle()
        ViewModelProvider(activity())[AppViewModel::class.java].viewModelScope.coroutineContext.job.children.none { it.isActive }
    }

    /** The first node matching [m], once there is one; a lazy list is scrolled to it if it is not composed. */
    fun find(m: SemanticsMatcher): SemanticsNodeInteraction {
        until("No node ${m.description}") {
            compose.onAllNodes(m).fetchSemanticsNodes().isNotEmpty() ||
                runCatching { compose.onNode(hasScrollToIndexAction()).performScrollToNode(m) }.isSuccess
        }
        return compose.onAllNodes(m).onFirst()
    }

    fun tap(m: SemanticsMatcher) {
        val node = find(m)
        if (generateSequence(node.fetchSemanticsNode().parent) { it.parent }.any { SemanticsActions.ScrollBy in it.config }) node.performScrollTo()
        node.performClick()
    }

    fun tap(text: String) = tap(hasText(text))

    /** [m] on a node whose card (its parent node) shows all of [texts]. */
    fun inCard(m: SemanticsMatcher, vararg texts: String) =
        m and hasParent(texts.map { hasText(it, true) or hasAnyChild(hasText(it, true)) }.reduce { a, b -> a and b })

    fun field(label: String) = find(hasSetTextAction() and hasText(label))

    fun <T> db(read: Db.() -> T): T = synchronized(backend.db) { backend.db.read() }

    /** Waits for the backend to meet [condition], letting the main looper run the app's next requests. */
    fun waitDb(condition: Db.() -> Boolean) = until("The backend never met the condition") { compose.waitForIdle(); db(condition) }

    /** Waits for [condition]; on a timeout, fails with [what] and the screen's semantics trees. */
    fun until(what: String, condition: () -> Boolean) = runCatching { waitUntil(20_000, condition) }.getOrElse {
        throw AssertionError(what + "\nLast requests: " + backend.requests.takeLast(12) + "\n" + compose.onAllNodes(isRoot()).printToString(Int.MAX_VALUE), it)
    }

    fun activity() = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).single() as MainActivity

    /** Answers the document picker the app just launched with [uri]. */
    fun pickDocument(uri: Uri) {
        val shadow = shadowOf(activity())
        shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(uri))
    }
}

/** A sheet row of inline-string cells in columns A, B, …; an empty value leaves its cell out. */
fun row(vararg cells: String) = cells.withIndex().filter { it.value.isNotEmpty() }
    .joinToString("", "<row>", "</row>") { (i, v) -> """<c r="${'A' + i}1" t="inlineStr"><is><t>$v</t></is></c>""" }

/** A minimal .xlsx: [rows] as sheet1, then (after it) the shared strings [si] when given. */
fun workbook(rows: String, si: String = ""): Uri {
    val file = File.createTempFile("import", ".xlsx")
    ZipOutputStream(file.outputStream()).use { zip ->
        fun entry(name: String, xml: String) { zip.putNextEntry(ZipEntry(name)); zip.write(xml.toByteArray()); zip.closeEntry() }
        entry("xl/worksheets/sheet1.xml", "<worksheet><sheetData>$rows</sheetData></worksheet>")
        if (si.isNotEmpty()) entry("xl/sharedStrings.xml", "<sst>$si</sst>")
    }
    return Uri.fromFile(file)
}
