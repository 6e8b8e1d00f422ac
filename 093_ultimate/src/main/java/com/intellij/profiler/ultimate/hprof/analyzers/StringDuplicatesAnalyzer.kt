/*
 * Finds string values held by many String instances in an hprof snapshot and estimates the heap
 * spent on the extra copies. A single parser pass groups instances by value and sums their sizes.
 * Values with too few copies or too little waste are then dropped.
 */
package com.intellij.profiler.ultimate.hprof.analyzers

import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.profiler.ultimate.hprof.api.MuiInstance
import com.intellij.profiler.ultimate.hprof.api.MuiRecord
import com.intellij.profiler.ultimate.hprof.api.MuiSnapshot
import com.intellij.profiler.ultimate.hprof.api.MuiType
import com.intellij.profiler.ultimate.hprof.impl.HprofClass
import com.intellij.profiler.ultimate.hprof.impl.HprofDump

object StringDuplicatesAnalyzer {
  fun <T : MuiType, I : MuiInstance> calculateDuplicatedStrings(
    snapshot: MuiSnapshot<T, I>,
    indicator: ProgressIndicator,
    minWasteBytes: Long = 1024
  ): List<DuplicatedString> {
    // Any other snapshot type fails here with IllegalArgumentException, and a dump without a
    // String class yields an empty list.
    require(snapshot is HprofDump)
    val stringClass = snapshot.getTypeByName(String::class.java.name) ?: return emptyList()

    var processedInstancesCount = 0

    val stringsStats = HashMap<String, CountAndWaste>()
    snapshot.runParser {
      snapshot.forEachInstance(stringClass as HprofClass) {
        if (indicator.isCanceled) throw ProcessCanceledException()

        val stringValue = (it as? MuiRecord)?.getStringValue("value", parser = this)
        if (stringValue != null && stringValue != "<unknown coder>") {
          // putIfAbsent returns null for a new value, so the update runs only for repeats. Despite
          // its name, the field then holds the total size of all copies.
          stringsStats.putIfAbsent(stringValue, CountAndWaste(1, it.instanceSize))?.let { stats ->
            stats.count += 1
            stats.wastedBytes += it.instanceSize
          }
        }

        processedInstancesCount++
        indicator.fraction = processedInstancesCount.toDouble() / stringClass.instanceCount
        true
      }
    }

    return stringsStats.mapNotNull { (value, stats) ->
      // one copy of each string is needed, only the rest counts as waste
      val wastedBytes = stats.wastedBytes - stats.wastedBytes / stats.count
      if (stats.count < 2 || wastedBytes < minWasteBytes) return@mapNotNull null

      DuplicatedString(value, stats.count - 1, wastedBytes)
    }
  }

  private data class CountAndWaste(var count: Long, var wastedBytes: Long)

  data class DuplicatedString(val value: String, val duplicatesCount: Long, val wastedBytes: Long)
}
