/*
 * Draws the top header of the asset list, which is a gradient title block with four equal status
 * tiles for the assigned, available, damaged and returned counts. The caller works out the counts
 * and passes them in, and Content places them as the first LazyColumn item.
 */
package com.calteza.employee

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.calteza.employee.ui.darkTeal
import com.calteza.employee.ui.teal

/**
 * Content is an extension on LazyItemScope, so the caller calls it through with(...) inside a
 * LazyColumn item.
 */
class AssetSummaryItem(
    private val assigned: Int,
    private val available: Int,
    private val damaged: Int,
    private val returned: Int
) {
    @Composable
    fun LazyItemScope.Content() {
        // The gradient is applied before statusBarsPadding, so it fills the area behind the status
        // bar while the title and tiles start below it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    Brush.verticalGradient(listOf(darkTeal, teal))
                )
                .statusBarsPadding()
                .padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                "Asset Management",
                color = Color.White,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleLarge
            )

            Spacer(Modifier.height(16.dp))

            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // The tiles always appear in this order. Each has weight(1f), so the four share
                // the row width equally, and their 20% white fill lets the gradient show through.
                listOf(
                    Pair(assigned, "Assigned"),
                    Pair(available, "Available"),
                    Pair(damaged, "Damaged"),
                    Pair(returned, "Returned")
                ).forEach { stat ->
                    Surface(
                        modifier = Modifier.weight(1f),
                        shape = RoundedCornerShape(15.dp),
                        color = Color.White.copy(alpha = 0.2f)
                    ) {
                        // The whole count and label pair is passed on as a single value.
                        AssetStat(stat)
                    }
                }
            }
        }
    }
}
