package com.calteza.employee.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * The one DataStore file that holds the session tokens.
 */
val Context.sessionStore: DataStore<Preferences> by preferencesDataStore(name = "session")
