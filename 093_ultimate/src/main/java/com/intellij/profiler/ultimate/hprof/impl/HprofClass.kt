/*
 * Describes a class from a heap dump, answering name, sizes and supertype through the owning
 * HprofDump. fields decodes static fields on every access: first it loads each object referenced
 * by a static object field with collectObjects, then it converts each raw Long value by field
 * type. An array class is one whose class string starts with '[', and only such a class gets a map
 * for array lengths.
 */
package com.intellij.profiler.ultimate.hprof.impl

import com.intellij.diagnostic.hprof.parser.ConstantPoolEntry
import com.intellij.diagnostic.hprof.parser.InstanceFieldEntry
import com.intellij.diagnostic.hprof.parser.StaticFieldEntry
import com.intellij.diagnostic.hprof.parser.Type
import com.intellij.profiler.ultimate.hprof.api.MuiType
import com.intellij.profiler.ultimate.hprof.api.collectObjects
import com.intellij.profiler.ultimate.profilerMessage
import it.unimi.dsi.fastutil.ints.Int2IntOpenHashMap

class HprofClass(
  val classId: Long,
  val stackTraceSerialNumber: Long,
  val superClassId: Long,
  val classloaderClassId: Long,
  override val instanceSize: Long,
  val constants: Array<out ConstantPoolEntry>,
  val staticFields: Array<out StaticFieldEntry>,
  val instanceFields: Array<out InstanceFieldEntry>,
  var softRefCount: Long = 0,
  var retainedSize_: Long? = null,
  val dump: HprofDump
) : MuiType {
  override val id: Long get() = classId

  override val name: String get() = dump.classes.getPrettyName(classId) ?: "n/a"

  override val instanceCount: Int get() = softRefCount.toInt()

  override val totalSize: Long get() = dump.getTotalSize(classId)

  /**
   * Null until the dump reports retained sizes as calculated, even when retainedSize_ holds a
   * value.
   */
  override val retainedSize: Long? get() = if (dump.isRetainedSizeCalculated) retainedSize_ else null

  override val fields: Array<HprofField> get() =
    dump.runParser {
      val objectToLoad = staticFields
        .filter { it.type == Type.OBJECT && it.value > 0 }
        .map { e -> e.value }
      val objects: Map<Long, HprofObject> = if (objectToLoad.isNotEmpty()) {
        // The buffer position is saved and put back so the enclosing runParser block goes on
        // reading from the same place.
        val position = buffer.position()
        val result = dump.collectObjects(objectToLoad.toLongArray())
          .filterIsInstance<HprofObject>()
          .associateBy { t -> t.id }
        buffer.position(position)
        result
      } else {
        mapOf()
      }

      staticFields.map {
        val fieldName = dump.classes.getObjectString(it.fieldNameStringId) ?: profilerMessage("hprof.stub.unknown")
        val fieldType = it.type
        val data: Any? = when (fieldType) {
          Type.OBJECT -> objects[it.value]
          Type.BOOLEAN -> it.value > 0
          Type.CHAR -> it.value.toInt().toChar()
          // Float and char bits sit in the low part of the Long value, so it is narrowed before
          // decoding; e.g. 0x3F800000 gives 1.0f.
          Type.FLOAT -> java.lang.Float.intBitsToFloat(it.value.toInt())
          Type.DOUBLE -> java.lang.Double.longBitsToDouble(it.value)
          Type.BYTE -> it.value.toByte()
          Type.SHORT -> it.value.toShort()
          Type.INT -> it.value.toInt()
          Type.LONG -> it.value
          else -> null
        }
        HprofField(
          fieldName,
          fieldType,
          data,
          isStatic = true
        )
      }.toTypedArray()
    }

  override val supertype: HprofClass? by lazy {
    dump.classes[superClassId]
  }

  override val isArray: Boolean = dump.classes.getClassString(classId)?.startsWith('[') ?: false

  val arrayLengths: Int2IntOpenHashMap? = if (isArray) Int2IntOpenHashMap() else null
}
