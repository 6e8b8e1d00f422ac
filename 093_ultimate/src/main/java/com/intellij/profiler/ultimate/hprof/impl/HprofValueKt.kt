/*
 * Resolves the child elements shown for a heap object by seeking the parser to that object's dump
 * record and letting the record type pick the source. acceptDump reads one record at an offset,
 * and loadElements runs it with a visitor whose callbacks each assign the shared result. For
 * arrays the elements come from the collect helpers; for classes and instances they are the
 * already-built field lists.
 */
package com.intellij.profiler.ultimate.hprof.impl

import com.intellij.diagnostic.hprof.parser.ConstantPoolEntry
import com.intellij.diagnostic.hprof.parser.HProfEventBasedParser
import com.intellij.diagnostic.hprof.parser.HProfVisitor
import com.intellij.diagnostic.hprof.parser.HeapDumpRecordType
import com.intellij.diagnostic.hprof.parser.InstanceFieldEntry
import com.intellij.diagnostic.hprof.parser.StaticFieldEntry
import com.intellij.diagnostic.hprof.parser.Type
import com.intellij.profiler.ultimate.hprof.api.MuiElement
import com.intellij.profiler.ultimate.hprof.api.collectArrayValues
import com.intellij.profiler.ultimate.hprof.api.collectObjects
import java.nio.ByteBuffer

// Reads the heap dump record located at the given offset and passes it to the visitor
internal fun HProfEventBasedParser.acceptDump(offset: Long, visitor: HProfVisitor) {
    // The first byte at the offset is the heap dump subrecord tag, so the offset must point at a
    // record start.
    buffer.position(offset)
    val tag = buffer.unsignedByte
    // The tag selects the visitor callback, which then receives the parsed record body.
    acceptHeapDumpRecord(HeapDumpRecordType.fromInt(tag), visitor)
}

internal fun HprofDump.loadElements(hprofObject: HprofObject): Array<MuiElement> {
    val hprof = this
    // Only one callback is expected to fire; if none does before the return, reading this throws
    // UninitializedPropertyAccessException.
    lateinit var result: Array<MuiElement>
    runParser {
        acceptDump(hprofObject.offset,
                object : HProfVisitor() {
                    override fun visitObjectArrayDump(arrayObjectId: Long,
                                                      stackTraceSerialNumber: Long,
                                                      arrayClassObjectId: Long,
                                                      objects: LongArray) {
                        // Object arrays pass the element object ids from the record, together with
                        // the dump's limit.
                        result = hprof.collectObjects(objects, hprof.limit)
                    }

                    override fun visitPrimitiveArrayDump(arrayObjectId: Long,
                                                         stackTraceSerialNumber: Long,
                                                         numberOfElements: Long,
                                                         elementType: Type,
                                                         primitiveArrayData: ByteBuffer) {
                        // The record payload is not used here; the cast throws ClassCastException
                        // if a primitive array record is reached through a non-HprofArray object.
                        result = hprof.collectArrayValues(hprofObject as HprofArray, hprof.limit)
                    }

                    override fun visitClassDump(classId: Long,
                                                stackTraceSerialNumber: Long,
                                                superClassId: Long,
                                                classloaderClassId: Long,
                                                instanceSize: Long,
                                                constants: Array<ConstantPoolEntry>,
                                                staticFields: Array<StaticFieldEntry>,
                                                instanceFields: Array<InstanceFieldEntry>) {
                        // Fields come from the already loaded class table, not from the record
                        // arguments, and `!!` throws if the class id is missing.
                        result = arrayOf<MuiElement>(*hprof.classes[classId]!!.fields)
                    }

                    override fun visitInstanceDump(objectId: Long,
                                                   stackTraceSerialNumber: Long,
                                                   classObjectId: Long,
                                                   bytes: ByteBuffer) {
                        // The instance bytes are ignored; the object's prebuilt field elements are
                        // copied into a new array.
                        result = arrayOf<MuiElement>(*(hprofObject as HprofRecord).fields)
                    }
                })
    }
    return result
}
