/*
 * Application subclass marked for Hilt, so dependency injection is set up app-wide.
 */
package com.calteza.employee

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class ThriveApplication : Hilt_ThriveApplication()
