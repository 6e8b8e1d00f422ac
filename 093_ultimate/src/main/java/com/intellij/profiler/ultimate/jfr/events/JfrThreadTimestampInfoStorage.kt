/*
 * Stores timestamped items in parallel lists of start times, optional end times and items, which
 * set appends to together so indices stay aligned. forEach widens each entry by half the item's
 * interval on both sides before passing it on. merge sorts entries by start and collapses runs of
 * the same item instance into single durational entries.
 */
package com.intellij.profiler.ultimate.jfr.events

import it.unimi.dsi.fastutil.ints.IntArrayList
import kotlin.math.abs

class JfrThreadTimestampInfoStorage<T>(
  val size: Int,
  areEventsDurational: Boolean,
  val eventInterval: (T) -> Int,
) {
  val timestampStarts = IntArrayList(size)
  /**
   * Null for point events, in which case forEach uses the start as the end.
   */
  val timestampEnds = if (areEventsDurational) IntArrayList(size) else null
  val infos = ArrayList<T>(size)

  fun isEmpty() = infos.isEmpty()

  operator fun set(timestampStart: Int, timestampEnd: Int, info: T) {
    timestampStarts.add(timestampStart)
    timestampEnds?.add(timestampEnd)
    infos.add(info)
  }

  inline fun forEach(crossinline action: (Int, Int, T) -> Unit) {
    for (i in 0 until timestampStarts.size) {
      val info = infos[i]
      val interval = eventInterval(info)
      val start = timestampStarts.getInt(i)
      // Integer halving: with interval 5 and start 100, the entry spans 98 to 102.
      val actualStart = start - interval / 2
      val actualEnd = (timestampEnds?.getInt(i) ?: start) + interval / 2
      action(actualStart, actualEnd, info)
    }
  }

  // merges consecutive timestamps with the same info that are closer than twice the interval into one durational event
  internal fun merge(wallClockIntervalMs: Double? = null): JfrThreadTimestampInfoStorage<T> {
    // Without an interval, the same instance is returned unmerged.
    wallClockIntervalMs ?: return this

    val mergingInterval = (2.0 * wallClockIntervalMs).toInt()
    // Only starts are read here, so any existing end times are ignored.
    val sortedTimestamps = timestampStarts.zip(infos).sortedBy { it.first }

    val newStarts = ArrayList<Int>()
    val newEnds = ArrayList<Int>()
    val newInfos = ArrayList<T>()
    var currentStart = Int.MIN_VALUE
    var currentEnd = Int.MIN_VALUE
    var currentInfo: T? = null
    for ((start, info) in sortedTimestamps) {
      // The gap is measured from the run's latest start: with a 10 ms interval the window is 20,
      // so hits at 100, 115 and 130 form one run 100..130, while 100 and 125 stay separate.
      if (info === currentInfo && abs(start - currentEnd) < mergingInterval) {
        currentEnd = start
      }
      else {
        // Skipped on the first entry, when no run is open yet.
        if (currentInfo != null) {
          newStarts.add(currentStart)
          newEnds.add(currentEnd)
          newInfos.add(currentInfo)
        }
        currentStart = start
        currentEnd = start
        currentInfo = info
      }
    }

    if (currentInfo != null) {
      newStarts.add(currentStart)
      newEnds.add(currentEnd)
      newInfos.add(currentInfo)
    }

    // The result is durational, and every item's interval is the wall-clock interval truncated to
    // an int.
    return JfrThreadTimestampInfoStorage<T>(newStarts.size, true) { wallClockIntervalMs.toInt() }.also {
      for (i in 0 until it.size) {
        it[newStarts[i], newEnds[i]] = newInfos[i]
      }
    }
  }
}
