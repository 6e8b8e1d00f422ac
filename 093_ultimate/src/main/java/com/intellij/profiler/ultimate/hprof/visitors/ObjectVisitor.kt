/*
 * Walks a heap dump and reports every class, instance, primitive array and object array to an
 * ObjectConsumer. For each object it passes an id, a class id, a count, an estimated shallow size
 * and a record offset. preVisit limits parsing to those four record types. Each visit method works
 * out its own count and size and then goes through visitDump. The number of instance fields per
 * class is memoized in a map that postVisit empties, so the cache lasts for one pass only. The
 * offset comes from the currentOffset lambda, which by default reads the visitor context's current
 * heap record offset.
 */
package com.intellij.profiler.ultimate.hprof.visitors

import com.intellij.diagnostic.hprof.parser.ConstantPoolEntry
import com.intellij.diagnostic.hprof.parser.HProfVisitor
import com.intellij.diagnostic.hprof.parser.HeapDumpRecordType
import com.intellij.diagnostic.hprof.parser.InstanceFieldEntry
import com.intellij.diagnostic.hprof.parser.StaticFieldEntry
import com.intellij.diagnostic.hprof.parser.Type
import com.intellij.profiler.ultimate.hprof.impl.HprofDump
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap
import java.nio.ByteBuffer

open class ObjectVisitor(
  private val hprof: HprofDump,
  private val consumer: ObjectConsumer,
  private val currentOffset: ObjectVisitor.() -> Long = { visitorContext.currentHeapRecordOffset },
) : HProfVisitor() {
  // cached number of instance fields (including inherited ones) per class id
  private val fieldCount = Long2ObjectOpenHashMap<Int>()

  override fun preVisit() {
    disableAll()
    enable(HeapDumpRecordType.ClassDump)
    enable(HeapDumpRecordType.InstanceDump)
    enable(HeapDumpRecordType.PrimitiveArrayDump)
    enable(HeapDumpRecordType.ObjectArrayDump)
  }

  // Single exit point to the consumer; the offset is taken at call time, so it belongs to the
  // record being visited.
  private fun visitDump(objectId: Long, objectClassId: Long, objectCount: Int, shallowSize: Long) {
    consumer.consume(objectId, objectClassId, objectCount, shallowSize, currentOffset(this))
  }

  override fun visitPrimitiveArrayDump(arrayObjectId: Long,
                                       stackTraceSerialNumber: Long,
                                       numberOfElements: Long,
                                       elementType: Type,
                                       primitiveArrayData: ByteBuffer) {
    // Shallow size is element bytes plus a fixed 24; for example, 10 elements of a type with size
    // 4 give 10 * 4 + 24 = 64.
    visitDump(arrayObjectId, hprof.classes.getClassForType(elementType), numberOfElements.toInt(), numberOfElements * elementType.size + 24)
  }

  override fun visitClassDump(classId: Long,
                              stackTraceSerialNumber: Long,
                              superClassId: Long,
                              classloaderClassId: Long,
                              instanceSize: Long,
                              constants: Array<out ConstantPoolEntry>,
                              staticFields: Array<out StaticFieldEntry>,
                              instanceFields: Array<out InstanceFieldEntry>) {
    // Class records are reported with class id -1, their static field count as the count, and zero
    // shallow size.
    visitDump(classId, -1, staticFields.size, 0)
  }

  override fun visitObjectArrayDump(arrayObjectId: Long, stackTraceSerialNumber: Long, arrayClassObjectId: Long, objects: LongArray) {
    // References take sizeOfID bytes each; with 4-byte ids, 5 elements give 5 * 4 + 24 = 44.
    visitDump(arrayObjectId, arrayClassObjectId, objects.size, objects.size.toLong() * hprof.classes.sizeOfID + 24)
  }

  override fun visitInstanceDump(objectId: Long, stackTraceSerialNumber: Long, classObjectId: Long, bytes: ByteBuffer) {
    // Throws a NullPointerException if the class id was not registered in hprof.classes.
    val info = hprof.classes[classObjectId]!!
    // The first instance of a class sums the instance fields over its whole hierarchy and caches
    // the total; later instances of that class reuse it.
    val totalFields = fieldCount[classObjectId] ?: hprof.classes.getClassHierarchy(classObjectId).sumOf{ it.instanceFields.size }.also {
      fieldCount.put(classObjectId, it)
    }
    // Shallow size is the class's declared instance size plus a fixed 16.
    visitDump(objectId, classObjectId, totalFields, info.instanceSize + 16)
  }

  override fun postVisit() {
    fieldCount.clear()
  }
}
