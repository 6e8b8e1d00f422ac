/*
 * Immutable pair of a string value and an integer offset, compared by value.
 */
package com.intellij.swagger.index

internal data class ContentWithLocation(
    val stringValue: String,
    val offset: Int,
)
