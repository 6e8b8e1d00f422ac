/*
 * Inline wrapper around a Long, usually compiled to the bare Long.
 */
package com.intellij.profiler.ui.callusage

import kotlin.jvm.JvmInline

@JvmInline
value class SignedLong(val longValue: Long)
