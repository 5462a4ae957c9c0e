package com.calteza.employee

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.test.espresso.Espresso
import org.robolectric.annotation.Config

/** Employee-side base: signs in as asha through the login screen on a tall screen. */
@Config(qualifiers = "w411dp-h891dp")
abstract class EmployeeTest : AppTest() {
    fun signInAsAsha() {
        signIn("EMP001", "employee123")
        waitFor("Hello, Asha Kulkarni")
        waitFor("2 assigned")
    }

    /** Taps a bottom-bar tab (the Assets quick card also says "Assets", but not "assigned"). */
    fun tab(label: String) = waitUntil { has(hasText(label)) }.also {
        compose.onNode(hasText(label) and !hasText("assigned", substring = true)).performClick()
    }

    fun type(label: String, text: String) = compose.onNodeWithText(label).performTextReplacement(text)

    fun tap(text: String) = waitFor(text).performClick()

    /** The timesheet FAB: Material3 clears its "ADD TIMESHEET" text from semantics, so find the button by role. */
    fun addTimesheet() = compose.onNode(hasClickAction() and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)).performClick()

    fun icon(description: String) = compose.onNodeWithContentDescription(description).performClick()

    fun back() = Espresso.pressBack()

    /** Waits for a backend-side condition, letting the main looper run between checks (plain waitUntil does not). */
    fun settle(condition: () -> Boolean) = waitUntil { compose.waitForIdle(); condition() }

    fun has(matcher: SemanticsMatcher) = compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty()

    fun gone(text: String) = waitUntil { !has(hasText(text)) }

    /** Scrolls the screen's lazy list until a node with this text is composed. */
    fun scrollTo(text: String) = compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text))

    fun <T> db(read: com.calteza.employee.stub.Db.() -> T): T = synchronized(backend.db) { backend.db.read() }
}
