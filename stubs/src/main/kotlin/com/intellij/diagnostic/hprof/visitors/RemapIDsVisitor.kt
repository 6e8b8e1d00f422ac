// Stand-in for the host platform: only what the parts call.
package com.intellij.diagnostic.hprof.visitors

import com.intellij.diagnostic.hprof.parser.ConstantPoolEntry
import com.intellij.diagnostic.hprof.parser.HProfVisitor
import com.intellij.diagnostic.hprof.parser.HeapDumpRecordType
import com.intellij.diagnostic.hprof.parser.InstanceFieldEntry
import com.intellij.diagnostic.hprof.parser.StaticFieldEntry
import com.intellij.diagnostic.hprof.parser.Type
import java.nio.ByteBuffer
import java.util.function.LongUnaryOperator

/** Gives each object of the heap (classes, instances, arrays, in file order) a new id from 1 up, through [addMapping]. */
abstract class RemapIDsVisitor : HProfVisitor() {
  private var currentID = 0

  abstract val remappingFunction: LongUnaryOperator

  abstract fun addMapping(oldId: Long, newId: Int)

  override fun preVisit() {
    disableAll()
    enable(HeapDumpRecordType.ClassDump)
    enable(HeapDumpRecordType.InstanceDump)
    enable(HeapDumpRecordType.ObjectArrayDump)
    enable(HeapDumpRecordType.PrimitiveArrayDump)
    currentID = 1
  }

  override fun visitClassDump(classId: Long, stackTraceSerialNumber: Long, superClassId: Long, classloaderClassId: Long,
                              instanceSize: Long, constants: Array<out ConstantPoolEntry>, staticFields: Array<out StaticFieldEntry>,
                              instanceFields: Array<out InstanceFieldEntry>) {
    addMapping(classId, currentID++)
  }

  override fun visitInstanceDump(objectId: Long, stackTraceSerialNumber: Long, classObjectId: Long, bytes: ByteBuffer) {
    addMapping(objectId, currentID++)
  }

  override fun visitObjectArrayDump(arrayObjectId: Long, stackTraceSerialNumber: Long, arrayClassObjectId: Long, objects: LongArray) {
    addMapping(arrayObjectId, currentID++)
  }

  override fun visitPrimitiveArrayDump(arrayObjectId: Long, stackTraceSerialNumber: Long, numberOfElements: Long, elementType: Type,
                                       primitiveArrayData: ByteBuffer) {
    addMapping(arrayObjectId, currentID++)
  }
}
