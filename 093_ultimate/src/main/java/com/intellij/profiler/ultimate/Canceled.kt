/*
 * An AttachResult with no state, kept as a singleton so every use is the same Canceled instance.
 */
package com.intellij.profiler.ultimate

internal object Canceled : AttachResult()
