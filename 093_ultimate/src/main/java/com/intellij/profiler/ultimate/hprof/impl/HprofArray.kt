/*
 * Represents an array object from a heap dump and decodes its primitive elements straight from the
 * dump record when asked. forEachArrayValue brackets the read with preVisit and postVisit, and
 * uses the given parser or else runs one from the snapshot. doForEachArrayValue seeks to the
 * record, checks its tag, reads the element count and type, skips offset elements and passes each
 * decoded HprofValue to the visitor.
 */
package com.intellij.profiler.ultimate.hprof.impl

import com.intellij.diagnostic.hprof.parser.HProfEventBasedParser
import com.intellij.diagnostic.hprof.parser.HeapDumpRecordType
import com.intellij.diagnostic.hprof.parser.Type
import com.intellij.profiler.ultimate.hprof.api.MuiArray
import com.intellij.profiler.ultimate.hprof.api.MuiElement
import com.intellij.profiler.ultimate.hprof.api.MuiValue
import com.intellij.profiler.ultimate.hprof.api.visitors.MuiVisitor
import kotlin.math.min

class HprofArray(
  override val id: Long,
  override val classId: Long,
  override val elementCount: Int,
  override val shallowSize: Long,
  override val retainedSize: Long?,
  override val prettyName: String? = null,
  override val offset: Long,
  override val snapshot: HprofDump
) : MuiArray(), HprofObject {
  override val valueCount: Int get() = elementCount

  override val values: Array<MuiElement> get() = elements

  override fun forEachArrayValue(limit: Int, offset: Int, block: MuiVisitor<MuiValue<*>>, parser: HProfEventBasedParser?) {
    block.preVisit()
    assert(type.isArray) { "Instance is not array" }
    parser?.let {
      doForEachArrayValue(limit, offset, block, it)
    } ?: snapshot.runParser {
      doForEachArrayValue(limit, offset, block, this)
    }
    block.postVisit()
  }

  private fun doForEachArrayValue(limit: Int, offset: Int, block: MuiVisitor<MuiValue<*>>, parser: HProfEventBasedParser) {
    // this.offset is the record's byte position in the dump, while the offset parameter is a
    // number of elements to skip.
    parser.buffer.position(this.offset)
    val type = parser.buffer.getUnsignedByte()
    assert(type == HeapDumpRecordType.PrimitiveArrayDump.value) { "Object with id=$id is not primitive array in dump (offset $offset)" }
    // Skips the array id and the 4-byte stack trace serial number to reach the element count.
    parser.buffer.skip(parser.buffer.idSize + 4)
    val size = parser.buffer.getUnsignedInt()
    val itemType = Type.getType(parser.buffer.getUnsignedByte())
    // E.g. size 10, offset 3, limit 5 reads 5 elements; limit 0 or below reads all 7 remaining.
    val count = if (limit > 0) min(limit, (size - offset).toInt()) else (size - offset).toInt()
    // Skipping some items at the beginning
    parser.buffer.skip(offset * itemType.size)
    val byteBuffer = parser.buffer.getByteBuffer(count * itemType.size)
    // Only a negative limit visits all items after the skipped ones; a zero limit visits none.
    val repeats = if (limit < 0) size - offset else min(limit.toLong(), size - offset)
    var idx = 0L
    while (idx < repeats) {
      val hprofValue = when (itemType) {
        Type.BOOLEAN -> HprofValue(byteBuffer.get().toInt() != 0)
        Type.CHAR -> HprofValue(byteBuffer.char)
        Type.FLOAT -> HprofValue(byteBuffer.float)
        Type.DOUBLE -> HprofValue(byteBuffer.double)
        Type.BYTE -> HprofValue(byteBuffer.get())
        Type.SHORT -> HprofValue(byteBuffer.short)
        Type.INT -> HprofValue(byteBuffer.int)
        Type.LONG -> HprofValue(byteBuffer.long)
        else -> throw IllegalStateException()
      }
      block.accept(hprofValue)
      idx++
    }
  }

  private val elements: Array<MuiElement> by lazy {
    // A result that is not an Array<MuiElement> gives an empty array.
    snapshot.loadElements(this) as? Array<MuiElement> ?: arrayOf()
  }
}
