/*
 * Indexes ranges for address lookup by splitting the covered span into up to maximumBucketsCount
 * equal buckets and recording, per bucket, every range that overlaps it. Construction order
 * matters: bounds come first, then the bucket count, bucket ranges and the filled map, each built
 * from the fields above it. Lookups find an address's bucket and return that bucket's set,
 * counting in-range and out-of-range requests.
 */
package com.intellij.profiler.ultimate.jbonlymac

class MemoryRangesStorage<T>(memoryRanges: List<MemoryRangeWithData<out T>>, maximumBucketsCount: Int = 100) {
  private val sortedRanges = memoryRanges.sorted()

  private val minAddress = sortedRanges.minByOrNull { it.start }?.start ?: 0L
  /**
   * With no ranges, minAddress and maxAddress are both 0, so totalLength and buckets become 0 and
   * isEmpty is true.
   */
  private val maxAddress = (sortedRanges.maxByOrNull { it.end }?.end ?: 1L) - 1L
  private val totalLength = if (maxAddress == 0L && minAddress == 0L) 0L else maxAddress + 1L - minAddress

  /**
   * For ranges spanning 1000..1999, totalLength is 1000, so 100 buckets of 10 addresses result; a
   * span of only 5 addresses yields 5 buckets.
   */
  val buckets = maximumBucketsCount.coerceAtMost(totalLength.toInt())

  private val bucketRanges = generateBucketRanges().mapIndexed { i, v -> i to v }.toMap()

  private val rangesStorage = fillStorage(memoryRanges)

  val isEmpty = totalLength == 0L

  val totalElementsCount = rangesStorage.values.sumOf { it.size }

  var totalRequests = 0
    private set

  var outOfRangeRequests = 0
    private set

  /**
   * The result holds every range overlapping the address's bucket, so it can include ranges that
   * do not contain the address itself.
   */
  fun getRangesAddressBelongsTo(address: Long): Set<MemoryRangeWithData<T>> {
    // maxAddress is inclusive, so the last covered address is looked up as well.
    if (address !in minAddress..maxAddress) {
      if (!isEmpty) {
        ++outOfRangeRequests
      }
      return emptySet()
    }
    ++totalRequests
    return bucketByAddress(address)?.let { index -> rangesStorage[index] }
           ?: emptySet()
  }

  @Suppress("UNCHECKED_CAST")
  private fun fillStorage(memoryRanges: List<MemoryRangeWithData<out T>>): MutableMap<Int, MutableSet<MemoryRangeWithData<T>>> {
    val rangesStorage = mutableMapOf<Int, MutableSet<MemoryRangeWithData<T>>>()

    memoryRanges.forEach { range ->
      val firstBucket = checkNotNull(bucketByAddress(range.start))
      val lastBucket = checkNotNull(bucketByAddress(range.end - 1L))

      (firstBucket..lastBucket).forEach { index ->
        rangesStorage.getOrPut(index) { HashSet() }.add(range as MemoryRangeWithData<T>)
      }
    }
    return rangesStorage
  }

  // Splits the address space into equal buckets; the last one takes the remainder
  private fun generateBucketRanges(): List<MemoryRange> {
    if (buckets <= 1 || sortedRanges.isEmpty()) {
      return listOf(MemoryRange(minAddress, totalLength))
    }
    // With totalLength 1005 and 100 buckets, step is 10, 98 middle buckets follow the first, and
    // the last starts at minAddress + 990 with length 15.
    val step = totalLength / buckets
    require(step >= 1L)
    val arrayOfRanges = mutableListOf(MemoryRange(minAddress, step))
    repeat(buckets - 2) {
      arrayOfRanges.add(
        MemoryRange(
          start = arrayOfRanges.last().end,
          length = step
        )
      )
    }
    arrayOfRanges.add(
      MemoryRange(
        start = arrayOfRanges.last().end,
        length = maxAddress + 1L - arrayOfRanges.last().end
      )
    )
    return arrayOfRanges
  }

  /**
   * A linear scan in bucket order returns the first bucket whose range matches via inMemoryRange.
   */
  private fun bucketByAddress(address: Long): Int? {
    return bucketRanges.entries.firstOrNull { address.inMemoryRange(it.value) }?.key
  }

  companion object {
    val EMPTY: MemoryRangesStorage<Any?> = MemoryRangesStorage(listOf())
  }
}
