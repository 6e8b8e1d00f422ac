/*
 * Represents one object from a heap dump and reads its contents on demand. getFields has a parser
 * walk the dump from the record's offset, and a visitor turns a class dump or an instance dump
 * into HprofField entries. For an instance dump, referenced object ids are resolved through the
 * snapshot first, and the raw bytes are then decoded field by field. getStringValue builds on
 * field values: it turns a byte or char array field into text, using a coder field for byte arrays
 * and the dumped JVM's own constants for the UTF-16 byte order.
 */
package com.intellij.profiler.ultimate.hprof.impl

import com.intellij.diagnostic.hprof.parser.ConstantPoolEntry
import com.intellij.diagnostic.hprof.parser.HProfEventBasedParser
import com.intellij.diagnostic.hprof.parser.HProfVisitor
import com.intellij.diagnostic.hprof.parser.InstanceFieldEntry
import com.intellij.diagnostic.hprof.parser.StaticFieldEntry
import com.intellij.diagnostic.hprof.parser.Type
import com.intellij.profiler.ultimate.hprof.api.MuiRecord
import com.intellij.profiler.ultimate.hprof.api.collectFirstArrayValues
import com.intellij.profiler.ultimate.hprof.api.collectObjects
import com.intellij.profiler.ultimate.profilerMessage
import java.nio.ByteBuffer

