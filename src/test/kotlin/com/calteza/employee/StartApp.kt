package com.calteza.employee

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.calteza.employee.stub.StubBackend
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The start command (see README), not a test: launches the real MainActivity under Robolectric
 * with the stub backend in this JVM and prints the texts of the screen that comes up.
 */
@RunWith(AndroidJUnit4::class)
class StartApp {
    @get:Rule val compose = createEmptyComposeRule()

    @Test fun start() {
        val backend = StubBackend().start()
        System.setProperty("thrive.api.url", backend.url)
        val hasText = SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitUntil(10_000) { compose.onAllNodes(hasText, true).fetchSemanticsNodes().isNotEmpty() }
            compose.waitForIdle()
            compose.onAllNodes(hasText, true).fetchSemanticsNodes()
                .flatMap { it.config[SemanticsProperties.Text] }
                .forEach { println("SCREEN: ${it.text}") }
        }
        backend.stop()
    }
}
