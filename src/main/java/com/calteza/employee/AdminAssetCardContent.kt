/*
 * Renders the body of one asset card inside the caller's column. A tile tinted by category sits on
 * the left, and a column fills the rest of the width with the name, a status chip, the asset
 * number, the owner line and the department. An info badge and an add button follow. Everything
 * shown comes from the passed Asset and owner string, and the only interaction is the add
 * callback.
 */
package com.calteza.employee

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calteza.employee.data.Asset
import com.calteza.employee.ui.muted
import com.calteza.employee.ui.paleTeal

/**
 * Card body for one asset.
 */
@Composable
internal fun ColumnScope.AdminAssetCardContent(
    asset: Asset,
    owner: String,
    add: () -> Unit,
) {
    // Top alignment keeps the tile level with the first text line instead of centring it against
    // the taller text column.
    Row(Modifier.padding(16.dp), verticalAlignment = Alignment.Top) {
        // Tile colour depends on the asset category.
        val tone = when (asset.category.lowercase()) {
            "laptop" -> Color(0xFFE5EEFF)
            "tablet" -> Color(0xFFF0E7FA)
            else -> paleTeal
        }
        // The tone comes from the lowercased category, so "Laptop" and "LAPTOP" both get the
        // laptop tint. Any other or empty category falls back to paleTeal.
        Surface(shape = RoundedCornerShape(15.dp), color = tone) {
            Icon(Icons.Default.Build, contentDescription = null, modifier = Modifier.padding(10.dp))
        }
        Spacer(Modifier.width(12.dp))
        // Weight 1f gives this column whatever width remains after the tile and spacer.
        Column(Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Weighting the name pushes the status chip to the row's right edge.
                Text(asset.name, Modifier.weight(1f), fontWeight = FontWeight.Bold)
                // The match is exact and case-sensitive, so only "DAMAGED" gets the red tint and
                // "damaged" stays paleTeal.
                val statusTone = if (asset.status == "DAMAGED") {
                    Color(0xFFFFE5E8)
                } else {
                    paleTeal
                }
                Surface(shape = RoundedCornerShape(12.dp), color = statusTone) {
                    // Underscores become spaces, so a status like "IN_REPAIR" reads "IN REPAIR".
                    // The text colour stays fixed whatever the status.
                    Text(
                        asset.status.replace('_', ' '),
                        Modifier.padding(horizontal = 10.dp, vertical = 3.dp),
                        Color(0xFF765980),
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
            Text(
                text = asset.asset_number,
                color = Color(0xFF89AAA7),
                style = MaterialTheme.typography.labelSmall,
            )
            Text(
                text = "Allocated to: $owner",
                color = muted,
                style = MaterialTheme.typography.bodySmall,
            )
            // Only a null department shows the placeholder; an empty string renders as a blank
            // line.
            Text(
                text = asset.department ?: "Unassigned department",
                color = muted,
                style = MaterialTheme.typography.labelSmall,
            )
            Spacer(Modifier.height(9.dp))
            Row {
                Surface(shape = RoundedCornerShape(14.dp), color = paleTeal) {
                    // This badge has no click handler.
                    Icon(Icons.Default.Info, contentDescription = null, modifier = Modifier.padding(6.dp))
                }
                Spacer(Modifier.width(8.dp))
                // This is the card's only clickable surface, and each tap calls add once.
                Surface(
                    onClick = add,
                    shape = RoundedCornerShape(14.dp),
                    color = Color(0xFFE7EEFF),
                ) {
                    Icon(Icons.Default.Add, contentDescription = null, modifier = Modifier.padding(6.dp))
                }
            }
        }
    }
}
