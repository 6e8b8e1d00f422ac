/*
 * Names of JFR event types that CustomJfrFilters uses to build its type filters.
 */
package com.intellij.profiler.ultimate.jfr.metadata

object CustomJfrIdentifier {
    val GC_HEAP_MEMORY_USAGE = "jdk.GCHeapMemoryUsage"
    val G1_HEAP_SUMMARY = "jdk.G1HeapSummary"
}
