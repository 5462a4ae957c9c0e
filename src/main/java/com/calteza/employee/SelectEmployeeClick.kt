/*
 * Acts as a click handler that passes the held employee's id to select.
 */
package com.calteza.employee

import com.calteza.employee.data.Employee

class SelectEmployeeClick(
    private val select: (String) -> Unit,
    private val e: Employee,
) : () -> Unit {
    override fun invoke() {
        select(e.id)
    }
}
