/*
 * Estimates how much memory objects take in the heap under a given ObjectLayout, per instance and
 * as a total for each class. calculateShallowSize must run first to fill both maps; before that,
 * lookups return the fastutil default of 0. Plain classes get the header plus fields from their
 * whole hierarchy, rounded to alignment. Array classes are sized per length from their length
 * histogram.
 */
package com.intellij.profiler.ultimate.hprof.impl

import com.intellij.diagnostic.hprof.parser.Type
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.profiler.ultimate.layout.ObjectLayout
import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap
import it.unimi.dsi.fastutil.longs.Long2LongOpenHashMap

internal class ShallowSizeStorage(
        private val dump: HprofDump,
        private val objectLayout: ObjectLayout,
        val indicator: ProgressIndicator?) {
    private val headerSize: Int = objectLayout.markWordSize + objectLayout.klassWordSize
    /**
     * Array header covers the mark and klass words plus the length slot, e.g. 8+4+4=16 stays 16
     * after rounding.
     */
    private val arrayHeaderSize: Int = roundup(headerSize + objectLayout.arrayHeaderSize)

    /**
     * Map from Class ID to instance size
     */
    private val classInstancesShallowSize = Long2IntOpenHashMap()
    /**
     * Class id to the total bytes of all its instances, for both array and non-array classes.
     */
    private val classInstancesTotalSize = Long2LongOpenHashMap()

    fun getTotalSize(): Long {
        return classInstancesTotalSize.values.sum()
    }

    fun getSizeOfObjectInstance(klass: HprofClass): Int {
        // Array classes are never stored here, so they read 0; use getSizeOfArrayInstance for
        // them.
        return classInstancesShallowSize[klass.classId]
    }

    fun getSizeOfArrayInstance(klass: HprofClass, length: Int) = calculateArraySize(klass, length)

    fun getTotalSize(classId: Long): Long {
        return classInstancesTotalSize[classId]
    }

    fun calculateShallowSize() {
        dump.classes.forEachClass { id, hprofClass ->
            if (hprofClass.isArray) {
                var totalSize = 0L
                // Each entry is a length with the count of arrays having it; a null histogram
                // leaves the total at 0.
                hprofClass.arrayLengths?.forEach { (length, amount) ->
                    val calculateArraySize = calculateArraySize(hprofClass, length)
                    totalSize += calculateArraySize * amount
                }
                classInstancesTotalSize.put(id, totalSize)
            } else {
                var fieldsSize = headerSize
                dump.classes.getClassHierarchy(id).reversed().forEach { clazz ->
                    fieldsSize += clazz.instanceFields.sumBy { field ->
                        if (field.type === Type.OBJECT) objectLayout.oopsSize else field.type.size
                    }

                    // Without packing, each hierarchy level is padded on its own: with a 12-byte
                    // header and one byte field per level, 13→16, then 17→24 (packed: 14→16).
                    if (!objectLayout.optimizeSubclassFieldsPacking) {
                        fieldsSize = roundup(fieldsSize)
                    }
                }
                fieldsSize = roundup(fieldsSize)
                classInstancesShallowSize.put(id, fieldsSize)
                // Multiplying as Long keeps large instance counts from overflowing Int.
                classInstancesTotalSize.put(id, fieldsSize.toLong() * hprofClass.instanceCount)
            }
        }
    }

    /**
     * Example: int[3] with a 16-byte header and 4-byte ints gives 16+12=28, rounded to 32.
     */
    private fun calculateArraySize(klass: HprofClass, length: Int) = roundup(arrayHeaderSize + length.toLong() * oneElementSize(klass))

    /**
     * Chosen by class name; any other name, such as object arrays, counts each element as a
     * reference.
     */
    private fun oneElementSize(klass: HprofClass): Int = when (klass.name) {
        "byte[]" -> objectLayout.byteSize
        "char[]" -> objectLayout.charSize
        "int[]" -> objectLayout.intSize
        "long[]" -> objectLayout.longSize
        "double[]" -> objectLayout.doubleSize
        "float[]" -> objectLayout.floatSize
        "short[]" -> objectLayout.shortSize
        "boolean[]" -> objectLayout.booleanSize
        else -> objectLayout.oopsSize
    }

    private fun roundup(value: Int, alignmentBytes: Int = objectLayout.objectAlignmentInBytes): Int {
        // alignmentBytes is a shift count, not a byte count: with 3, value 13 becomes (13+7)>>3<<3
        // = 16.
        return value + (1 shl alignmentBytes) - 1 shr alignmentBytes shl alignmentBytes
    }

    private fun roundup(value: Long, alignmentBytes: Int = objectLayout.objectAlignmentInBytes): Long {
        return value + (1 shl alignmentBytes) - 1 shr alignmentBytes shl alignmentBytes
    }
}
