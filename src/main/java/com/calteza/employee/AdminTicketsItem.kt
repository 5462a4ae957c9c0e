/*
 * Adds a "Recent Support Tickets" header item to a lazy list whose "View all" action opens the
 * tickets route.
 */
package com.calteza.employee

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController

class AdminTicketsItem(private val nav: NavHostController) {
    @Composable
    fun LazyItemScope.Content() {
        // Remembered per controller so recompositions reuse one click lambda.
        val onClick = remember(nav) { { nav.navigate("tickets") } }
        DashboardPreviewTitle(
            "Recent Support Tickets",
            "View all",
            onClick
        )
    }
}
