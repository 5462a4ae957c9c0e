/*
 * Same index-to-item adapter, but for keys, which may not be null.
 */
package com.calteza.employee

class AdminLeaveItemKey constructor(
    private val key: (Any) -> Any,
    private val items: List<Any>
) : Function1<Int, Any> {
    public override operator fun invoke(index: Int): Any = key(items[index])
}
