package com.intellij.profiler.model

/**
 * An unchecked cast to the type the caller expects, for the model's generic trees whose element type the compiler
 * cannot follow.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> Any?.cast(): T = this as T
