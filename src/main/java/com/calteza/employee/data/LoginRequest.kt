package com.calteza.employee.data

/**
 * identifier is a username, an e-mail address or an employee number.
 */
data class LoginRequest(val identifier: String, val password: String)
