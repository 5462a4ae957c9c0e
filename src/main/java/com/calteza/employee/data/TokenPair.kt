/*
 * Holds an access token and a refresh token together with an integer expires_in value.
 */
package com.calteza.employee.data

data class TokenPair(
    val access_token: String,
    val refresh_token: String,
    val expires_in: Int
)
