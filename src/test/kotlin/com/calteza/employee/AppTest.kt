/*
 * Base for tests that run MainActivity under Robolectric. Each test gets its own StubBackend,
 * whose URL goes into the thrive.api.url system property, and an emptied session store, so no
 * sign-in carries over between tests. Tests call launch or signIn and then wait on compose nodes.
 * The After hook closes any launched activity before stopping the backend.
 */
package com.calteza.employee

import android.content.Context
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.calteza.employee.data.sessionStore
import com.calteza.employee.stub.StubBackend
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Rule

/**
 * Runs the real app (ThriveApplication, Hilt, MainActivity) against a fresh stub backend per
 * test, with the session DataStore emptied first.
 */
abstract class AppTest {
    /**
     * An empty compose rule starts no activity, so each test launches MainActivity itself after
     * the backend is set up.
     */
    @get:Rule val compose = createEmptyComposeRule()
    val backend = StubBackend()
    val context: Context get() = ApplicationProvider.getApplicationContext()
    private var scenario: ActivityScenario<MainActivity>? = null

    @Before fun startBackend() {
        backend.start()
        // Set before any activity launches, so code reading this property at launch sees this
        // test's backend.
        System.setProperty("thrive.api.url", backend.url)
        // runBlocking makes the clear finish before the test goes on.
        runBlocking { context.sessionStore.edit { it.clear() } }
    }

    @After fun stopBackend() {
        // scenario stays null when a test never launched the activity.
        scenario?.close()
        backend.stop()
    }

    fun launch(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java).also { scenario = it }

    /** Waits until a node with this text exists, then returns it. */
    fun waitFor(text: String, substring: Boolean = false, timeout: Long = 10_000): SemanticsNodeInteraction {
        // Counting matches first avoids failing while the node is absent; when several nodes
        // match, the first is returned.
        compose.waitUntil(timeout) { compose.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() }
        return compose.onAllNodes(hasText(text, substring))[0]
    }

    fun waitUntil(timeout: Long = 10_000, condition: () -> Boolean) = compose.waitUntil(timeout, condition)

    fun click(text: String) = waitFor(text).performScrollTo().performClick()

    /**
     * Waits only for the login form, not for what follows, so callers wait for the next screen
     * themselves.
     */
    fun signIn(id: String, password: String) {
        launch()
        waitFor("Enter your employee ID").performTextInput(id)
        compose.onNodeWithText("Enter your password").performTextInput(password)
        compose.onNodeWithText("SIGN IN").performScrollTo().performClick()
    }
}
