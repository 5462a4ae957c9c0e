package com.calteza.employee

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.calteza.employee.data.Employee
import com.calteza.employee.ui.muted

/**
 * accent.first fills the initials badge; accent.second colours the initials and the title.
 */
private class EmployeeRow(
    private val accent: Pair<Color, Color>,
    private val e: Employee,
    private val deactivate: (String) -> Unit,
) : @Composable ColumnScope.() -> Unit {
    @Composable
    override fun invoke(card: ColumnScope) {
        Row(
            Modifier.padding(15.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // For "Ada Lovelace" the badge shows "AL"; repeated spaces are skipped, and a blank
            // name leaves the badge empty.
            Surface(shape = RoundedCornerShape(15.dp), color = accent.first) {
                // Initials: first letter of up to the first two words of the name
                Text(
                    e.full_name.split(" ").mapNotNull { it.firstOrNull() }.take(2).joinToString(""),
                    Modifier.padding(13.dp),
                    color = accent.second,
                    fontWeight = FontWeight.Bold,
                )
            }
            // The 12dp gap keeps the badge apart from the name text.
            Spacer(Modifier.width(12.dp))
            // Weight 1f gives the text column all the leftover width, pushing the status column to
            // the right edge.
            Column(Modifier.weight(1f)) {
                Text(e.full_name, fontWeight = FontWeight.Bold)
                Text("${e.employee_number} - ${e.department}", color = muted, style = MaterialTheme.typography.bodySmall)
                Text(e.title, color = accent.second, style = MaterialTheme.typography.labelMedium)
            }
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Icon(Icons.Default.CheckCircle, null, tint = Color(0xFF35A568))
                // Only the employee id reaches deactivate, never the Employee record.
                IconButton(onClick = { deactivate(e.id) }) {}
            }
        }
    }
}
