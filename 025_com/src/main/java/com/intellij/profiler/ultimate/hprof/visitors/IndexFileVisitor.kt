/*
 * Builds and serves an on-disk index of heap-dump objects. Each object gets one slot, and parallel
 * file-backed lists hold its id, record offset, class id, count, shallow size and, optionally, its
 * retained size. preVisit checks which index files exist. If any core file is missing, it installs
 * a PreVisitObjectVisitor, and the visit overrides forward every heap record to it. postVisit maps
 * the files as buffers, fills in the class-object slots and builds the id-to-slot lookup. Every
 * getter and iterator depends on that lookup, so postVisit must complete first.
 */
package com.intellij.profiler.ultimate.hprof.visitors

import com.intellij.diagnostic.hprof.parser.ConstantPoolEntry
import com.intellij.diagnostic.hprof.parser.HProfVisitor
import com.intellij.diagnostic.hprof.parser.InstanceFieldEntry
import com.intellij.diagnostic.hprof.parser.StaticFieldEntry
import com.intellij.diagnostic.hprof.parser.Type
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.profiler.ultimate.hprof.impl.HprofArray
import com.intellij.profiler.ultimate.hprof.impl.HprofDump
import com.intellij.profiler.ultimate.hprof.impl.HprofObject
import com.intellij.profiler.ultimate.hprof.impl.HprofRecord
import com.intellij.profiler.ultimate.hprof.utils.BBUtils
import com.intellij.profiler.ultimate.hprof.utils.IntList
import com.intellij.profiler.ultimate.hprof.utils.LongBufferUtils
import com.intellij.profiler.ultimate.hprof.utils.LongList
import com.intellij.profiler.ultimate.hprof.utils.WriteOnceFile
import com.intellij.util.io.delete
import com.intellij.util.io.exists
import com.intellij.util.io.size

import it.unimi.dsi.fastutil.longs.Long2IntFunction
import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap

import java.io.IOException
import java.nio.ByteBuffer
import java.nio.file.Path

import kotlin.math.roundToInt

class IndexFileVisitor(
  private val folder: Path,
  private val indicator: ProgressIndicator?,
  private val dump: HprofDump)
