/*
 * Represents one instance record from a heap dump and decodes its field values lazily, by parsing
 * the dump again at the record's offset. A visitor builds the field list. A class dump record adds
 * the fields of the type with that id. An instance dump record makes two passes over the instance
 * bytes: the first gathers referenced object ids and loads them in one batch, and the second
 * builds typed HprofField values. getStringValue rebuilds text from a byte or char array field,
 * and getString decodes it as Latin-1 or UTF-16.
 */
package com.intellij.profiler.ultimate.hprof.impl

import com.intellij.diagnostic.hprof.parser.ConstantPoolEntry
import com.intellij.diagnostic.hprof.parser.HProfVisitor
import com.intellij.diagnostic.hprof.parser.InstanceFieldEntry
import com.intellij.diagnostic.hprof.parser.StaticFieldEntry
import com.intellij.diagnostic.hprof.parser.Type
import com.intellij.profiler.ultimate.hprof.api.MuiRecord
import com.intellij.profiler.ultimate.hprof.api.collectArrayValues
import com.intellij.profiler.ultimate.hprof.api.collectObjects
import com.intellij.profiler.ultimate.profilerMessage
import java.nio.ByteBuffer

/**
 * Container for Hprof Instance Record.
 *
 * @property classId Id of the class which this object is instance of.
 */
