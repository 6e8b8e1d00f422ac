/*
 * Represents an array object from an HPROF heap dump, located by its record offset in the dump.
 * Element objects are loaded lazily on the first read of values. forEachArrayValue instead
 * re-parses the primitive array record directly and streams decoded values to a visitor between
 * its preVisit and postVisit calls.
 */
package com.intellij.profiler.ultimate.hprof.impl

import com.intellij.diagnostic.hprof.parser.HeapDumpRecordType
import com.intellij.diagnostic.hprof.parser.Type
import com.intellij.profiler.ultimate.hprof.api.MuiArray
import com.intellij.profiler.ultimate.hprof.api.MuiElement
import com.intellij.profiler.ultimate.hprof.api.MuiValue
import com.intellij.profiler.ultimate.hprof.api.visitors.MuiVisitor
import kotlin.math.min

class HprofArray(override val id: Long,
                 override val classId: Long,
                 override val elementCount: Int,
                 override val shallowSize: Long,
                 override val retainedSize: Long?,
                 override val prettyName: String? = null,
                 override val offset: Long,
                 override val snapshot: HprofDump
) : MuiArray(),
    HprofObject {

  private val elements: Array<MuiElement?> by lazy {
    // If loadElements yields anything other than an Array<MuiElement?>, the array is treated as
    // empty.
    loadElements(snapshot, this) as? Array<MuiElement?> ?: emptyArray<MuiElement?>()
  }

  override val valueCount: Int get() = elementCount

  override val values: Array<MuiElement?> get() = elements

  override fun forEachArrayValue(limit: Int, offset: Int, block: MuiVisitor<MuiValue<*>>) {
    block.preVisit()
    assert(type.isArray) { "Instance is not array" }
    snapshot.runParser {
      // the record position is the array's own offset in the dump, not the requested element offset
      buffer.position(this@HprofArray.offset)
      val tag = buffer.getUnsignedByte()
      assert(tag == HeapDumpRecordType.PrimitiveArrayDump.value) {
        "Object with id=$id is not primitive array in dump (offset $offset)"
      }
      // Following the HPROF primitive array dump layout, this skips the array id and the 4-byte
      // stack trace serial number, which leaves the element count and the element type to read.
      buffer.skip(buffer.idSize + 4)
      val size = buffer.unsignedInt
      val type = Type.getType(buffer.getUnsignedByte())
      // Example: size 100, limit 10 and offset 95 give count min(10, 5) = 5; a limit of zero or
      // less reads all size elements.
      val count = if (limit > 0) min(limit, (size - offset).toInt()) else size.toInt()
      // Skips the first offset elements, each type.size bytes wide, so bytes holds only the
      // requested window.
      buffer.skip(offset * type.size)
      val bytes = buffer.getByteBuffer(count * type.size)
      for (i in 0 until if (limit < 0) size else min(limit.toLong(), size - offset)) {
        // Each branch reads one value of the record's element type from bytes; any type not listed
        // throws IllegalStateException.
        val value: HprofValue<*> = when (type) {
          Type.BOOLEAN -> HprofValue(bytes.get().toInt() != 0)
          Type.CHAR -> HprofValue(bytes.char)
          Type.FLOAT -> HprofValue(bytes.float)
          Type.DOUBLE -> HprofValue(bytes.double)
          Type.BYTE -> HprofValue(bytes.get())
          Type.SHORT -> HprofValue(bytes.short)
          Type.INT -> HprofValue(bytes.int)
          Type.LONG -> HprofValue(bytes.long)
          else -> throw IllegalStateException()
        }
        block.accept(value)
      }
    }
    block.postVisit()
  }

}
