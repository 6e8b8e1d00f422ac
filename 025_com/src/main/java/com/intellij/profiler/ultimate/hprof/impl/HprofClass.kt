/*
 * Represents one class record of a heap dump as a MuiType, resolving its name, supertype and array
 * flag through the dump's class table. Instance count and total size come from mutable fields that
 * default to zero. Retained size is exposed only once the dump reports it as calculated. The
 * fields getter runs inside the dump's parser, loads the referenced objects of static fields in
 * one batch, then turns each static field's raw long value into a typed value.
 */
package com.intellij.profiler.ultimate.hprof.impl

import com.intellij.diagnostic.hprof.parser.ConstantPoolEntry
import com.intellij.diagnostic.hprof.parser.InstanceFieldEntry
import com.intellij.diagnostic.hprof.parser.StaticFieldEntry
import com.intellij.diagnostic.hprof.parser.Type
import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.profiler.ultimate.hprof.api.MuiType
import com.intellij.profiler.ultimate.hprof.api.collectObjects

@Suppress("UseExpressionBody")
class HprofClass(val classId: Long,
                 val stackTraceSerialNumber: Long,
                 val superClassId: Long,
                 val classloaderClassId: Long,
                 override val instanceSize: Long,
                 val constants: Array<ConstantPoolEntry>,
                 val staticFields: Array<StaticFieldEntry>,
                 val instanceFields: Array<InstanceFieldEntry>,
                 var softRefCount: Long = 0L,
                 var softRefSize: Long = 0L,
                 var retainedSize_: Long? = null,
                 val dump: HprofDump) : MuiType {

  /**
   * Looked up once on first access; null when the dump has no class for superClassId.
   */
  override val supertype: HprofClass? by lazy {
    dump.classes[superClassId]
  }

  override val isArray: Boolean

  init {
    // A class string starting with '[' marks an array class, and a missing string gives false.
    isArray = dump.classes.getClassString(classId)?.startsWith('[') ?: false
  }

  override val id: Long
    get() = classId

  override val name: String
    get() = dump.classes.getPrettyName(classId) ?: "n/a"

  override val instanceCount: Int
    get() = softRefCount.toInt()

  override val totalSize: Long
    get() = softRefSize

  override val retainedSize: Long?
    get() = if (dump.isRetainedSizeCalculated) retainedSize_ else null

  override val fields: Array<HprofField>
    get() = dump.runParser {
      val objectToLoad = staticFields.filter {
        // Only positive ids are loaded, so object fields holding zero or a negative value get a
        // null value below.
        it.type == Type.OBJECT && it.value > 0
      }.map {
        it.value
      }
      val objects = if (objectToLoad.isNotEmpty()) {
        // Loading the referenced objects moves the parser buffer, so its position is restored afterwards
        val position = buffer.position()
        val loadedObjects: Map<Long, HprofObject> =
          dump.collectObjects(objectToLoad.toLongArray())
            .filterIsInstance(HprofObject::class.java).associateBy(HprofObject::id)
        buffer.position(position)
        loadedObjects
      }
      else {
        emptyMap()
      }
      staticFields.map {
        val fieldname = dump.classes.getObjectString(it.fieldNameStringId) ?: profilerMessage("hprof.stub.unknown")
        val type = it.type
        val value: Any? = when (type) {
          // References that were not loaded, or not returned as HprofObject, map to null.
          Type.OBJECT -> objects[it.value]
          Type.BOOLEAN -> it.value > 0
          Type.CHAR -> it.value.toInt().toChar()
          // The float bits sit in the low 32 bits of the long, so the value is narrowed before
          // reinterpreting; for example 0x3F800000 gives 1.0.
          Type.FLOAT -> java.lang.Float.intBitsToFloat(it.value.toInt())
          Type.DOUBLE -> java.lang.Double.longBitsToDouble(it.value)
          Type.BYTE -> it.value.toInt().toByte()
          Type.SHORT -> it.value.toInt().toShort()
          Type.INT -> it.value.toInt()
          Type.LONG -> it.value
          else -> null
        }
        // Only static fields are converted, so instanceFields never appear in this array.
        HprofField(fieldname, type, value, true)
      }.toTypedArray()
    }
}
