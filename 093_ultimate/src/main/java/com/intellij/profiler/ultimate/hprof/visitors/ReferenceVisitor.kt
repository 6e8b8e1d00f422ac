/*
 * Turns heap dump records into parent-to-child reference edges between objects, using compact int
 * ids produced by remapId. Static object fields of classes, elements of object arrays and object
 * fields of instances each become an edge. An edge is passed to the consumer only when both ends
 * remap to a non-negative id, and null (zero) references are skipped. To read instance fields, it
 * rebuilds the field layout from the class and its supertypes in a reusable buffer. Reads use a
 * stride of 4 or 8 bytes, depending on the dump's id size.
 */
package com.intellij.profiler.ultimate.hprof.visitors

import com.intellij.diagnostic.hprof.parser.ConstantPoolEntry
import com.intellij.diagnostic.hprof.parser.HProfVisitor
import com.intellij.diagnostic.hprof.parser.HeapDumpRecordType
import com.intellij.diagnostic.hprof.parser.InstanceFieldEntry
import com.intellij.diagnostic.hprof.parser.StaticFieldEntry
import com.intellij.diagnostic.hprof.parser.Type
import com.intellij.profiler.ultimate.hprof.impl.HprofClass
import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.function.LongToIntFunction

class ReferenceVisitor(private val classMap: ClassVisitor,
                       private val remapId: LongToIntFunction,
                       val consumer: ReferenceConsumer) : HProfVisitor() {
  /**
   * Scratch list reused across instances to avoid allocation; it is filled and cleared within each
   * visitInstanceDump call.
   */
  private val fields = ArrayList<InstanceFieldEntry>(111)

  override fun preVisit() {
    disableAll()
    enable(HeapDumpRecordType.ClassDump)
    enable(HeapDumpRecordType.InstanceDump)
    enable(HeapDumpRecordType.ObjectArrayDump)
  }

  override fun visitClassDump(classId: Long,
                              stackTraceSerialNumber: Long,
                              superClassId: Long,
                              classloaderClassId: Long,
                              instanceSize: Long,
                              constants: Array<ConstantPoolEntry>,
                              staticFields: Array<StaticFieldEntry>,
                              instanceFields: Array<InstanceFieldEntry>) {
    val parent = remapId.applyAsInt(classId)
    // A negative remapped id means the object is not tracked, so none of its references are
    // reported.
    if (parent < 0) return
    for (field in staticFields) {
      // Only non-null object-typed statics can be references; primitive statics are ignored.
      if (field.type == Type.OBJECT && field.value != 0L) {
        val child = remapId.applyAsInt(field.value)
        if (child >= 0)
          consumer.consume(parent, child)
      }
    }
  }

  override fun visitObjectArrayDump(arrayObjectId: Long,
                                    stackTraceSerialNumber: Long,
                                    arrayClassObjectId: Long,
                                    objects: LongArray) {
    val parent = remapId.applyAsInt(arrayObjectId)
    if (parent < 0) return

    for (reference in objects) {
      if (reference == 0L)
        continue
      val child = remapId.applyAsInt(reference)
      if (child >= 0)
        consumer.consume(parent, child)
    }
  }

  override fun visitInstanceDump(objectId: Long,
                                 stackTraceSerialNumber: Long,
                                 classObjectId: Long,
                                 bytes: ByteBuffer) {
    val parent = remapId.applyAsInt(objectId)
    if (parent < 0) return

    // Throws if the class id is unknown to the ClassVisitor.
    val hc = classMap[classObjectId]!!

    var offset = 0
    // collect instance fields of the class and all of its supertypes
    run {
      var info: HprofClass? = hc
      while (info != null) {
        info.instanceFields.forEach {
          fields.add(it)
        }
        info = info.supertype
      }
    }
    // Fields are read in collection order, the class's own fields first and then each supertype's,
    // and offset advances past each one; e.g. with 8-byte ids and fields [int, Object], the
    // reference is read at offset 4.
    for (field in fields) {
      if (field.type == Type.OBJECT) {
        // An id is stored in 4 or 8 bytes depending on the dump, so the read width must match
        // sizeOfID.
        val ref = if (classMap.sizeOfID == 4) bytes.getInt(offset).toLong() else bytes.getLong(offset)
        val isReferenceField = false
        if (ref != 0L) {
          val child = remapId.applyAsInt(ref)
          if (child >= 0) {
            consumer.consume(parent, child)
          }
        }
        offset += classMap.sizeOfID
      } else {
        offset += field.type.size
      }
    }
    // Clearing is required, or the next instance would also read this instance's fields.
    fields.clear()
  }
}
