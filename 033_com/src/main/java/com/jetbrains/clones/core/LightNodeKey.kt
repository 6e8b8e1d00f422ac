/*
 * Hasher cache key: a node's start and end offsets only.
 */
package com.jetbrains.clones.core

internal data class LightNodeKey(val start: Int, val end: Int)
