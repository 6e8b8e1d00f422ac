/*
 * Snapshot extensions that turn id lists and array contents into element arrays for display,
 * paging long results. The first page holds up to limit real elements. Each later block of limit
 * items becomes one lazily filled MuiPage placed after them. A page's producer calls the same
 * helper again with that block's offset, so deeper blocks load only when opened. With the default
 * limit of -1 everything loads at once.
 */
package com.intellij.profiler.ultimate.hprof.api

import com.intellij.diagnostic.hprof.parser.HProfEventBasedParser
import com.intellij.openapi.util.NlsSafe
import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.profiler.ultimate.hprof.api.visitors.ArrayLongIterator
import com.intellij.profiler.ultimate.hprof.api.visitors.MuiIndexedVisitor
import com.intellij.profiler.ultimate.hprof.api.visitors.MuiVisitor
import kotlin.math.min

fun <I : MuiInstance> MuiSnapshot<*, I>.collectObjects(objectIds: LongArray, limit: Int = -1, offset: Int = 0): Array<MuiElement> {
  // One stub for each block after the first: 25 ids with limit 10 give (25-1)/10 = 2.
  val stubCount = if (limit > 0) (objectIds.size - 1) / limit else 0
  // Only the first page reserves stub slots. With 25 ids, offset 0 gives min(12, 25) = 12 slots,
  // while offset 10 gives min(10, 15) = 10.
  val count = if (limit > 0) min(if (offset == 0) limit + stubCount else limit, objectIds.size - offset) else objectIds.size
  // Slots the visitor leaves unfilled stay MuiPage.EMPTY.
  val objects = Array<MuiElement>(count) { MuiPage.EMPTY }

  class MyVisitor(private val objects: Array<MuiElement>) : MuiIndexedVisitor<I>() {
    // The ids iterator can run past the slots (into the next page's ids); the walk stops there.
    override fun canAccept(index: Int) = index < objects.size

    override fun accept(index: Int, value: I): Boolean {
      objects[index] = value
      return true
    }
  }

  forEachInstance(ArrayLongIterator(objectIds, limit, offset), MyVisitor(objects))
  // Later pages, unpaged calls and lists that fit whole need no stubs; 11 ids with limit 10 give
  // count 11, so they return here.
  if (limit <= 0 || offset != 0 || count == objectIds.size) return objects
  // The ids beyond the first page are exposed as lazily loaded pages
  for (i in 1..stubCount) {
    val nextOffset = limit * i
    val remainedCount = min(limit, objectIds.size - nextOffset)
    // Stubs overwrite slots from index limit onward, whatever the visitor stored there. For 25
    // ids, slot 10 covers 10..19 and slot 11 covers 20..24.
    objects[limit - 1 + i] = MuiPage(remainedCount, getValueRangeStub(nextOffset, nextOffset + remainedCount - 1)) {
      // Runs only on the page's first read; a nonzero offset means no further stubs are made.
      collectObjects(objectIds, limit, nextOffset)
    }
  }
  return objects
}

/**
 * Pages over the whole array, with no size cap and no parser.
 */
fun <I : MuiInstance> MuiSnapshot<*, I>.collectArrayValues(instance: MuiArray, limit: Int = -1, offset: Int = 0): Array<MuiElement> {
  val size = instance.valueCount
  return collectFirstArrayValues(instance, limit, offset, size)
}

fun <I : MuiInstance> MuiSnapshot<*, I>.collectFirstArrayValues(
  instance: MuiArray,
  limit: Int = -1,
  offset: Int = 0,
  maxSize: Int = Int.MAX_VALUE,
  parser: HProfEventBasedParser? = null
): Array<MuiElement> {
  val size = min(maxSize, instance.valueCount)
  // Stubs are made only for the first page; 25 values with limit 10 give 2.
  val stubCount = if (limit > 0 && offset == 0) (size - 1) / limit else 0
  // A negative limit takes all size values; otherwise at most limit values from offset, so offset
  // 20 of 25 gives 5.
  val actualSize = if (limit < 0) size else min(limit, size - offset)
  val array = Array<MuiElement>(actualSize + stubCount) { MuiPage.EMPTY }

  class MyVisitor(private val objects: Array<MuiElement>) : MuiIndexedVisitor<MuiValue<*>>() {
    override fun accept(index: Int, value: MuiValue<*>): Boolean {
      objects[index] = value
      return true
    }
  }

  // The visitor stores each value at the index it is handed.
  instance.forEachArrayValue(actualSize, offset, MyVisitor(array), parser)
  // The values beyond the first page are exposed as lazily loaded pages
  for (stub in 1..stubCount) {
    val nextOffset = limit * stub
    val remainedCount = min(limit, size - nextOffset)
    array[limit - 1 + stub] = MuiPage(remainedCount, getValueRangeStub(nextOffset, nextOffset + remainedCount - 1)) {
      // Loads on first read at this block's offset, so no deeper stubs are made.
      collectArrayValues(instance, limit, nextOffset)
    }
  }
  return array
}

fun <T : MuiType, I : MuiInstance> MuiSnapshot<T, I>.collectTypes(): List<MuiType> {
  val result = ArrayList<MuiType>(100)
  // Collects every type the snapshot visits, in visit order; returning true keeps the walk going.
  forEachType(object : MuiVisitor<T> {
    override fun accept(value: T): Boolean {
      result.add(value)
      return true
    }
  })
  return result
}

/**
 * Labels a page with its inclusive index range, such as 10 and 19 for the second page of ten.
 */
@NlsSafe
private fun getValueRangeStub(from: Int, to: Int) = String.format(profilerMessage("hprof.stub.values"), from, to)
