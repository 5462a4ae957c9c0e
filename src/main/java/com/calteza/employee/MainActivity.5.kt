package com.calteza.employee

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material.icons.filled.LocalHospital
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.calteza.employee.data.NotificationItem
import com.calteza.employee.ui.AppState
import com.calteza.employee.ui.appBackground
import com.calteza.employee.ui.darkTeal
import com.calteza.employee.ui.teal

@Composable
fun ThriveHeaderLogo(compact: Boolean = true) {
    // The border uses the same radius as the surface; change both together or the corners will not
    // line up.
    Surface(
        shape = RoundedCornerShape(if (compact) 12.dp else 18.dp),
        color = Color.White,
        modifier = Modifier.border(2.dp, Color.White, RoundedCornerShape(if (compact) 12.dp else 18.dp))
    ) {
        // Padding comes after the fixed size, so the logo is fitted inside that box (86×34 or
        // 190×58) rather than making it bigger.
        Image(
            painter = painterResource(R.drawable.thrive_header_logo),
            contentDescription = "Thrive Health Hub",
            modifier = Modifier
                .width(if (compact) 86.dp else 190.dp)
                .height(if (compact) 34.dp else 58.dp)
                .padding(horizontal = 6.dp, vertical = 3.dp),
            contentScale = ContentScale.Fit
        )
    }
}

@Composable
private fun Header(title: String, back: (() -> Unit)? = null, action: (@Composable () -> Unit)? = null) {
    Row(
        Modifier
            .fillMaxWidth()
            .background(Brush.horizontalGradient(listOf(darkTeal, teal)))
            .statusBarsPadding()
            .padding(18.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (back != null) IconButton(onClick = back) { Icon(Icons.Default.ArrowBack, null, tint = Color.White) }
        // The weight makes the title take the leftover width, which pushes any action to the right
        // edge.
        Text(title, color = Color.White, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
        action?.invoke()
    }
}

@Composable
fun Dashboard(state: AppState, nav: NavHostController) {
    // This is null when state.me is null, and DashboardHeader receives it as is.
    val e = state.me?.employee
    val leave = state.leave
    // Leave remaining is cut down to a whole number, so 4.5 shows "4 days", and missing leave data
    // shows "0 days". The timesheet subtitle is fixed text, not read from state.
    val quickCards = listOf(
        QuickCard("Attendance", "Present", Icons.Default.CheckCircle, Color(0xFFE8F4F3), teal),
        QuickCard("Timesheet", "32h this week", Icons.Default.Schedule, Color(0xFFE6F0FF), Color(0xFF4A7FD4), "timesheets"),
        QuickCard("Leave Balance", "${(leave?.remaining ?: 0.0).toInt()} days", Icons.Default.CalendarMonth, Color(0xFFFFF3E6), Color(0xFFE07B29), "leave"),
        QuickCard("My Policies", "${state.policies.size} active", Icons.Default.Description, Color(0xFFF0E8F8), Color(0xFF7C4FA3), "policies"),
        QuickCard("Assets", "${state.assets.size} assigned", Icons.Default.Inventory2, Color(0xFFE8FAF0), Color(0xFF2E9E60), "assets"),
        QuickCard("Nearby Hospitals", "${state.hospitals.size} nearby", Icons.Default.LocalHospital, Color(0xFFFDE8F0), Color(0xFFC2395C), "hospitals")
    )
    // Three or more notifications show the first three. Fewer than three, including one or two
    // real ones, are all replaced by the three fixed sample items below.
    val announcements = if (state.notifications.size >= 3) state.notifications.take(3) else listOf(
        NotificationItem("infection", "Updated Infection Control Guidelines", "2h ago", true, ""),
        NotificationItem("review", "Q3 Performance Review Schedule", "Yesterday", false, ""),
        NotificationItem("training", "New Equipment Training — ICU Ward", "2 days ago", false, "")
    )
    LazyColumn(Modifier.fillMaxSize().appBackground(), contentPadding = PaddingValues(bottom = 14.dp)) {
        item { DashboardHeader(nav, e) }
        item { SectionTitle("Quick Access") }
        item { DashboardQuickCards(quickCards, nav) }
        item { SectionTitle("Recent Announcements") }
        item { Spacer(Modifier.height(4.dp)) }
        items(announcements) { DashboardAnnouncement(it, announcements) }
    }
}

/**
 * A null route means the card has no destination; Attendance is the only card built without one.
 */
private data class QuickCard(val title: String, val subtitle: String, val icon: ImageVector, val bg: Color, val fg: Color, val route: String? = null)
