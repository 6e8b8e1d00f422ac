/*
 * Gives a Double factor its own type, kept as a plain Double where possible.
 */
package com.intellij.profiler.ui.callusage

import kotlin.jvm.JvmInline

@JvmInline
value class DiffFactor(val factor: Double)
