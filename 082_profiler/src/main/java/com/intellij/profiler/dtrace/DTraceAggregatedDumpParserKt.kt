@file:JvmName("DTraceAggregatedDumpParserKt")

package com.intellij.profiler.dtrace

import com.intellij.profiler.fastRemoveCppFunctionArgs

/**
 * `dtrace` stack trace items look like this:
 * ```
 * com.intellij.openapi.application.impl.ApplicationImpl$18$1.run+0x1b
 * ```
 * The `+0x` offset suffix is cut off and the function arguments are removed.
 */
fun stripDTraceStackFrameLine(line: String, dropArgs: Boolean): String = fastRemoveCppFunctionArgs(line.substringBefore("+0x"), dropArgs)
