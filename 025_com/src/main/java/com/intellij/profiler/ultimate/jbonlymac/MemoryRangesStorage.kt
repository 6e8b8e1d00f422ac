/*
 * Indexes memory ranges by address so a lookup only scans ranges that share a bucket with the
 * address. The span from the lowest start to the highest end is cut into at most
 * maximumBucketsCount buckets. Each range is stored in every bucket it overlaps.
 * getRangesAddressBelongsTo returns the set for the address's bucket, so callers get candidates
 * that may not contain the address itself. Counters record in-range and out-of-range lookups.
 */
package com.intellij.profiler.ultimate.jbonlymac

class MemoryRangesStorage<T>(memoryRanges: List<MemoryRangeWithData<out T>>, maximumBucketsCount: Int = 100) {
  companion object {
    val EMPTY: MemoryRangesStorage<Any> = MemoryRangesStorage(emptyList())
  }

  private var sortedRanges: List<MemoryRangeWithData<out T>> = memoryRanges.sorted()
  private val minAddress: Long = sortedRanges.minByOrNull { it.start }?.start ?: 0
  /**
   * Range ends are exclusive, so the last covered address is the largest end minus one; with no
   * ranges both bounds stay 0 and totalLength becomes 0.
   */
  private val maxAddress: Long = (sortedRanges.maxByOrNull { it.end }?.end ?: 1) - 1
  private val totalLength: Long = if (maxAddress == 0L && minAddress == 0L) 0 else maxAddress + 1 - minAddress
  val buckets: Int = maximumBucketsCount.coerceAtMost(totalLength.toInt())
  /**
   * Must be declared after buckets and before rangesStorage, because generateBucketRanges reads
   * buckets and fillStorage looks up buckets here.
   */
  private val bucketRanges: Map<Int, MemoryRange> = generateBucketRanges().mapIndexed { idx, range -> idx to range }.toMap()

  private val rangesStorage: Map<Int, Set<MemoryRangeWithData<out T>>> = fillStorage(memoryRanges)

  val isEmpty = totalLength == 0L

  val totalElementsCount: Int = rangesStorage.values.map { it.size }.sum()

  var totalRequests: Int = 0
    private set
  var outOfRangeRequests: Int = 0
    private set

  fun getRangesAddressBelongsTo(address: Long): Set<MemoryRangeWithData<out T>> {
    // maxAddress is inclusive here, so the highest stored address is looked up as well.
    return if (address in minAddress..maxAddress) {
      totalRequests++
      rangesStorage[bucketByAddress(address)] ?: emptySet()
    }
    else {
      if (!isEmpty) {
        outOfRangeRequests++
      }
      emptySet()
    }
  }

  private fun fillStorage(memoryRanges: List<MemoryRangeWithData<out T>>): MutableMap<Int, MutableSet<MemoryRangeWithData<out T>>> {
    val storage = mutableMapOf<Int, MutableSet<MemoryRangeWithData<out T>>>()
    memoryRanges.forEach { range ->
      val startBucket = bucketByAddress(range.start)!!
      // End is exclusive, so end - 1 finds the bucket holding the range's last address.
      val endBucket = bucketByAddress(range.end - 1)!!
      for (n in startBucket..endBucket)
        storage.getOrPut(n, ::HashSet).add(range)
    }
    return storage
  }

  private fun generateBucketRanges(): List<MemoryRange> {
    if (buckets <= 1 || sortedRanges.isEmpty()) {
      return listOf(MemoryRange(minAddress, totalLength))
    }
    // E.g. a span of 1005 from 0 with 100 buckets gives step 10: 99 buckets of 10, then the last
    // covers 990 to 1004.
    val step = totalLength / buckets
    require(step >= 1)
    val ranges = mutableListOf(MemoryRange(minAddress, step))
    (2 until buckets).forEach { _ ->
      val lastRange = ranges.last()
      val newRange = MemoryRange(lastRange.end, step)
      ranges.add(newRange)
    }
    // the last bucket takes the remainder up to maxAddress inclusive
    val lastRange = ranges.last()
    ranges.add(MemoryRange(lastRange.end, maxAddress + 1 - lastRange.end))
    return ranges
  }

  private fun bucketByAddress(address: Long) = bucketRanges.entries.find { address inMemoryRange it.value }?.key
}