class HprofRecord(
  override val id: Long,
  override val classId: Long,
  override val elementCount: Int,
  override val shallowSize: Long,
  override val retainedSize: Long?,
  override val prettyName: String? = null,
  override val offset: Long,
  override val snapshot: HprofDump
) : MuiRecord(), HprofObject {

  /**
   * Computed once, on the first read of fields. runParser supplies the parser context whose idSize
   * and buffer are used below.
   */
  private val elements: Array<HprofField> by lazy {
    snapshot.runParser {
      val fields = ArrayList<HprofField>(20)

      acceptDump(this, this@HprofRecord.offset, object : HProfVisitor {
        override fun visitClassDump(classId: Long,
                                    stackTraceSerialNumber: Long,
                                    superClassId: Long,
                                    classloaderClassId: Long,
                                    instanceSize: Long,
                                    constants: Array<ConstantPoolEntry>,
                                    staticFields: Array<StaticFieldEntry>,
                                    instanceFields: Array<InstanceFieldEntry>) {
          // Falls back to an empty list when the snapshot has no type for this class id.
          val staticFields = this@HprofRecord.snapshot.getTypeById(classId)?.fields.orEmpty()
          fields.addAll(staticFields)
        }

        override fun visitInstanceDump(objectId: Long,
                                       stackTraceSerialNumber: Long,
                                       classObjectId: Long,
                                       bytes: ByteBuffer) {
          // Get fields required for storing objects
          val instanceFields = this@HprofRecord.snapshot.classes.collectInstanceFields(this@HprofRecord.classId)
          // The first pass uses absolute reads at a running offset, so the buffer position stays
          // where the second pass's relative reads expect it. For example, with idSize 4 and
          // fields (INT, OBJECT), the object id is read at offset 4.
          val objectToLoad = ArrayList<Long>(instanceFields.size)
          var offset = 0
          for (f in instanceFields) {
            if (f.type == Type.OBJECT) {
              // Throws for any id size other than 1, 2, 4 or 8.
              val l = when (this@runParser.idSize) {
                1 -> bytes.get(offset).toLong()
                2 -> bytes.getShort(offset).toLong()
                4 -> bytes.getInt(offset).toLong()
                8 -> bytes.getLong(offset)
                else -> throw IllegalArgumentException("ID size not assigned yet.")
              }
              objectToLoad.add(l)
              offset += this@runParser.idSize
            } else {
              offset += f.type.size
            }
          }
          val objects = if (objectToLoad.isNotEmpty()) {
            // The parser buffer position is saved and restored around collectObjects, so parsing
            // of this record continues from the same place.
            val position = this@runParser.buffer.position()
            // Only results that are HprofObject are kept, keyed by id. Any other reference
            // resolves to null in the second pass.
            val loadedObjects = this@HprofRecord.snapshot.collectObjects(objectToLoad.toLongArray())
              .filterIsInstance(HprofObject::class.java)
              .map { it.id to it }
              .toMap()
            this@runParser.buffer.position(position)

            loadedObjects
          } else {
            emptyMap()
          }

          for (field in instanceFields) {
            // Fields are appended only while bytes remain, so a short record yields fewer fields.
            if (bytes.hasRemaining()) {
              val fieldName = this@HprofRecord.snapshot.classes.getObjectString(field.fieldNameStringId) ?: profilerMessage("hprof.stub.unknown")
              val value = when (field.type) {
                // For ids that are not 1, 2 or 4 bytes long, this falls through to an 8-byte read.
                // The id is then looked up in the batch loaded above.
                Type.OBJECT -> objects[when (this@runParser.idSize) {
                  1 -> bytes.get().toLong()
                  2 -> bytes.getShort().toLong()
                  4 -> bytes.getInt().toLong()
                  else -> bytes.getLong()
                }]
                Type.BYTE -> bytes.get()
                // Any nonzero byte counts as true.
                Type.BOOLEAN -> bytes.get() != 0.toByte()
                Type.CHAR -> bytes.getChar()
                Type.FLOAT -> bytes.getFloat()
                Type.DOUBLE -> bytes.getDouble()
                Type.SHORT -> bytes.getShort()
                Type.INT -> bytes.getInt()
                Type.LONG -> bytes.getLong()
                else -> null
              }
              fields.add(HprofField(fieldName, field.type, value, false))
            }
          }
        }
      })

      fields.toTypedArray()
    }
  }

  /**
   * Reports elementCount from the record header, not the length of the decoded fields array.
   */
  override val fieldCount: Int get() = elementCount

  override val fields: Array<HprofField> get() = elements

  /**
   * Returns null unless the named field holds an array whose class string is "[B" or "[C". For
   * byte arrays, a missing or non-Byte coder field is treated as 0.
   */
  override fun getStringValue(fieldName: String): String? {
    val value = getFieldValue(fieldName)
    if (value is HprofArray) {
      val classString = snapshot.classes.getClassString(value.classId)
      when (classString) {
        "[B" -> {
          val coder = getFieldValue("coder") as? Byte
          val values = snapshot.collectArrayValues(value)
          val bytes = ByteArray(values.size)
          values.forEachIndexed { i, v -> bytes[i] = (v as HprofValue<*>).value as Byte }
          return getString(bytes, coder ?: 0)
        }
        "[C" -> {
          val values = snapshot.collectArrayValues(value)
          val chars = CharArray(values.size)
          values.forEachIndexed { i, v -> chars[i] = (v as HprofValue<*>).value as Char }
          return String(chars)
        }
        else -> Unit
      }
    }

    return null
  }

  /**
   * Coder 0 decodes the bytes as ISO-8859-1. Coder 1 combines byte pairs using the shift amounts
   * found in the StringUTF16 static fields. Any other coder, or a missing type or static fields,
   * yields "<unknown coder>".
   */
  private fun getString(bytes: ByteArray, coder: Byte): String {
    return when(coder) {
      0.toByte() -> String(bytes, Charsets.ISO_8859_1)
      1.toByte() -> {
        // The defaults of 8 and 0 put the first byte of each pair high. For example, the pair
        // 0x00,0x41 becomes 0x0041, which is 'A'.
        var hiByteShift = 8
        var lowByteShift = 0

        val javaLangStringHeaderClass = snapshot.getTypeByName("java.lang.StringUTF16")
                                        ?: return "<unknown coder>"
        val staticFields = javaLangStringHeaderClass.staticFields
                           ?: return "<unknown coder>"
        for (staticField in staticFields) {
          when(snapshot.classes.getObjectString(staticField.fieldNameStringId)) {
            "LO_BYTE_SHIFT" -> {
              lowByteShift = staticField.value.toInt()
            }
            "HI_BYTE_SHIFT" -> {
              hiByteShift = staticField.value.toInt()
            }
            else -> Unit
          }
        }
        // With an odd byte count, integer division drops the last byte.
        val chars = CharArray(bytes.size / 2)
        for(i in chars.indices) {
          val c = ((bytes[2 * i].toInt() and 0xFF).shl(hiByteShift) or
                   (bytes[2 * i + 1].toInt() and 0xFF).shl(lowByteShift))
          chars[i] = c.toChar()
        }

        String(chars)
      }
      else -> "<unknown coder>"
    }
  }
}
