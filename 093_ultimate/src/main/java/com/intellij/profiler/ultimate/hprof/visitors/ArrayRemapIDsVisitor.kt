/*
 * Maps old heap object IDs to positions in a sorted table. addMapping fills one slot per new ID,
 * and postVisit sorts the table; remappingFunction binary-searches it, so it needs postVisit
 * first. Int offsets are stored when the ID span fits in Int, otherwise raw long IDs.
 */
package com.intellij.profiler.ultimate.hprof.visitors

import com.intellij.diagnostic.hprof.visitors.RemapIDsVisitor
import com.intellij.openapi.diagnostic.Logger

import java.util.Arrays
import java.util.function.LongUnaryOperator

class ArrayRemapIDsVisitor(private val minimumId: Long, private val maximumId: Long, private val totalInstances: Int) : RemapIDsVisitor() {
  /**
   * Decides storage. For example, minimumId 100 and maximumId 200 give a span of 101, so IntArray
   * is used.
   */
  private val isShortRange = ((maximumId - minimumId + 1 < Int.MAX_VALUE))
  private val intRemapIDs: IntArray
  private val longRemapIDs: LongArray
  override val remappingFunction: LongUnaryOperator
  override fun addMapping(oldId: Long, newId: Int) {
    if (isShortRange) {
      // Stored shifted by one so that zero marks an unused slot
      intRemapIDs[newId] = (oldId - minimumId + 1).toInt()
    } else {
      longRemapIDs[newId] = oldId
    }
  }

  override fun postVisit() {
    intRemapIDs.sort()
    longRemapIDs.sort()
  }

  companion object {
    private val LOG = Logger.getInstance(ArrayRemapIDsVisitor::class.java)
  }

  init {
    if (isShortRange) {
      // Sized totalInstances + 1 so newId values up to totalInstances fit.
      intRemapIDs = IntArray(totalInstances + 1)
      longRemapIDs = LongArray(0)
    } else {
      intRemapIDs = IntArray(0)
      longRemapIDs = LongArray(totalInstances + 1)
      LOG.info("IDs range is out of Int range. Will use LongArray to keep remapIDs")
    }

    remappingFunction = if (isShortRange) {
      object : LongUnaryOperator {
        override fun applyAsLong(oldId: Long): Long {
          // A missing ID gives a negative search result, and position zero is also rejected, so
          // both return 0.
          return Arrays.binarySearch(intRemapIDs, (oldId - minimumId + 1).toInt()).takeIf { it > 0 }?.toLong() ?: 0
        }
      }
    } else {
      object : LongUnaryOperator {
        override fun applyAsLong(oldId: Long): Long {
          return Arrays.binarySearch(longRemapIDs, oldId).takeIf { it > 0 }?.toLong() ?: 0
        }
      }
    }
  }
}
