/*
 * Single shared callback for any () -> Unit parameter that should do nothing.
 */
package com.calteza.employee

object NoOpAction : () -> Unit {
    override fun invoke() {}
}
