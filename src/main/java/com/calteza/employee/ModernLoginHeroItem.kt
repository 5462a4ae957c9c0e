/*
 * Builds the employee login screen in Compose as a full-screen lazy list whose first item is a
 * decorated gradient banner and whose second item is a card wrapping the sign-in form.
 * ModernLoginScreen holds the field and visibility state and passes it, with the caller's busy
 * flag, error text and callbacks, into the form content. The banner is a small class invoked like
 * a function with the item scope. LoginLabel, loginColors and ThriveLogo are shared pieces for
 * labels, field colours and the logo image.
 */
package com.calteza.employee

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.calteza.employee.ui.DarkTeal
import com.calteza.employee.ui.PaleTeal
import com.calteza.employee.ui.muted

// Hero header item of the login list: gradient banner with decorations, title and stats row.
private class ModernLoginHeroItem(
    private val hero: Dp
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope
    ) {
        // Children are placed against the top-start corner unless they set their own alignment, so
        // the first circle's offset is measured from there.
        Box(
            Modifier
                .fillMaxWidth()
                .height(hero)
                .background(
                    Brush.horizontalGradient(
                        listOf(Color(0xFF087C76), Color(0xFF32968F))
                    )
                ), Alignment.TopStart
        ) {
            // Offset comes after size, so the 210dp circle is shifted 72dp left and 215dp down;
            // with a 330dp banner its bottom reaches 425dp, 95dp past the banner's lower edge.
            Box(
                Modifier
                    .size(210.dp)
                    .offset((-72).dp, 215.dp)
                    .background(
                        Color.White
                            .copy(.055f),
                        CircleShape)
            )
            // Aligned to the top-end corner and then pushed 58dp right and 65dp up, so part of the
            // 220dp circle lies outside the banner's right and top edges.
            Box(
                Modifier
                    .size(220.dp)
                    .align(Alignment.TopEnd)
                    .offset(58.dp, (-65).dp)
                    .background(
                        Color.White
                            .copy(.055f),
                        CircleShape
                    )
            )
            // Padding comes before size, so the 34dp icon sits 62dp in from the start edge,
            // vertically centred; the null description leaves this decoration out of accessibility
            // output.
            Icon(
                Icons.Default.Add,
                null,
                Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 62.dp)
                    .size(34.dp), tint = Color.White.copy(.14f))

            Icon(
                Icons.Default.Add,
                null,
                Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 76.dp, end = 42.dp)
                    .size(48.dp), tint = Color.White.copy(.19f))

            // The content column fills the banner's height; status bar padding plus 44dp keeps the
            // logo below the system bar inset.
            Column(
                Modifier
                    .fillMaxSize()
                    .statusBarsPadding()
                    .padding(top = 44.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                Surface(
                    shape = RoundedCornerShape(20.dp),
                    color = Color.White,
                    shadowElevation = 5.dp
                ) {
                    // Padding is applied outside the 54dp size, so the white rounded surface comes
                    // out 94dp square.
                    ThriveLogo(Modifier.padding(20.dp).size(54.dp))
                }

                Spacer(Modifier.height(20.dp))

                Text(
                    "Meadowbrook Care Group",
                    color = Color.White,
                    style = MaterialTheme.typography.headlineSmall,
                    fontWeight = FontWeight.Bold
                )

                Text(
                    "Employee Super App",
                    color = Color.White.copy(.72f))

                Spacer(Modifier.height(20.dp))

                Row(
                    horizontalArrangement = Arrangement.spacedBy(30.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Each pair is destructured into a bold value over a faded label; spacedBy
                    // puts 30dp between the three columns.
                    listOf("12K+" to "Staff", "8" to "Hospitals", "24/7" to "Access")
                        .forEach { (value, label) ->
                            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                Text(
                                    value,
                                    color = Color.White,
                                    fontWeight = FontWeight.Bold
                                )
                                Text(
                                    label,
                                    color = Color.White.copy(.65f),
                                    style = MaterialTheme.typography.labelSmall
                                )
                            }
                        }
                }
            }
        }
    }
}

// Login screen: the hero banner as the first lazy item, then the sign-in card. The screen owns the
// form's state; ModernLoginScreenFormContent only reads and writes it.
@Composable
fun ModernLoginScreen(busy: Boolean, error: String?, login: (String, String) -> Unit, clear: () -> Unit) {
    // State is remembered here rather than inside a lazy item, so typed text and toggles survive
    // the card scrolling out and being disposed; remember does not keep them across configuration
    // changes.
    val id = remember { mutableStateOf("") }
    val pass = remember { mutableStateOf("") }
    val showPass = remember { mutableStateOf(false) }
    val showPwdNote = remember { mutableStateOf(false) }
    LazyColumn(Modifier.fillMaxSize().background(Color.White)) {
        // A new banner object is built on each composition of the item and called through its
        // invoke operator with the item scope.
        item { ModernLoginHeroItem(330.dp)(this) }
        item {
            // Only the top corners are rounded, giving the card a sheet-like edge under the
            // banner.
            Card(
                Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(topStart = 32.dp, topEnd = 32.dp),
                colors = CardDefaults.cardColors(containerColor = Color.White)
            ) {
                // Arguments are positional, so their order must stay in step with
                // ModernLoginScreenFormContent's parameter list.
                ModernLoginScreenFormContent(clear, error, login, busy, id, pass, showPass, showPwdNote)
            }
        }
    }
}

@Composable
fun LoginLabel(text: String) {
    // The 6dp bottom padding sits inside the label's own bounds and leaves that gap under the
    // text.
    Text(text, Modifier.padding(bottom = 6.dp), color = muted, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelSmall)
}

/**
 * Must be composable because TextFieldDefaults.colors reads theme values; equal focused and
 * unfocused containers keep the fill steady on focus, and transparent indicators hide the
 * underline.
 */
@Composable
fun loginColors(): TextFieldColors = TextFieldDefaults.colors(
    focusedContainerColor = PaleTeal,
    unfocusedContainerColor = PaleTeal,
    focusedIndicatorColor = Color.Transparent,
    unfocusedIndicatorColor = Color.Transparent,
    cursorColor = DarkTeal
)

@Composable
fun ThriveLogo(modifier: Modifier) {
    // Fit scales the drawable to fit inside the given size while keeping its aspect ratio; the
    // text is read out by accessibility services.
    Image(painterResource(R.drawable.thrive_header_logo), "Thrive Health Hub", modifier, contentScale = ContentScale.Fit)
}
