/*
 * Shows the admin asset list and the add-asset form, both drawing from AppState and sending
 * changes through AppViewModel. The list screen is a LazyColumn made of a status summary header,
 * an actions row, an optional import error line and one card per asset. Picking a workbook from
 * the actions row runs importAssetWorkbook against the current employees, and the result goes to
 * vm.importAssets. The form keeps each field in local remembered state and builds one AssetInput
 * when saved.
 */
package com.calteza.employee

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.calteza.employee.data.AssetInput
import com.calteza.employee.ui.AppState
import com.calteza.employee.ui.AppViewModel
import com.calteza.employee.ui.appBackground
import com.calteza.employee.ui.muted
import kotlinx.coroutines.launch

/**
 * Holds the two button actions so its Content can be placed inside a LazyColumn item through
 * with(...), because Content is an extension on LazyItemScope.
 */
private class AssetActionsItem(
    private val add: () -> Unit,
    private val launcher: ManagedActivityResultLauncher<Array<String>, Uri?>
) {
    @Composable
    fun LazyItemScope.Content() {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Both buttons use weight(1f), so each takes an equal half of the row after the 10dp
            // gap.
            Button(
                onClick = add,
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(14.dp)
            ) {
                Text("+ Add Asset")
            }

            OutlinedButton(
                onClick = {
                    launcher.launch(
                        arrayOf(
                            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
                        )
                    )
                },
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(14.dp)
            ) {
                Text("Upload Excel")
            }
        }
    }
}

// Admin asset list: status counts, add and .xlsx import, each asset's card with its owner and a
// Delete button. A workbook that cannot be read shows its error under the actions.
@Composable
fun AdminAssetsScreen(nav: NavHostController, vm: AppViewModel, state: AppState) {
    val context = LocalContext.current
    var importError by remember { mutableStateOf<String?>(null) }
    // OpenDocument gives a null Uri when the picker is cancelled, so a cancel leaves the last
    // error as it is.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        uri?.let { importError = null; runCatching { importAssetWorkbook(context, it, state.employees) }.onSuccess(vm::importAssets).onFailure { e -> importError = e.message ?: "Import failed" } }
    }
    val list = state.assets
    LazyColumn(Modifier.fillMaxSize().appBackground(), contentPadding = PaddingValues(bottom = 18.dp)) {
        // Statuses are matched exactly as written, so any other status or a different letter case
        // counts in no tile; with 2 ASSIGNED, 1 DAMAGED and 1 "lost" the tiles read 2, 0, 1, 0.
        item { with(AssetSummaryItem(list.count { it.status == "ASSIGNED" }, list.count { it.status == "AVAILABLE" }, list.count { it.status == "DAMAGED" }, list.count { it.status == "RETURNED" })) { Content() } }
        // Starting an add also clears a stale import error.
        item { with(AssetActionsItem({ importError = null; nav.navigate("add-asset") }, launcher)) { Content() } }
        // The error row is added only while importError is non-null and sits between the actions
        // row and the asset cards.
        importError?.let { item { Text(it, Modifier.padding(horizontal = 16.dp), color = MaterialTheme.colorScheme.error) } }
        // Keying by id keeps each card's item state with its asset when the list changes, and
        // LazyColumn requires these ids to be unique.
        items(list, key = { it.id }, contentType = AdminAssetsItemsDefault) { asset ->
            val owner = state.employees.firstOrNull { it.id == asset.assigned_employee_id }?.full_name ?: "Unassigned"
            Card(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp)) {
                AdminAssetCardContent(asset, owner) { nav.navigate("add-asset") }
                // Deletion goes straight to the view model with no confirmation step.
                TextButton({ vm.deleteAsset(asset.id) }, Modifier.padding(start = 8.dp)) { Text("Delete", color = MaterialTheme.colorScheme.error) }
            }
        }
    }
}

// Add-asset form; choosing an employee makes the asset ASSIGNED to them, otherwise AVAILABLE.
@Composable
fun AddAssetRoute(vm: AppViewModel, nav: NavHostController, state: AppState) {
    var number by remember { mutableStateOf("") }
    var name by remember { mutableStateOf("") }
    var category by remember { mutableStateOf("") }
    var department by remember { mutableStateOf("") }
    var location by remember { mutableStateOf("") }
    var purchased by remember { mutableStateOf("") }
    // Holds the selected employee's id, or null when the asset is not allocated.
    var owner by remember { mutableStateOf<String?>(null) }
    Column(Modifier.verticalScroll(rememberScrollState())) {
        Header("Add Asset", { nav.popBackStack() })
        Column(Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Field("Asset ID", number) { number = it }
            Field("Name", name) { name = it }
            Field("Category", category) { category = it }
            Field("Department", department) { department = it }
            Field("Location", location) { location = it }
            Field("Purchase date (YYYY-MM-DD)", purchased) { purchased = it }
            Text("Allocate to", color = muted)
            Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // Tapping the selected chip clears it, and tapping another replaces it, so at most
                // one employee is chosen.
                state.employees.forEach { e -> FilterChip(owner == e.id, { owner = if (owner == e.id) null else e.id }, { Text(e.full_name) }) }
            }
            // Save stays disabled until Asset ID, Name and Category are non-blank; text made only
            // of spaces counts as blank.
            Button({
                // Required fields are trimmed, while blank optional fields become null and
                // non-blank ones are kept untrimmed, so " Lab " is stored with its spaces. The
                // purchase date text is not checked against the format shown in its label.
                val input = AssetInput(number.trim(), name.trim(), category.trim(), owner, department.ifBlank { null }, location.ifBlank { null }, if (owner == null) "AVAILABLE" else "ASSIGNED", purchased.ifBlank { null })
                // The form pops back only when the view model invokes the callback it is given.
                vm.addAsset(input) { nav.popBackStack() }
            }, Modifier.fillMaxWidth(), enabled = number.isNotBlank() && name.isNotBlank() && category.isNotBlank()) { Text("Save Asset") }
        }
    }
}
