/*
 * Draws the inside of one quick card as a fixed-height column. A translucent white rounded surface
 * holds QuickCardSurface for the card, and the card's label and its muted value sit beneath it.
 */
package com.calteza.employee

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.calteza.employee.ui.muted

@Composable
fun ColumnScope.CardContent(card: QuickCard) {
    // The height is fixed at 116dp so cards placed side by side line up even when a label wraps.
    // The 12dp top and bottom padding leaves 92dp for the surface, spacer and both texts.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(116.dp)
            .padding(horizontal = 5.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Surface(
            shape = RoundedCornerShape(14.dp),
            color = Color.White.copy(alpha = 0.85f)
        ) {
            QuickCardSurface(card)
        }

        Spacer(Modifier.height(7.dp))
        Text(card.label, fontWeight = FontWeight.Bold, maxLines = 2, style = MaterialTheme.typography.labelMedium)
        Text(card.value, color = muted, style = MaterialTheme.typography.labelSmall)
    }
}
