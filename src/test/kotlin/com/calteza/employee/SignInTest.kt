/*
 * Checks the sign-in screen: a good login, a rejected password, and the button staying disabled
 * while a field is blank.
 */
package com.calteza.employee

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class SignInTest : AppTest() {
    @Test fun employeeLandsOnDashboardWithData() {
        signIn("EMP001", "employee123")
        waitFor("Hello, Asha Kulkarni")
        waitFor("2 assigned")
    }

    /**
     * The backend answers a wrong password with 401 Invalid credentials, and the screen is
     * expected to show that code.
     */
    @Test fun wrongPasswordShowsErrorAndStaysOnLogin() {
        signIn("asha", "nope")
        waitFor("401", substring = true)
        compose.onNodeWithText("SIGN IN").assertExists()
    }

    /**
     * Only the ID is filled, so the button stays disabled.
     */
    @Test fun buttonDisabledWhileAFieldIsBlank() {
        launch()
        waitFor("Enter your employee ID").performTextInput("asha")
        compose.onNodeWithText("SIGN IN").assertIsNotEnabled()
    }
}
