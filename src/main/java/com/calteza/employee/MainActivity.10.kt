package com.calteza.employee

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddAPhoto
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.LocalHospital
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Security
import androidx.compose.material.icons.filled.SupportAgent
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.calteza.employee.data.Employee
import com.calteza.employee.data.Me
import com.calteza.employee.ui.appBackground
import com.calteza.employee.ui.muted

@Composable
fun ProfileScreen(me: Me, nav: NavHostController, logout: () -> Unit) {
    val employee = me.employee
    // A null employee still renders the whole screen; this fallback name also feeds the initials
    // above.
    val name = employee?.full_name ?: "Hospital Administrator"
    // Takes the first character of up to two space-separated words, so "Jane Mary Doe" gives "JM".
    // Doubled spaces yield empty parts, whose null firstOrNull is dropped by mapNotNull.
    val initials = name.split(" ").mapNotNull { it.firstOrNull() }.take(2).joinToString("")
    val documents = listOf(
        Triple(Icons.Filled.Description, "Employment Contract", "PDF - 245 KB"),
        Triple(Icons.Filled.Security, "Professional License", "PDF - 180 KB"),
        Triple(Icons.Filled.FavoriteBorder, "CPR Certification", "PDF - 92 KB"),
    )
    val settings = listOf(
        Pair(Icons.Filled.Notifications, "Notifications"),
        Pair(Icons.Filled.Language, "Language & Region"),
        Pair(Icons.Filled.Security, "Privacy Settings"),
        Pair(Icons.Filled.SupportAgent, "Help & Support"),
    )
    LazyColumn(
        modifier = Modifier.fillMaxSize().appBackground(),
        contentPadding = PaddingValues(bottom = 22.dp),
    ) {
        // Rows appear in declaration order, and the section headers depend on staying directly
        // above their rows.
        item { ProfileHeader(initials, name, employee) }
        item { ProfileSectionHeader("Personal Information") }
        item { ProfileInfo(employee, me) }
        item { ProfileSectionHeader("Documents & Certificates") }
        // Items are keyed by position only, which is fine while these lists are fixed.
        items(documents) { document -> DocumentRow(document) }
        item { ProfileSectionHeader("Settings") }
        items(settings) { setting -> SettingRow(setting, nav) }
        item { SignOutButton(logout) }
    }
}

@Composable
private fun ProfileHeader(initials: String, name: String, employee: Employee?) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Brush.verticalGradient(listOf(forest, pineGreen, mossGreen)))
            .padding(start = 22.dp, end = 22.dp, top = 34.dp, bottom = 28.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // BottomEnd places the later, smaller badge over the avatar's lower-right corner. Children
        // declared later draw on top, so keep the badge second.
        Box(contentAlignment = Alignment.BottomEnd) {
            Box(
                modifier = Modifier
                    .size(104.dp)
                    .background(deepForest, CircleShape)
                    .border(2.dp, paleMint, CircleShape)
                    .shadow(
                        12.dp,
                        CircleShape,
                        ambientColor = greenGlow,
                        spotColor = emeraldGlow,
                    ),
                contentAlignment = Alignment.Center,
            ) {
                // Blank initials, such as from a full_name of only spaces, fall back to fixed text
                // so the circle never shows empty.
                Text(initials.ifBlank { "HA" }, color = appWhite, fontWeight = FontWeight.ExtraBold, fontSize = 32.sp)
            }
            Box(
                modifier = Modifier
                    .size(30.dp)
                    .background(paleGold, CircleShape)
                    .border(1.dp, appWhite, CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    Icons.Filled.AddAPhoto,
                    contentDescription = "Change photo",
                    tint = charcoal,
                    modifier = Modifier.size(16.dp),
                )
            }
        }
        Spacer(Modifier.height(16.dp))
        Text(name, color = appWhite, fontSize = 30.sp, fontWeight = FontWeight.ExtraBold, lineHeight = 34.sp)
        Text(
            employee?.job_title ?: "Hospital Administrator",
            color = paleMint,
            fontWeight = FontWeight.SemiBold,
            fontSize = 14.sp,
        )
        Spacer(Modifier.height(2.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Filled.LocalHospital, null, tint = paleGold, modifier = Modifier.size(13.dp))
            Spacer(Modifier.width(5.dp))
            Text("${employee?.department ?: "Emergency Department"} - EMP001", color = Color(0xFFE9FDF3), fontSize = 11.sp)
        }
    }
}

@Composable
private fun Detail(label: String, value: String?) {
    // Top alignment keeps label and value starting on the same line when either one wraps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // weight(1f) gives the label all leftover width, pushing the value to the end at its
        // natural width.
        Text(label, modifier = Modifier.weight(1f), color = muted)
        Text(
            value ?: "â€”",
            fontWeight = FontWeight.Bold,
        )
    }
}
