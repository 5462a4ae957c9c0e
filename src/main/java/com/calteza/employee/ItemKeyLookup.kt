/*
 * Gives the lazy-list key for an index by applying key to that item.
 */
package com.calteza.employee

class ItemKeyLookup<T>(
    private val key: (Int, T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = (key)(index, items[index])
}
