/*
 * Reports parsing progress of an HProf heap dump to a ProgressIndicator and checks for
 * cancellation, without keeping any data. preVisit limits callbacks to four heap record kinds, and
 * each of those callbacks calls doUpdate. doUpdate adds the parser's current record offset to
 * lastPosition. postVisit then moves lastPosition forward, so a visitor run over the file again
 * keeps the fraction rising.
 */
package com.intellij.profiler.ultimate.hprof.ui

import com.intellij.diagnostic.hprof.parser.ConstantPoolEntry
import com.intellij.diagnostic.hprof.parser.HProfVisitor
import com.intellij.diagnostic.hprof.parser.HeapDumpRecordType
import com.intellij.diagnostic.hprof.parser.InstanceFieldEntry
import com.intellij.diagnostic.hprof.parser.StaticFieldEntry
import com.intellij.diagnostic.hprof.parser.Type
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.util.io.size
import java.nio.ByteBuffer
import java.nio.file.Path

class ProgressBarWatcherVisitor(path: Path, val indicator: ProgressIndicator, multiplier: Int = 1) : HProfVisitor() {
  /**
   * Expected total bytes across all passes; a 200 MB dump with multiplier 2 gives 400 MB, so the
   * first pass ends near 0.5.
   */
  private val scaledSize = path.size() * multiplier
  private var lastPosition: Long = 0
  private var lastTimeCancellationCheck = System.currentTimeMillis()

  override fun preVisit() {
    // Everything is switched off first so only the record kinds enabled below trigger updates.
    disableAll()

    enable(HeapDumpRecordType.ClassDump)
    enable(HeapDumpRecordType.InstanceDump)
    enable(HeapDumpRecordType.PrimitiveArrayDump)
    enable(HeapDumpRecordType.ObjectArrayDump)
  }

  private fun doUpdate() {
    // The Long division truncates to whole percent before dividing by 100.0: offset 123 of 1000
    // gives 12300 / 1000 = 12, so 0.12.
    indicator.fraction = 100 * (lastPosition + visitorContext.currentHeapRecordOffset) / scaledSize / 100.0

    val currentTime = System.currentTimeMillis()

    // checkCanceled throws when the user has cancelled; running it at most about once a second
    // keeps per-record cost low.
    if (currentTime - lastTimeCancellationCheck > 1000) {
      indicator.checkCanceled()
      lastTimeCancellationCheck = currentTime
    }
  }

  override fun visitPrimitiveArrayDump(arrayObjectId: Long,
                                       stackTraceSerialNumber: Long,
                                       numberOfElements: Long,
                                       elementType: Type,
                                       primitiveArrayData: ByteBuffer) {
    doUpdate()
  }

  override fun visitClassDump(classId: Long,
                              stackTraceSerialNumber: Long,
                              superClassId: Long,
                              classloaderClassId: Long,
                              instanceSize: Long,
                              constants: Array<ConstantPoolEntry>,
                              staticFields: Array<StaticFieldEntry>,
                              instanceFields: Array<InstanceFieldEntry>) {
    doUpdate()
  }

  override fun visitObjectArrayDump(arrayObjectId: Long,
                                    stackTraceSerialNumber: Long,
                                    arrayClassObjectId: Long,
                                    objects: LongArray) {
    doUpdate()
  }

  override fun visitInstanceDump(objectId: Long,
                                 stackTraceSerialNumber: Long,
                                 classObjectId: Long,
                                 bytes: ByteBuffer) {
    doUpdate()
  }

  override fun postVisit() {
    // Add the offset reached so the next pass continues from the total so far.
    lastPosition += visitorContext.currentHeapRecordOffset
  }
}
