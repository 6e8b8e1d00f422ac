/*
 * Counts instances and shallow sizes per class and overall from heap dump records, using the class
 * table of a ClassVisitor pass that has already finished. Each object adds one to its class's
 * softRefCount, adds an estimated shallow size to softRefSize and totalSize, and widens the
 * observed object id range. Along the way it reads the tid field of thread instances and collects
 * class loader instances. It also maps thread serial numbers to thread object ids from root
 * records.
 */
package com.intellij.profiler.ultimate.hprof.visitors

import com.intellij.diagnostic.hprof.parser.ConstantPoolEntry
import com.intellij.diagnostic.hprof.parser.HProfVisitor
import com.intellij.diagnostic.hprof.parser.HeapDumpRecordType
import com.intellij.diagnostic.hprof.parser.InstanceFieldEntry
import com.intellij.diagnostic.hprof.parser.RecordType
import com.intellij.diagnostic.hprof.parser.StaticFieldEntry
import com.intellij.diagnostic.hprof.parser.Type
import it.unimi.dsi.fastutil.longs.Long2LongOpenHashMap
import it.unimi.dsi.fastutil.longs.LongOpenHashSet
import java.nio.ByteBuffer

class HistogramVisitor(val classes: ClassVisitor) : HProfVisitor() {
  var totalInstances: Long = 0
    private set
  var totalSize: Long = 0
    private set
  /**
   * These start at the extremes so the first visited id sets the range; with no records both keep
   * these values.
   */
  private var minimumId = java.lang.Long.MAX_VALUE
  private var maximumId: Long = 0

  /**
   * Maps a thread serial number to a thread object id, from RootThreadObject records.
   */
  val threadSerialNumToObjectId = Long2LongOpenHashMap()
  /**
   * Maps a thread object id to the value of its tid field.
   */
  val objectIdToThreadId = Long2LongOpenHashMap()

  /**
   * Object ids of instances of strict subclasses of java/lang/ClassLoader.
   */
  val classloaders = LongOpenHashSet()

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
                              constants: Array<ConstantPoolEntry>,
                              staticFields: Array<StaticFieldEntry>,
                              instanceFields: Array<InstanceFieldEntry>) {
    // Class objects count towards totalInstances and the id range but add nothing to totalSize
    // here.
    totalInstances++
    minimumId = Math.min(classId, minimumId)
    maximumId = Math.max(classId, maximumId)
  }

  override fun visitInstanceDump(objectId: Long,
                                 stackTraceSerialNumber: Long,
                                 classObjectId: Long,
                                 bytes: ByteBuffer) {

    // Throws if the instance's class was not recorded by ClassVisitor.
    val info = classes[classObjectId]!!
    // Shallow size is the class's instance size plus 16, e.g. an instance size of 24 gives 40.
    info.softRefCount++
    info.softRefSize += info.instanceSize + 16

    totalInstances++
    totalSize += info.instanceSize + 16
    minimumId = Math.min(objectId, minimumId)
    maximumId = Math.max(objectId, maximumId)

    // For thread instances, read the "tid" field from the raw instance data
    if (classObjectId == classes.idOfThreadClass || classes.isSubclassOf(classObjectId, classes.idOfThreadClass)) {

      var offset = 0

      // Fields are walked subclass first, summing sizes to get each field's byte offset in the
      // instance data, with object fields taking sizeOfID bytes; e.g. a subclass declaring one
      // 4-byte field makes Thread's own fields start 4 bytes in.
      for (field in classes.collectInstanceFields(info.classId)) {
        val objectString = classes.getObjectString(field.fieldNameStringId)
        if (objectString != null) {
          when (objectString) {
            "tid" -> {
              // Reads 8 bytes at the offset reached for the tid field.
              objectIdToThreadId[objectId] = bytes.getLong(offset)
            }
          }
        }
        offset += if (field.type == Type.OBJECT) sizeOfID else field.type.size
      }

    }
    // This is a strict subclass test, so an instance whose class is exactly java/lang/ClassLoader
    // is not added.
    if (classes.isSubclassOf(classObjectId, classes.idOfClassLoaderClass)) {
      classloaders.add(objectId)
    }
  }

  override fun visitPrimitiveArrayDump(arrayObjectId: Long,
                                       stackTraceSerialNumber: Long,
                                       numberOfElements: Long,
                                       elementType: Type,
                                       primitiveArrayData: ByteBuffer) {

    val info = classes[classes.getClassForType(elementType)]!!

    // Element count times element size plus 24, e.g. ten 4-byte elements give 64.
    val shallowSize = numberOfElements * elementType.size + 24
    info.softRefCount++
    info.softRefSize += shallowSize
    totalInstances++
    totalSize += shallowSize
    minimumId = Math.min(arrayObjectId, minimumId)
    maximumId = Math.max(arrayObjectId, maximumId)
  }

  override fun visitObjectArrayDump(arrayObjectId: Long,
                                    stackTraceSerialNumber: Long,
                                    arrayClassObjectId: Long,
                                    objects: LongArray) {

    val info = classes[arrayClassObjectId]!!

    // Element count times the dump's id size plus 24, e.g. three references with 8-byte ids give
    // 48.
    val shallowSize = objects.size.toLong() * visitorContext.idSize + 24
    info.softRefCount++
    info.softRefSize += shallowSize
    totalInstances++
    totalSize += shallowSize
    minimumId = Math.min(arrayObjectId, minimumId)
    maximumId = Math.max(arrayObjectId, maximumId)
  }

  override fun visitRootThreadObject(objectId: Long,
                                     threadSerialNumber: Long,
                                     stackTraceSerialNumber: Long) = visitRootObject(threadSerialNumber, objectId)

  /**
   * A later record with the same serial number overwrites the earlier object id.
   */
  private fun visitRootObject(threadSerialNumber: Long, objectId: Long) {
    threadSerialNumToObjectId[threadSerialNumber] = objectId
  }
}
