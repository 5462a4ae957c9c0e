/*
 * Keeps the login token pair in a preferences DataStore reached from the application context, with
 * one shared instance. Each read takes a single snapshot of the stored data. save writes both
 * tokens in one edit, and clear removes every key.
 */
package com.calteza.employee.data

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.edit
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first

@Singleton
class SessionStore @Inject constructor(@ApplicationContext private val context: Context) {
    private val access = stringPreferencesKey("access_token")
    private val refresh = stringPreferencesKey("refresh_token")

    /**
     * Returns null when no token has been saved or after clear.
     */
    suspend fun accessToken(): String? = context.sessionStore.data.first()[access]
    suspend fun refreshToken(): String? = context.sessionStore.data.first()[refresh]

    suspend fun save(tokens: TokenPair): Preferences =
        context.sessionStore.edit {
            it[access] = tokens.access_token
            it[refresh] = tokens.refresh_token
        }

    suspend fun clear(): Preferences =
        context.sessionStore.edit { it.clear() }
}
