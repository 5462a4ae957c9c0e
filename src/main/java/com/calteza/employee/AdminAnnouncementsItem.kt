/*
 * Adds a dashboard header item to a lazy list whose "See all" action opens the notifications
 * route.
 */
package com.calteza.employee

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController

class AdminAnnouncementsItem(private val nav: NavHostController) {
    @Composable
    fun LazyItemScope.Content() {
        // Keyed on nav, so the same lambda survives recompositions until the controller changes.
        val onClick = remember(nav) { { nav.navigate("notifications") } }
        DashboardPreviewTitle(
            "Announcements",
            "See all",
            onClick
        )
    }
}
