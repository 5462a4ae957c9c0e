package com.calteza.employee

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.calteza.employee.ui.AppState
import com.calteza.employee.ui.DarkTeal
import com.calteza.employee.ui.PaleTeal

@Composable
private fun AdminScreen(state: AppState, nav: NavHostController) {
    Column {
        Header("Admin Panel") { nav.popBackStack() }
        // Items compose lazily, so a section further down is not built until it scrolls into view.
        LazyColumn(Modifier.padding(16.dp)) {
            item { AdminIntro() }
            item { AdminSection1(state) }
            item { AdminSection2(state) }
            item { AdminSection3(state) }
            item { AdminSection4(state) }
            item { AdminSection5(state) }
            item { AdminSection6(state) }
            item { AdminFooter() }
        }
    }
}

@Composable
fun AdminMetric(label: String, count: Int, icon: ImageVector) {
    // Each card adds 5dp above and below, so stacked cards sit 10dp apart.
    Card(Modifier.fillMaxWidth().padding(vertical = 5.dp)) {
        Row(Modifier.padding(18.dp), verticalAlignment = Alignment.CenterVertically) {
            Surface(shape = RoundedCornerShape(12.dp), color = PaleTeal) { AdminMetricIcon(icon) }
            Spacer(Modifier.width(14.dp))
            // weight(1f) gives the label whatever width the icon and count leave, so the count
            // stays at the right edge and a long label wraps instead of pushing it off.
            Text(label, Modifier.weight(1f), fontWeight = FontWeight.Bold)
            // The count is shown as plain digits with no grouping, so 12000 appears as "12000".
            Text("$count", color = DarkTeal, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
        }
    }
}
