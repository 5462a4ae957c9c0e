/*
 * Runs start-up, the update prompt, sign-out and token refresh through the real MainActivity.
 * Tests either save a token pair into SessionStore before launch, or sign in through the form.
 * They then check the screen, the session store and the backend's request log. The update tests
 * raise the stub backend's latest version code before launch, then check the prompt and the intent
 * it starts.
 */
package com.calteza.employee

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.calteza.employee.data.SessionStore
import com.calteza.employee.data.TokenPair
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** Start, sign out and token refresh, driven through the real app. */
@RunWith(AndroidJUnit4::class)
class CommonJobsTest : AppTest() {
    /**
     * Each access builds a new SessionStore over the application context.
     */
    private val store get() = SessionStore(context)

    /**
     * Saves the backend's real tokens for the user, with 900 as TokenPair's third value, and
     * returns them so tests can compare them after a refresh.
     */
    private fun storeTokens(user: String) = backend.tokensFor(user).also { (access, refresh) ->
        runBlocking { store.save(TokenPair(access, refresh, 900)) }
    }

    /**
     * Waits until no node contains the text, matching by substring.
     */
    private fun gone(text: String) = waitUntil { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isEmpty() }

    @Test fun storedTokenOpensRoleStartRouteWithoutLoginOrUpdate() {
        storeTokens("admin")
        launch()
        // With a stored admin token, launch goes straight to the admin start screen.
        waitFor("Admin Panel", substring = true)
        compose.onNodeWithText("Enter your employee ID").assertDoesNotExist()
        compose.onNodeWithText("Update available", substring = true).assertDoesNotExist() // seeded 19 is not newer
    }

    @Test fun newerVersionOffersUpdateThatLaterDismisses() {
        // A latest code of 20 is newer than the app's, so the prompt must appear, titled v2.0.
        backend.latestVersionCode = 20
        launch()
        waitFor("Update available: v2.0")
        compose.onNodeWithText("Update now").assertExists()
        compose.onNodeWithText("Later").performClick()
        gone("Update available")
    }

    @Test fun mandatoryUpdateHasNoLaterAndUpdateNowOpensApk() {
        backend.latestVersionCode = 20
        backend.mandatory = true
        launch()
        waitFor("Update available: v2.0")
        compose.onNodeWithText("Later").assertDoesNotExist()
        compose.onNodeWithText("Update now").performClick()
        // The application's shadow records the VIEW intent that Update now starts; its data must
        // be the backend's apk_url.
        val intent = shadowOf(context as Application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Uri.parse(backend.db.app_version.apk_url), intent.data)
    }

    @Test fun signOutFromProfileClearsSessionForNextLaunch() {
        val first = launch()
        waitFor("Enter your employee ID").performTextInput("asha")
        compose.onNodeWithText("Enter your password").performTextInput("employee123")
        click("SIGN IN")
        waitFor("Hello, Asha Kulkarni")
        waitFor("Profile").performClick()
        // Sign Out can be below the profile's visible area, so the scrolling list is moved to it
        // first.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Sign Out"))
        waitFor("Sign Out").performClick()
        waitFor("Enter your employee ID")
        runBlocking { assertNull(store.accessToken()); assertNull(store.refreshToken()) }
        // The second launch must still open the login screen, so the cleared session stayed
        // cleared.
        first.close()
        launch()
        waitFor("Enter your employee ID")
    }

    @Test fun expiredAccessTokenIsRefreshedOnceAndStored() {
        val (access, refresh) = storeTokens("asha")
        // Expiring the tokens after saving them makes the first /me call fail, which forces a
        // refresh.
        backend.expireAccessTokens()
        launch()
        waitFor("Hello, Asha Kulkarni")
        // The assigned count appears only after the data behind it loads, so the refreshed token
        // is in use by then.
        waitFor("2 assigned")
        // Keeping only /me and refresh calls, the exact sequence shows one failed /me, a single
        // refresh and one retry.
        val calls = backend.requests.filter { it == "GET /api/v1/me" || it == "POST /api/v1/auth/refresh" }
        assertEquals(listOf("GET /api/v1/me", "POST /api/v1/auth/refresh", "GET /api/v1/me"), calls)
        // Both stored tokens must be non-null and differ from the old ones, so the new pair was
        // written back.
        runBlocking { listOf(access to store.accessToken(), refresh to store.refreshToken()) }
            .forEach { (old, stored) -> assertTrue(stored != null && stored != old) }
    }
}
