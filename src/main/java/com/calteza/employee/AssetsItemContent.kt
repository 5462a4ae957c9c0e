/*
 * Builds the top item of a lazy list for an asset screen: a teal gradient header with a title row
 * and a row of four status count cards. The constructor captures the request callback and the four
 * counts, and the invoke operator draws them. Because invoke extends LazyItemScope, it can only be
 * called inside a lazy list item block. Taps on the Request pill run the callback, and the counts
 * pass unchanged into the cards.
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material3.Icon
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
import com.calteza.employee.ui.DarkTeal
import com.calteza.employee.ui.Teal

/**
 * The counts are not checked, so zero, negative or very large values reach the cards as given;
 * request is held and only run from the Request pill.
 */
internal class AssetsItemContent(
    private val request: () -> Unit,
    private val assigned: Int,
    private val available: Int,
    private val damaged: Int,
    private val returned: Int
) {
    /**
     * The background is applied before statusBarsPadding and padding, so the gradient fills the
     * area behind the status bar while the content starts below the bar plus 20dp; swapping that
     * order would leave the bar area without the gradient.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        // HEADER
        Column(
            modifier = Modifier.fillMaxWidth()
                .background(
                    Brush.verticalGradient(
                        colors = listOf(DarkTeal, Teal)
                    )
                )
                .statusBarsPadding().padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The title row: back icon, title, then the Request pill, all centred vertically so
            // the different heights line up.
            Row(verticalAlignment = Alignment.CenterVertically) {
                // White at 0.2 alpha over the gradient gives a lighter tint of whatever teal lies
                // behind, and the other pills and cards use the same colour.
                Surface(
                    shape = RoundedCornerShape(20.dp),
                    color = Color.White.copy(0.2f),
                    content = {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = null,
                            tint = Color.White
                        )
                    }
                )

                // Gap between the back icon and the title.
                Spacer(Modifier.width(8.dp))

                // weight(1f) gives the title all the width left after the two pills, which pushes
                // the Request pill against the right edge; long titles share that space rather
                // than pushing the pill out.
                Text(
                    text = "Asset Management",
                    modifier = Modifier.weight(1f),
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleLarge
                )

                // Using the Surface overload with onClick makes the whole pill the tap target, and
                // each tap calls request once with no arguments.
                Surface(
                    onClick = request,
                    shape = RoundedCornerShape(20.dp),
                    color = Color.White.copy(0.2f),
                    content = {
                        Row(
                            modifier = Modifier.padding(horizontal = 12.dp, vertical = 7.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(5.dp),
                            content = {
                                Icon(
                                    imageVector = Icons.Outlined.Add,
                                    contentDescription = null,
                                    modifier = Modifier.size(16.dp),
                                    tint = Color.White
                                )

                                Text(
                                    text = "Request",
                                    color = Color.White,
                                    style = MaterialTheme.typography.labelSmall
                                )
                            }
                        )
                    }
                )
            }

            // Separates the title row from the count cards.
            Spacer(Modifier.height(16.dp))

            // One card per asset status count
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // The list order sets the left-to-right order of the cards. Each card's AssetStat
                // receives a Pair of count and label.
                listOf(
                    (assigned to "Assigned"),
                    (available to "Available"),
                    (damaged to "Damaged"),
                    (returned to "Returned")
                ).forEach {
                    // Each card's weight(1f) splits the row evenly after the three 8dp gaps; for a
                    // 320dp row, each card is (320 - 24) / 4 = 74dp wide, whatever its number.
                    Surface(
                        modifier = Modifier.weight(1f),
                        shape = RoundedCornerShape(15.dp),
                        color = Color.White.copy(0.2f),
                        content = {
                            AssetStat(it)
                        }
                    )
                }
            }
        }
    }

}
