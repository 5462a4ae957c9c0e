/*
 * Request body that carries only a refresh token string.
 */
package com.calteza.employee.data

data class RefreshRequest(val refresh_token: String)
