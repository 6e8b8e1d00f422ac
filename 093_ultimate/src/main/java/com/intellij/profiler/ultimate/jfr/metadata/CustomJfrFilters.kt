/*
 * Item filters that pick out JFR events by their type identifier, one for G1 heap summary events
 * and one for GC heap memory usage events.
 */
package com.intellij.profiler.ultimate.jfr.metadata

import org.openjdk.jmc.common.item.IItemFilter
import org.openjdk.jmc.common.item.ItemFilters

object CustomJfrFilters {
    val G1_HEAP_SUMMARY: IItemFilter = ItemFilters.type(CustomJfrIdentifier.G1_HEAP_SUMMARY)
    val GC_HEAP_MEMORY_USAGE: IItemFilter = ItemFilters.type(CustomJfrIdentifier.GC_HEAP_MEMORY_USAGE)
}