: HProfVisitor(), AutoCloseable {
  companion object {
    val LOG = Logger.getInstance("#com.intellij.profiler.ultimate.hprof.impl.HprofDump")

    /**
     * Limit on how many ids outside the longest ascending run may go into a hash map; above it,
     * the remap list is sorted in place instead.
     */
    const val IN_MEMORY_MAP_SIZE = 1_000_000
  }

  /**
   * Returns null when the id has no slot in the index.
   */
  fun getObjectById(objectId: Long) = newObject(objectId)
  /**
   * Returns null for a negative index; the index is not checked against the upper bound.
   */
  fun getObjectByIndex(objectIndex: Int) = newObject(objectIndex)
  /**
   * Returns -1 when the id is not indexed, for every lookup strategy built by
   * createRemapIDsFunction.
   */
  fun getRemapId(objectId: Long) = remapIDs.applyAsInt(objectId)

  /**
   * Parallel columns: the same slot position refers to the same object in each of them and in
   * remap.
   */
  private lateinit var offsets: LongList
  private lateinit var classes: LongList
  private lateinit var count: IntList
  private lateinit var shallow: LongList
  /**
   * Null while retained sizes are not computed; readers then report 0.
   */
  private var retained: LongList? = null

  fun getObjectId(remapId: Int) = remap.get(remapId)
  fun getClassId(position: Int) = classes[position]
  fun getShallowSize(position: Int) = shallow[position]
  val isRetainedSizeCalculated get() = retained != null

  /**
   * Turning it on creates a read-write retained file with one entry per remap slot. Turning it off
   * deletes the file, ignoring any delete failure, and drops the list. Repeating the same value
   * does nothing.
   */
  fun setRetainedSizeCalculated(value: Boolean) {
    if (value && retained == null) {
      val retainedFile = Files.RETAINED.resolve(folder)
      retained = LongList.FileBuffer(
        remap.limit(),
        retainedFile,
        *BBUtils.READ_WRITE
      )
    }
    if (!value && retained != null) {
      try {
        Files.RETAINED.resolve(folder).delete()
      }
      catch (e: Exception) {
      }
      retained = null
    }
  }


  /**
   * Gives 0 when no retained sizes exist.
   */
  fun getRetainedSize(position: Int) : Long = retained?.get(position) ?: 0
  fun setRetainedSize(position: Int, value: Long) {
    // Creates the retained file on first write, so no separate enable call is needed.
    setRetainedSizeCalculated(true)
    retained?.put(position, value)
  }

  /**
   * Passes the raw column values (slot, id, offset, class, count, shallow, retained) without
   * building objects, and stops as soon as the consumer returns false.
   */
  fun forEachRecordIndexed(consumer: (Int, Long, Long, Long, Int, Long, Long) -> Boolean) {
    for (i in 0 until remap.limit()) {
      if (!consumer(i, remap[i], offsets[i], classes[i], count[i], shallow[i], retained?.get(i) ?: 0)) break
    }
  }

  fun forEachObject(consumer: (HprofObject) -> Boolean) {
    for (i in 0 until remap.limit()) {
      val obj = newObject(remap[i], offsets[i], classes[i], count[i], shallow[i], retained?.get(i) ?: 0)
      val cont = consumer(obj)
      if (!cont) break
    }
  }

  fun forEachObject(classId: Long, consumer: (HprofObject) -> Boolean) {
    // The array check is done once for the class and passed on, so the per-object class lookup is
    // skipped during the linear scan of all slots.
    val isArray = dump.classes[classId]?.isArray == true
    for (i in 0 until classes.limit()) {
      if (classId == classes[i]) {
        val obj = newObject(remap[i], offsets[i], classId, count[i], shallow[i], retained?.get(i) ?: 0, isArray = isArray)

        val cont = consumer(obj)
        if (!cont) break
      }
    }
  }

  /**
   * Ids missing from the index are passed as null rather than skipped, so each input id produces
   * exactly one consumer call.
   */
  fun forEachObject(objects: LongIterator, consumer: (HprofObject?) -> Boolean) {
    while (objects.hasNext()) {
      val objectId = objects.nextLong()
      val id = getRemapId(objectId)
      val cont = if (id >= 0) {
        consumer(
          newObject(
            remap[id],
            offsets[id],
            classes[id],
            count[id],
            shallow[id],
            retained?.get(id) ?: 0
          )
        )
      }
      else consumer(null)

      if (!cont) break
    }
  }

  private fun newObject(objectId: Long): HprofObject? {
    val id = getRemapId(objectId)
    if (id < 0) return null

    return newObject(objectId, offsets[id], classes[id], count[id], shallow[id], retained?.get(id) ?: 0)
  }

  private fun newObject(objectIndex: Int): HprofObject? {
    if (objectIndex < 0) return null
    return newObject(remap[objectIndex], offsets[objectIndex], classes[objectIndex], count[objectIndex],
                     shallow[objectIndex], retained?.get(objectIndex) ?: 0)
  }

  /**
   * A retained value is handed to the object only when the dump reports retained sizes as
   * calculated. A null isArray means the class table is consulted.
   */
  private fun newObject(id: Long, offset: Long, classId: Long, count: Int, shallow: Long, retained: Long, isArray: Boolean? = null): HprofObject {
    val retainedSizeCalculated = dump.isRetainedSizeCalculated
    return if (isArray ?: (dump.classes[classId]?.isArray == true)) {
      HprofArray(id, classId, count, shallow,
                 if (retainedSizeCalculated) retained else null, null, offset, dump)
    } else {
      HprofRecord(id, classId, count, shallow,
                  if (retainedSizeCalculated) retained else null, null, offset, dump)
    }
  }

  private lateinit var remap: LongList
  private lateinit var remapIDs: Long2IntFunction

  /**
   * Records which files existed before this visitor ran; deleteFiles relies on it to remove only
   * files created here.
   */
  private val wereThereFiles = mutableMapOf<Files, Boolean>()

  override fun preVisit() {
    disableAll()

    wereThereFiles.clear()
    Files.values().forEach {
      wereThereFiles[it] = it.resolve(folder).exists()
    }

    // Index files are rebuilt only when one of the five core files is missing; the retained file
    // is not required.
    if (!isAllFilesExists) {
      val remap = WriteOnceFile(Files.REMAP.resolve(folder))

      val classes = WriteOnceFile(Files.CLASSES.resolve(folder))
      val offsets = WriteOnceFile(Files.OFFSETS.resolve(folder))
      val count = WriteOnceFile(Files.COUNT.resolve(folder))
      val shallow = WriteOnceFile(Files.SHALLOW.resolve(folder))

      visitor = PreVisitObjectVisitor(this, remap, offsets, classes, count, shallow, dump,
                                      consumer = PreVisitObjectConsumer(remap, classes, offsets, count, shallow),
                                      getCurrentRecordPosition = { visitorContext.currentHeapRecordOffset })
    }
  }

  /**
   * Null when existing index files are reused, which turns every visit override into a no-op.
   */
  private var visitor: ObjectVisitor? = null
  override fun visitPrimitiveArrayDump(arrayObjectId: Long,
                                       stackTraceSerialNumber: Long,
                                       numberOfElements: Long, elementType: Type,
                                       primitiveArrayData: ByteBuffer) {
    visitor?.visitPrimitiveArrayDump(arrayObjectId, stackTraceSerialNumber, numberOfElements, elementType, primitiveArrayData)
  }

  override fun visitClassDump(classId: Long,
                              stackTraceSerialNumber: Long,
                              superClassId: Long,
                              classloaderClassId: Long, instanceSize: Long,
                              constants: Array<ConstantPoolEntry>,
                              staticFields: Array<StaticFieldEntry>,
                              instanceFields: Array<InstanceFieldEntry>) {
    visitor?.visitClassDump(classId, stackTraceSerialNumber, superClassId, classloaderClassId, instanceSize, constants, staticFields, instanceFields)
  }

  override fun visitObjectArrayDump(arrayObjectId: Long, stackTraceSerialNumber: Long, arrayClassObjectId: Long, objects: LongArray) {
    visitor?.visitObjectArrayDump(arrayObjectId, stackTraceSerialNumber, arrayClassObjectId, objects)
  }

  override fun visitInstanceDump(objectId: Long, stackTraceSerialNumber: Long, classObjectId: Long, bytes: ByteBuffer) {
    visitor?.visitInstanceDump(objectId, stackTraceSerialNumber, classObjectId, bytes)
  }

  override fun postVisit() {
    // No visitor means the files came from an earlier run, so they are mapped read-only.
    val readonly = visitor == null
    val options = if (readonly) BBUtils.READ_ONLY else BBUtils.READ_WRITE

    // The builder finishes before the files are mapped, because each list length is derived from
    // its file size.
    visitor?.postVisit()
    visitor = null

    val remapPath = Files.REMAP.resolve(folder)
    // The element count is the file length divided by 8; for example, an 80,000-byte file gives
    // 10,000 ids.
    remap = LongList.FileBuffer(
      (remapPath.size() / Long.SIZE_BYTES).toInt(),
      remapPath, *options
    )

    val offsetsPath = Files.OFFSETS.resolve(folder)
    offsets = LongList.FileBuffer(
      (offsetsPath.size() / Long.SIZE_BYTES).toInt(),
      offsetsPath, *options
    )

    val classesPath = Files.CLASSES.resolve(folder)
    classes = LongList.FileBuffer(
      (classesPath.size() / Long.SIZE_BYTES).toInt(),
      classesPath, *options
    )

    val countPath = Files.COUNT.resolve(folder)
    // Counts are stored as 4-byte ints, unlike the 8-byte columns.
    count = IntList.FileBuffer(
      (countPath.size() / Int.SIZE_BYTES).toInt(),
      countPath, *options
    )

    val shallowPath = Files.SHALLOW.resolve(folder)
    shallow = LongList.FileBuffer(
      (shallowPath.size() / Long.SIZE_BYTES).toInt(),
      shallowPath, *options
    )

    val retainedFile = Files.RETAINED.resolve(folder)

    // Retained sizes are mapped only if an earlier computation left the file behind; otherwise the
    // list stays null.
    if (retainedFile.exists()) {
      retained = LongList.FileBuffer(
        (retainedFile.size() / Long.SIZE_BYTES).toInt(),
        retainedFile, *options
      )
    }

    if (!readonly) {
      indicator?.text = profilerMessage("hprof.status.save")
      // Throws if the dump has no entry for the class of classes.
      val clazz = dump.classes[dump.classes.idOfClassClass]!!

      // class objects occupy the first slots of the index
      for (i in 0 until dump.classes.classes.size) {
        classes.put(i, clazz.id)
        // For example, an instanceSize of 40 is stored as a shallow size of 56.
        shallow.put(i, clazz.instanceSize + 16)
      }
    }
    // Built last because the sorted fallback reorders every column that was mapped above.
    remapIDs = createRemapIDsFunction()
  }

  override fun close() {

  }

  /**
   * Used for an empty index.
   */
  private class TrivialRemapIDs : Long2IntFunction {
    override fun get(key: Long): Int {
      return -1
    }
  }

  /**
   * Requires data in ascending order; any negative search result is clamped to -1.
   */
  private class SortedRemapIDs(val data: LongList) : Long2IntFunction {
    override fun get(key: Long): Int {
      return LongBufferUtils.binarySearch(data, key).coerceAtLeast(-1)
    }
  }

  /**
   * First asks tryFirst, which covers ids outside the run, then binary-searches only the run
   * between start and end.
   */
  private class RunRemapIDs(val data: LongList, val start: Int, val end: Int, val tryFirst: Long2IntFunction) : Long2IntFunction {
    override fun get(key: Long): Int {
      var index = tryFirst.get(key)
      if (index < 0) {
        index = LongBufferUtils.binarySearch(data, key, start, end).coerceAtLeast(-1)
      }
      return index
    }
  }

  /**
   * Splits remap into maximal non-decreasing runs; for example, ids 5,7,9,3,4 give a run at slots
   * 0 to 2 (count 3) and a run at slots 3 to 4 (count 2). The longest run is kept in place for
   * binary search, and the remaining ids go into a hash map. If too many ids remain, remap is
   * sorted instead.
   */
  private fun createRemapIDsFunction(): Long2IntFunction {
    // a run of ascending ids starting at index `start`
    class SeqRun(val start: Int) {
      var count = 1
    }

    if (remap.limit() == 0) return TrivialRemapIDs()
    val start = System.currentTimeMillis()
    val runs = mutableListOf<SeqRun>()
    var last = remap[0]
    runs += SeqRun(0)
    for (i in 1 until remap.limit()) {
      val ith = remap[i]
      val lastRun = runs.last()
      // Only a smaller id starts a new run; equal ids extend the current one.
      if (ith < last) {
        runs += SeqRun(i)
      }
      else {
        lastRun.count++
      }
      last = ith
    }
    val maxRun = runs.maxByOrNull { it.count }
    // Share of the longest run, rounded to one decimal; for example, 3 of 5 ids gives 0.6 * 1000 =
    // 600, then / 10 = 60.0 %.
    val part = (((maxRun?.count ?: 0).toDouble() / remap.limit()) * 1000).roundToInt() / 10.0
    if (maxRun != null) {
      // Ids outside the longest run; in the example above, 5 - 3 = 2, well under the limit.
      if (remap.limit() - maxRun.count <= IN_MEMORY_MAP_SIZE) {
        runs.remove(maxRun)
        val others = Long2IntOpenHashMap().also {
          it.defaultReturnValue(-1)
        }
        runs.forEach { run->
          for (j in run.start until (run.start + run.count)) {
            others.put(remap[j], j)
          }
        }
        LOG.info("Found run with ${maxRun.count} objects ($part %) ${System.currentTimeMillis() - start} ms")
        // Slot order is left untouched here, so no column needs to be moved.
        return RunRemapIDs(remap, maxRun.start, maxRun.start + maxRun.count - 1, Long2IntFunction { others.get(it) })
      }
    }

    // Each swap of two remap entries is mirrored in every other column, so slots stay aligned;
    // retained is swapped only if it exists.
    LongBufferUtils.sort(remap, indicator, object : LongBufferUtils.SwapConsumer {
      override fun consume(index1: Int, index2: Int) {
        val tmp = offsets[index1]
        offsets.put(index1, offsets[index2])
        offsets.put(index2, tmp)
        // The value at index2 is read first, then index2 receives the value at index1, and finally
        // index1 receives the saved value.
        classes.put(index1, classes[index2].also { classes.put(index2, classes[index1]) })
        count.put(index1, count[index2].also { count.put(index2, count[index1]) })
        shallow.put(index1, shallow[index2].also { shallow.put(index2, shallow[index1]) })
        retained?.let { list ->
          list.put(index1, list[index2].also { list.put(index2, list[index1]) })
        }
      }
    })

    LOG.info("Too many in-memory object ($part %), fallback with sort is used in ${System.currentTimeMillis() - start} ms")
    return SortedRemapIDs(remap)
  }

  @Throws(IOException::class)
  fun deleteFiles() {
    Files.values().forEach {
      if (wereThereFiles[it] != true) {
        it.resolve(folder).delete()
      }
    }
  }

  private val isAllFilesExists get() =
    listOf(Files.REMAP, Files.CLASSES, Files.OFFSETS, Files.COUNT, Files.SHALLOW).all { wereThereFiles[it] == true }

  /**
   * Fixed file names inside the index folder.
   */
  enum class Files(private val fileName: String) {
    REMAP("remap.index"),
    CLASSES("classes.index"),
    OFFSETS("offsets.index"),
    COUNT("count.index"),
    SHALLOW("shallow.index"),
    RETAINED("retained.index");

    fun resolve(folder: Path): Path = folder.resolve(fileName)

    fun exists(folder: Path): Boolean = this.resolve(folder).exists()

    fun size(folder: Path): Long = this.resolve(folder).size()
  }
}
