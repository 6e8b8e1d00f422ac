/*
 * Builds element arrays from a snapshot's object ids and from an array's values, and lists its
 * types. The paged variants fill the first chunk with real elements and append one lazily loading
 * MuiPage for each further chunk. Each page calls the same function again with its own offset when
 * its data is read.
 */
@file:JvmName("MuiUtils")

package com.intellij.profiler.ultimate.hprof.api

import com.intellij.openapi.util.NlsSafe
import com.intellij.profiler.ultimate.hprof.api.visitors.ArrayLongIterator
import com.intellij.profiler.ultimate.hprof.api.visitors.MuiIndexedVisitor
import com.intellij.profiler.ultimate.hprof.api.visitors.MuiVisitor
import com.intellij.profiler.ultimate.profilerMessage
import kotlin.math.min

fun <I : MuiInstance> MuiSnapshot<*, I>.collectObjects(objectIds: LongArray, limit: Int = -1, offset: Int = 0): Array<MuiElement> {
  val stubCount = if (limit > 0) objectIds.size / limit else 0
  // With limit 10, 25 ids and offset 0, stubCount is 2 and count is min(12, 25) = 12: ten
  // instances, then two page slots.
  val count = if (limit > 0) min(limit + stubCount, objectIds.size - offset) else objectIds.size
  val objects = Array(count) { MuiPage.EMPTY as MuiElement }

  forEachInstance(ArrayLongIterator(objectIds, limit, offset), object : MuiIndexedVisitor<I>() {
    override fun accept(index: Int, value: I): Boolean {
      objects[index] = value
      return true
    }
  })

  // the remaining ids are represented by lazily loaded pages placed after the first chunk
  if (limit > 0 && 0 == offset && count != objectIds.size) {
    // Page i starts at limit * i; with 25 ids and limit 10, the pages cover ids 10-19 and 20-24.
    for (i in 1..stubCount) {
      val nextOffset = (limit * i)
      val remainedCount = min(limit, objectIds.size - nextOffset)
      objects[limit - 1 + i] = MuiPage(remainedCount, getValueRangeStub(nextOffset, nextOffset + remainedCount - 1)) {
        collectObjects(objectIds, limit, nextOffset)
      }
    }
  }
  return objects
}

fun <I : MuiInstance> MuiSnapshot<*, I>.collectArrayValues(instance: MuiArray, limit: Int = -1, offset: Int = 0): Array<MuiElement> {
  val size = instance.valueCount
  // Stubs are added only when offset is 0, so a call made from a page returns just its own chunk.
  val stubCount = if (limit > 0 && offset == 0) size / limit else 0
  val actualSize = if (limit < 0) size else min(limit, size)
  val array = Array(actualSize + stubCount) { MuiPage.EMPTY as MuiElement }

  instance.forEachArrayValue(limit, offset, object : MuiIndexedVisitor<MuiValue<*>>() {
    override fun accept(index: Int, value: MuiValue<*>): Boolean {
      array[index] = value
      return true
    }
  })

  // the remaining values are represented by lazily loaded pages placed after the first chunk
  for (i in 1..stubCount) {
    val nextOffset = (limit * i)
    val remainedCount = min(limit, size - nextOffset)
    array[limit - 1 + i] = MuiPage(remainedCount, getValueRangeStub(nextOffset, nextOffset + remainedCount - 1)) {
      collectArrayValues(instance, limit, nextOffset)
    }
  }
  return array
}

fun <T : MuiType, I : MuiInstance> MuiSnapshot<T, I>.collectTypes(): List<MuiType> {
  // The visitor adds each type it is given and returns true.
  val result = ArrayList<MuiType>(100)
  forEachType(object : MuiVisitor<T> {
    override fun accept(value: T): Boolean {
      result.add(value)
      return true
    }
  })
  return result
}

/**
 * Builds a page label from the first and last index the page covers.
 */
@NlsSafe
private fun getValueRangeStub(from: Int, to: Int): String = profilerMessage("hprof.stub.values").format(from, to)
