/*
 * Turns each class, instance, primitive-array and object-array record of a heap dump into one call
 * to an ObjectConsumer. Each call carries the object id, a class id, an element or field count, an
 * estimated shallow size and the offset from currentOffset. preVisit limits the parser to those
 * four record kinds, visitInstanceDump caches per-class field totals, and postVisit clears that
 * cache after the pass.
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
  private val currentOffset: (ObjectVisitor) -> Long = { 0 }
) : HProfVisitor() {
  // Maps a class id to its instance field count summed over the whole class hierarchy, so each
  // class's hierarchy is walked at most once per pass.
  private val fieldCount = Long2ObjectOpenHashMap<Int>()

  override fun preVisit() {
    disableAll()
    enable(HeapDumpRecordType.ClassDump)
    enable(HeapDumpRecordType.InstanceDump)
    enable(HeapDumpRecordType.PrimitiveArrayDump)
    enable(HeapDumpRecordType.ObjectArrayDump)
  }

  private fun visitDump(objectId: Long, objectClassId: Long, objectCount: Int, shallowSize: Long): Unit =
    consumer.consume(objectId, objectClassId, objectCount, shallowSize, currentOffset(this))

  override fun visitPrimitiveArrayDump(
    arrayObjectId: Long, stackTraceSerialNumber: Long, numberOfElements: Long, elementType: Type, primitiveArrayData: ByteBuffer
  ) {
    // The shallow size is the payload plus 24 bytes; for example, 10 elements of size 4 give 40 +
    // 24 = 64.
    val arraySize = numberOfElements * elementType.size
    visitDump(arrayObjectId, hprof.classes.getClassForType(elementType), numberOfElements.toInt(), arraySize + 3 * 8)
  }

  override fun visitClassDump(
    classId: Long, stackTraceSerialNumber: Long, superClassId: Long, classloaderClassId: Long, instanceSize: Long,
    constants: Array<ConstantPoolEntry>, staticFields: Array<StaticFieldEntry>, instanceFields: Array<InstanceFieldEntry>
  ): Unit = visitDump(classId, -1, staticFields.size, 0)

  override fun visitObjectArrayDump(
    arrayObjectId: Long, stackTraceSerialNumber: Long, arrayClassObjectId: Long, objects: LongArray
  ): Unit =
    visitDump(arrayObjectId, arrayClassObjectId, objects.size, objects.size.toLong() * hprof.classes.sizeOfID + 3 * 8)

  override fun visitInstanceDump(
    objectId: Long, stackTraceSerialNumber: Long, classObjectId: Long, bytes: ByteBuffer
  ) {
    // Throws a NullPointerException when classObjectId is not among the dump's classes.
    val info = hprof.classes.get(classObjectId)!!
    val totalFields = fieldCount[classObjectId] ?: hprof.classes.getClassHierarchy(classObjectId)
      .sumOf { it.instanceFields.size }
      .also { fieldCount[classObjectId] = it }

    visitDump(objectId, classObjectId, totalFields, info.instanceSize + 2L * 8)
  }

  override fun postVisit() {
    fieldCount.clear()
  }
}
