/*
 * Builds the admin dashboard's grid of category shortcut cards inside a lazy-list item. Eight
 * label, icon and route triples are split into rows of three. Each card gets a pastel background
 * chosen by its overall position. Tapping a card sends the shared NavHostController to that
 * triple's route. Content can only be called from a LazyItemScope, and the only state it keeps is
 * the remembered click lambdas.
 */
package com.calteza.employee

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material.icons.filled.LocalHospital
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.filled.SupportAgent
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

class AdminCategoryItem(private val nav: NavHostController) {
    @Composable
    fun LazyItemScope.Content() {

            // TOP CATEGORY CARDS (Employees, Tickets, Assets, etc.)
            val topCategories = listOf(
                Triple("Employees", Icons.Filled.Groups, "employees"),
                Triple("Tickets", Icons.Filled.SupportAgent, "tickets"),
                Triple("Assets", Icons.Filled.Inventory2, "assets"),
                Triple("Timesheets", Icons.Filled.Schedule, "timesheets"),
                Triple("Policies", Icons.Filled.Description, "policies"),
                Triple("Hospitals", Icons.Filled.LocalHospital, "hospitals"),
                Triple("Leave", Icons.Filled.CalendarMonth, "leave"),
                Triple("Alerts", Icons.Filled.Notifications, "notifications")
            )

            // Indexed by a card's overall position, so this list needs at least as many entries as
            // topCategories; with eight of each, positions 0 to 7 all resolve.
            val pastelColors = listOf(
                Color(0xFFE5F3F2),
                Color(0xFFE6EEFF),
                Color(0xFFFFF0E2),
                Color(0xFFE8F4FC),
                Color(0xFFF1E7FA),
                Color(0xFFE7F8EF),
                Color(0xFFFFF1E2),
                Color(0xFFFFE7EE)
            )
        Column(
            modifier = Modifier.padding(horizontal = 14.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // chunked(3) turns the eight entries into rows of 3, 3 and 2; rowIndex times three
            // gives each row's starting colour position.
            topCategories
                .chunked(3)
                .forEachIndexed { rowIndex, rowItems ->



                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Example: Policies is row 1, item 1, so it takes pastelColors[1 * 3 + 1],
                        // the fifth colour.
                        rowItems.forEachIndexed { itemIndex, item ->
                            val assignedColor =
                                pastelColors[rowIndex * 3 + itemIndex]
                            // Keyed on both nav and the triple, so each card keeps its own stable
                            // navigation lambda and gets a new one only when either changes.
                            val onClick = remember(nav, item) { { nav.navigate(item.third) } }
                            // weight is shared out separately in each Row, so the two cards in the
                            // last row each take half its width rather than a third.
                            Card(
                                onClick = onClick,
                                modifier = Modifier
                                    .weight(1f) // forces equal width for all cards
                                    .padding(5.dp),
                                shape = RoundedCornerShape(17.dp),
                                colors = CardDefaults.cardColors(
                                    containerColor = assignedColor
                                )
                            ) {
                                // The whole triple is passed on; within this method its route is
                                // used only by onClick.
                                CategoryCardContent(item)
                            }
                        }
                    }
                }
        }
    }
}
