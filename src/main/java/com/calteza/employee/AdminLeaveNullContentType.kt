/*
 * Content-type function that ignores its argument and always returns null.
 */
package com.calteza.employee

object AdminLeaveNullContentType : Function1<Any?, Void?> {
    public override operator fun invoke(it: Any?): Void? = null
}
