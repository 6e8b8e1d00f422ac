/*
 * Counts objects in a later pass over the heap dump, using a ClassVisitor that has already been
 * filled. Each class dump, instance and array raises totalInstances and widens the observed object
 * id range. Instances and arrays also raise their class's softRefCount, and arrays tally their
 * lengths. Thread instances have their tid field read from raw bytes, thread root records map
 * serial numbers to thread objects, and instances of ClassLoader subclasses are gathered.
 */
package com.intellij.profiler.ultimate.hprof.visitors

import com.intellij.diagnostic.hprof.parser.ConstantPoolEntry
import com.intellij.diagnostic.hprof.parser.HProfVisitor
import com.intellij.diagnostic.hprof.parser.HeapDumpRecordType
import com.intellij.diagnostic.hprof.parser.InstanceFieldEntry
import com.intellij.diagnostic.hprof.parser.RecordType
import com.intellij.diagnostic.hprof.parser.StaticFieldEntry
import com.intellij.diagnostic.hprof.parser.Type
import com.intellij.profiler.ultimate.hprof.impl.HprofClass
import it.unimi.dsi.fastutil.longs.Long2LongOpenHashMap
import it.unimi.dsi.fastutil.longs.LongOpenHashSet
import java.nio.ByteBuffer
import kotlin.math.max
import kotlin.math.min

class HistogramVisitor(val classes: ClassVisitor) : HProfVisitor() {
  var totalInstances = 0L
    private set
  /**
   * The range starts empty, with min at Long.MAX_VALUE and max at 0, and each visited id widens
   * it.
   */
  private var minimumId = Long.MAX_VALUE
  private var maximumId = 0L
  /**
   * Filled from root thread object records; a later record for the same serial number overwrites
   * the earlier one.
   */
  val threadSerialNumToObjectId = Long2LongOpenHashMap()
  /**
   * Thread instance object id to the value of its tid field.
   */
  val objectIdToThreadId = Long2LongOpenHashMap()
  val classloaders: LongOpenHashSet = LongOpenHashSet()

  override fun preVisit() {
    disableAll()
    enable(RecordType.HeapDump)
    enable(HeapDumpRecordType.ClassDump)
    enable(HeapDumpRecordType.InstanceDump)
    enable(HeapDumpRecordType.ObjectArrayDump)
    enable(HeapDumpRecordType.PrimitiveArrayDump)
    enable(HeapDumpRecordType.RootThreadObject)
    enable(HeapDumpRecordType.RootLocalJNI)
    enable(HeapDumpRecordType.RootJavaFrame)
    enable(HeapDumpRecordType.RootThreadBlock)
    enable(HeapDumpRecordType.RootNativeStack)
  }

  override fun visitClassDump(classId: Long,
                              stackTraceSerialNumber: Long,
                              superClassId: Long,
                              classloaderClassId: Long,
                              instanceSize: Long,
                              constants: Array<out ConstantPoolEntry>,
                              staticFields: Array<out StaticFieldEntry>,
                              instanceFields: Array<out InstanceFieldEntry>) {
    totalInstances++
    minimumId = min(classId, minimumId)
    maximumId = max(classId, maximumId)
  }

  override fun visitInstanceDump(objectId: Long,
                                 stackTraceSerialNumber: Long,
                                 classObjectId: Long,
                                 bytes: ByteBuffer) {
    val c = classes[classObjectId]
    // The class must be known to ClassVisitor, or this throws.
    c!!.softRefCount++
    totalInstances++
    minimumId = min(objectId, minimumId)
    maximumId = max(objectId, maximumId)
    if (classObjectId == classes.idOfThreadClass || classes.isSubclassOf(classObjectId, classes.idOfThreadClass)) {
      // Read the "tid" field value of Thread instances
      classes.collectInstanceFields(c.classId).let {
        // Byte offset into the instance data. It advances by sizeOfID for object fields and by the
        // type size otherwise, so with fields [Object name, long tid] and 8-byte ids, tid is read
        // at offset 8.
        var length = 0
        it.forEach { fieldEntry ->
          val fieldName = classes.getObjectString(fieldEntry.fieldNameStringId)
          if (fieldName == "tid") {
            // An absolute read, so the buffer position is not moved.
            objectIdToThreadId[objectId] = bytes.getLong(length)
          }
          length += if (fieldEntry.type == Type.OBJECT)
            sizeOfID
          else
            fieldEntry.type.size
        }
      }
    }

    // Only strict subclasses count, so a plain ClassLoader instance is not collected.
    if (classes.isSubclassOf(classObjectId, classes.idOfClassLoaderClass)) {
      classloaders += objectId
    }
  }


  override fun visitPrimitiveArrayDump(arrayObjectId: Long,
                                       stackTraceSerialNumber: Long,
                                       numberOfElements: Long,
                                       elementType: Type,
                                       primitiveArrayData: ByteBuffer) {
    // The array class is found through the element-type mapping from ClassVisitor.
    val c = classes[classes.getClassForType(elementType)]
    c!!.softRefCount++
    totalInstances++
    minimumId = min(arrayObjectId, minimumId)
    maximumId = max(arrayObjectId, maximumId)
    val mapToEdit = c.arrayLengths
    // Length histogram of length to count; when arrayLengths is null, no lengths are tallied.
    mapToEdit?.compute(numberOfElements.toInt()) { _, u ->
      (u ?: 0) + 1
    }
  }

  override fun visitObjectArrayDump(arrayObjectId: Long,
                                    stackTraceSerialNumber: Long,
                                    arrayClassObjectId: Long,
                                    objects: LongArray) {
    val c = classes[arrayClassObjectId]
    c!!.softRefCount++
    totalInstances++
    minimumId = min(arrayObjectId, minimumId)
    maximumId = max(arrayObjectId, maximumId)
    val mapToEdit = c.arrayLengths
    mapToEdit?.compute(objects.size) { _, u ->
      (u ?: 0) + 1
    }
  }

  override fun visitRootThreadObject(objectId: Long,
                                     threadSerialNumber: Long,
                                     stackTraceSerialNumber: Long) {
    visitRootObject(threadSerialNumber, objectId)
  }

  private fun visitRootObject(threadSerialNumber: Long, objectId: Long) {
    threadSerialNumToObjectId[threadSerialNumber] = objectId
  }
}
