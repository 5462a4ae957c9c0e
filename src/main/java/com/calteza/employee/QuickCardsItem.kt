/*
 * Lays out quick cards as a grid three wide inside one lazy list item. Each card takes an equal
 * weighted share of its row, and tapping a card navigates the controller to the card's route.
 */
package com.calteza.employee

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

@Composable
fun LazyItemScope.QuickCardsItem(quickCards: List<QuickCard>, controller: NavHostController) {
    Column(
        modifier = Modifier.padding(horizontal = 14.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // chunked(3) gives rows of at most three cards. Seven cards make rows of 3, 3 and 1, and
        // because every card has weight 1f, the lone card spans the full row width. An empty list
        // draws no rows.
        quickCards.chunked(3).forEach { rowItems ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Cards without a route are shown disabled.
                rowItems.forEach { card ->
                    val clickable = card.route != null
                    // The click lambda is remembered per card and controller, so a new one is not
                    // built on every recomposition.
                    Card(
                        onClick = remember(card, controller) {
                            { card.route?.let(controller::navigate) }
                        },
                        modifier = Modifier.weight(1f).padding(5.dp),
                        enabled = clickable,
                        colors = CardDefaults.cardColors(containerColor = card.color)
                    ) { CardContent(card) }
                }
            }
        }
    }
}
