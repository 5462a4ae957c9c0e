package com.calteza.employee

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckBox
import androidx.compose.material.icons.filled.Dashboard
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.SupportAgent
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import com.calteza.employee.ui.DarkTeal
import com.calteza.employee.ui.Teal

// A tab of the role-based bottom navigation bar.
data class NavTab(val route: String, val label: String, val icon: ImageVector)

@Composable
private fun RoleBottomBar(nav: NavHostController, role: String, startRoute: String) {
    /**
     * This is null before the graph has a destination, and then no tab is shown as selected.
     */
    val backStack by nav.currentBackStackEntryAsState()
    val currentRoute = backStack?.destination?.route

    // Tabs shown for each role.
    val tabs = when (role) {
        "ADMIN" -> listOf(
            NavTab("admin-dashboard", "Dashboard", Icons.Filled.Dashboard),
            NavTab("employees", "Employees", Icons.Filled.Groups),
            NavTab("tickets", "Tickets", Icons.Filled.SupportAgent),
            NavTab("assets", "Assets", Icons.Filled.Inventory2),
            NavTab("policies", "Policies", Icons.Filled.Description),
            NavTab("profile", "Profile", Icons.Filled.Person)
        )
        "SUPPORT" -> listOf(
            NavTab("support-dashboard", "Dashboard", Icons.Filled.Dashboard),
            NavTab("tickets", "My Tickets", Icons.Filled.SupportAgent),
            NavTab("notifications", "Alerts", Icons.Filled.Notifications),
            NavTab("profile", "Profile", Icons.Filled.Person)
        )
        else -> listOf(
            NavTab("dashboard", "Home", Icons.Filled.Home),
            NavTab("timesheets", "Tasks", Icons.Filled.CheckBox),
            NavTab("assets", "Assets", Icons.Filled.Inventory2),
            NavTab("profile", "Profile", Icons.Filled.Person)
        )
    }
    val rowHeight = 104.dp
    val colorfulNavIconColors = listOf(
        Color(0xFF008D87), // teal
        Color(0xFF8053D6), // purple
        Color(0xFFFF850D), // orange
        Color(0xFF3CAF55), // green
        Color(0xFF1595D5), // blue
        Color(0xFFD83D78)  // pink
    )

    Surface(
        shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
        color = Color.White,
        tonalElevation = 0.dp,
        shadowElevation = 12.dp
    ) {
        // The inset padding comes after the fixed height, so the system navigation bar eats into
        // the 104dp. For example, a 24dp inset leaves 80dp for the tab content.
        Row(
            modifier = Modifier.fillMaxWidth().height(rowHeight).navigationBarsPadding(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            tabs.forEachIndexed { index, tab ->
                val selected = currentRoute == tab.route
                // weight(1f) splits whatever width the 1dp dividers leave equally among the tabs.
                Column(
                    modifier = Modifier.weight(1f).fillMaxHeight().clickable {
                        nav.navigate(tab.route) {
                            // popUpTo(startRoute) keeps the back stack at the start destination
                            // plus at most one tab, so Back from any tab returns to the start
                            // route. launchSingleTop stops a second tap on the current tab from
                            // stacking a duplicate copy.
                            popUpTo(startRoute); launchSingleTop = true
                        }
                    },
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Surface(
                        shape = RoundedCornerShape(50),
                        color = colorfulNavIconColors[index % colorfulNavIconColors.size],
                        shadowElevation = if (selected) 5.dp else 1.dp
                    ) {
                        Box(Modifier.padding(10.dp)) {
                            // Color.Unspecified applies no tint, so the icon keeps its own colors
                            // on the colored circle. The content description is null because the
                            // label below names the tab.
                            Icon(tab.icon, null, tint = Color.Unspecified, modifier = Modifier.size(22.dp))
                        }
                    }
                    Spacer(Modifier.height(5.dp))
                    Text(
                        tab.label,
                        color = if (selected) DarkTeal else Color(0xFF454958),
                        fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
                        style = MaterialTheme.typography.labelSmall,
                        maxLines = 1
                    )
                    Spacer(Modifier.height(5.dp))
                    // The indicator always takes up its space and is only transparent when
                    // unselected, so selecting a tab never shifts the icons and labels.
                    Box(
                        Modifier
                            .width(34.dp)
                            .height(3.dp)
                            .background(
                                if (selected) Teal else Color.Transparent,
                                RoundedCornerShape(3.dp)
                            )
                    )
                }
                // Dividers go only between tabs, so n tabs get n - 1 dividers.
                if (index < tabs.lastIndex) {
                    Box(Modifier.width(1.dp).height(58.dp).background(Color(0xFFE1E5E8)))
                }
            }
        }
    }
}
