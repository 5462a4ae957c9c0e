/*
 * Turns an item-based content-type function into one that takes a list index.
 */
package com.calteza.employee

class AdminLeaveItemContentType constructor(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>
) : Function1<Int, Any?> {
    public override operator fun invoke(index: Int): Any? = contentType(items[index])
}
