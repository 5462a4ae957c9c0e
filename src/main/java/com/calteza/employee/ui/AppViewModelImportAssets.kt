package com.calteza.employee.ui

import com.calteza.employee.data.AssetInput

internal suspend fun AppViewModel.importAssets(inputs: List<AssetInput>) {
    inputs.forEach { repository.addAsset(it) }
    // Reloads from the repository once, after all adds; a throwing add skips this.
    mutable.value = mutable.value.copy(
        assets = repository.assets(),
        dashboardStats = repository.adminDashboard(),
    )
}