/**
 * offset locates this record in the dump and is where every field read starts.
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

    override val fieldCount: Int get() = elementCount

    /**
     * Parsed on first access and then kept; a direct call to getFields parses again.
     */
    override val fields: Array<HprofField> by lazy { getFields() }

    /**
     * Returns null unless the named field holds an HprofArray of class [B or [C. At most maxBytes
     * elements are read, and a longer array gets a trailing ellipsis, so a 10-element array with
     * maxBytes 4 yields its first 4 characters plus …
     */
    override fun getStringValue(fieldName: String, maxBytes: Int, parser: HProfEventBasedParser?): String? {
        val value = getFieldValue(fieldName, parser)

        return if (value is HprofArray) {
            val classString = snapshot.classes.getClassString(value.classId)

            val string = when (classString) {
                "[B" -> {
                    // A missing or non-Byte coder falls back to 0, the Latin-1 path.
                    val coder = getFieldValue("coder", parser) as? Byte
                    val bytes = ByteArray(0).let {
                        val values = snapshot.collectFirstArrayValues(value, limit = maxBytes, parser = parser)
                        // The result is sized to the values actually returned, which may be fewer
                        // than maxBytes.
                        it.copyOf(values.size).apply {
                            values.forEachIndexed { index, it ->
                                this[index] = (it as HprofValue<*>).value as Byte
                            }
                        }
                    }

                    getString(bytes, coder ?: 0)
                }
                "[C" -> {
                    val chars = CharArray(0).let {
                        val values = snapshot.collectFirstArrayValues(value, limit = maxBytes, parser = parser)
                        it.copyOf(values.size).apply {
                            values.forEachIndexed { index, it ->
                                this[index] = (it as HprofValue<*>).value as Char
                            }
                        }
                    }

                    String(chars)
                }
                else -> null
            } ?: return null

            // valueCount is the full array length, so the ellipsis marks any array longer than the
            // requested limit.
            if (maxBytes < value.valueCount) {
                "$string…"
            } else {
                string
            }
        } else null
    }

    /**
     * Coder 0 decodes the bytes as ISO-8859-1, and coder 1 joins byte pairs into UTF-16 chars. Any
     * other coder, or coder 1 with no StringUTF16 type in the snapshot, yields the placeholder
     * text.
     */
    private fun getString(bytes: ByteArray, coder: Byte): String {
        return when (coder.toInt()) {
            0 -> String(bytes, Charsets.ISO_8859_1)
            1 -> {
                // These defaults put the high byte first; the shift values stored in the dump
                // overwrite them.
                var highByteShift = 8
                var lowByteShift = 0
                // Byte order of UTF16 strings is taken from the dumped JVM's StringUTF16 constants
                snapshot.getTypeByName("java.lang.StringUTF16")?.staticFields?.let { fields ->
                    fields.forEach { field ->
                        when (snapshot.classes.getObjectString(field.fieldNameStringId)) {
                            "HI_BYTE_SHIFT" -> highByteShift = field.value.toInt()
                            "LO_BYTE_SHIFT" -> lowByteShift = field.value.toInt()
                        }
                    }
                    // An odd trailing byte is dropped. With shifts 8 and 0, bytes 0x00, 0x41 give
                    // (0 shl 8) or 0x41 = 'A'; with shifts 0 and 8, the same bytes give 0x4100.
                    CharArray(bytes.size / 2) {
                        val i = 2 * it
                        (
                                ((bytes[i].toInt() and 0xFF) shl highByteShift) or
                                        ((bytes[i + 1].toInt() and 0xFF) shl lowByteShift)
                                ).toChar()
                    }.let { return String(it) }
                }
                "<unknown coder>"
            }
            else -> {
                "<unknown coder>"
            }
        }
    }

    override fun getFields(parser: HProfEventBasedParser?): Array<HprofField> {
        // Uses the caller's parser when one is given; otherwise runs doGetFields inside
        // snapshot.runParser with the parser it supplies.
        return if (parser != null) doGetFields(parser) else snapshot.runParser { doGetFields(this) }
    }

    private fun doGetFields(parser: HProfEventBasedParser): Array<HprofField> {
        val fields = ArrayList<HprofField>(20)
        parser.acceptDump(offset, object : HProfVisitor() {
            override fun visitClassDump(classId: Long, stackTraceSerialNumber: Long, superClassId: Long, classloaderClassId: Long, instanceSize: Long, constants: Array<ConstantPoolEntry>, staticFields: Array<StaticFieldEntry>, instanceFields: Array<InstanceFieldEntry>) {
                // A class record yields its type's fields, or none if the snapshot has no such
                // type.
                val typeFields = snapshot.getTypeById(classId)?.fields ?: arrayOf<HprofField>()
                fields.addAll(typeFields)
            }

            override fun visitInstanceDump(objectId: Long, stackTraceSerialNumber: Long, classObjectId: Long, bytes: ByteBuffer) {
                // The field list comes from the record's own classId, and the bytes are decoded in
                // this list's order.
                val instanceFields = snapshot.classes.collectInstanceFields(classId)

                val objects = instanceFields
                        .let { typeFields ->
                            val objectToLoad = ArrayList<Long>(typeFields.size)
                            // First pass: absolute reads leave the buffer position untouched while
                            // they collect every referenced object id. offset grows by idSize for
                            // a reference and by the type size otherwise, so with idSize 8 a
                            // reference at 0 puts the next field at 8.
                            var offset = 0
                            typeFields.forEach {
                                if (it.type == Type.OBJECT) {
                                    objectToLoad.add(
                                            when (parser.idSize) {
                                                1 -> bytes.get(offset).toLong()
                                                2 -> bytes.getShort(offset).toLong()
                                                4 -> bytes.getInt(offset).toLong()
                                                8 -> bytes.getLong(offset)
                                                else -> throw IllegalArgumentException("ID size not assigned yet.")
                                            }
                                    )
                                    offset += parser.idSize
                                } else {
                                    offset += it.type.size
                                }
                            }
                            if (objectToLoad.isNotEmpty()) {
                                // collectObjects may move the parser's buffer, so its position is
                                // saved here and restored afterwards, letting the dump walk
                                // continue from where it was.
                                val position = parser.buffer.position()

                                // Ids that do not resolve to an HprofObject are dropped, so those
                                // fields get a null value.
                                snapshot.collectObjects(objectToLoad.toLongArray())
                                        .mapNotNull { it as? HprofObject }
                                        .associateBy { it.id }
                                        .also {
                                            parser.buffer.position(position)
                                        }
                            } else emptyMap()
                        }

                // Second pass: relative reads advance bytes through the fields in the same order.
                // Once bytes is used up, the remaining fields are skipped.
                instanceFields.forEach {
                    if (bytes.hasRemaining()) {
                        fields.add(HprofField(
                                name = snapshot.classes.getObjectString(it.fieldNameStringId)
                                        ?: profilerMessage("hprof.stub.unknown"),
                                type = it.type,
                                value = when (it.type) {
                                    // The id read here is looked up in the first pass's map; an
                                    // unresolved id gives null.
                                    Type.OBJECT -> objects[when (parser.idSize) {
                                        1 -> bytes.get().toLong()
                                        2 -> bytes.short.toLong()
                                        4 -> bytes.int.toLong()
                                        8 -> bytes.long
                                        else -> throw IllegalArgumentException("ID size not assigned yet.")
                                    }]
                                    // Any nonzero byte counts as true.
                                    Type.BOOLEAN -> bytes.get() != 0.toByte()
                                    Type.BYTE -> bytes.get()
                                    Type.SHORT -> bytes.short
                                    Type.CHAR -> bytes.char
                                    Type.INT -> bytes.int
                                    Type.FLOAT -> bytes.float
                                    Type.DOUBLE -> bytes.double
                                    Type.LONG -> bytes.long
                                    else -> null
                                },
                                false
                        )
                        )
                    }
                }
            }
        })

        return fields.toTypedArray()
    }

    companion object {
        /**
         * Matches the text getString returns for a coder it cannot decode.
         */
        const val STRING_UNKNOWN_CODER = "<unknown coder>"
    }
}
