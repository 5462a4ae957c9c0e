package com.calteza.employee

/**
 * Content type for admin asset list items; always null.
 */
object AdminAssetsItemsDefault : Function1<Any?, Void?> {
    /**
     * Returning null for every item puts all items under one content type.
     */
    override fun invoke(it: Any?): Void? = null
}
