/*
 * Holds the help topic ID shared by the HPROF parsing code.
 */
@file:JvmName("HProfDumpParserProviderKt")

package com.intellij.profiler.ultimate.hprof

const val HPROF_HELP_TOPIC = "profiler.hprof"
