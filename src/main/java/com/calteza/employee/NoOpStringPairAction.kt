/*
 * Single shared two-string callback that ignores both arguments and does nothing.
 */
package com.calteza.employee

object NoOpStringPairAction : (String, String) -> Unit {
    override fun invoke(first: String, second: String) {}
}
