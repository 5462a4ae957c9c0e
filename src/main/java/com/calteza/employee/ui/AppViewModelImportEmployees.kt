package com.calteza.employee.ui

import com.calteza.employee.data.EmployeeInput

internal suspend fun AppViewModel.importEmployees(inputs: List<EmployeeInput>) {
    inputs.forEach { repository.addEmployee(it) }
    // Reloads from the repository once, after all adds; a throwing add skips this.
    mutable.value = mutable.value.copy(
        employees = repository.employees(),
        dashboardStats = repository.adminDashboard(),
    )
}
