/*
 * Builds, or reuses, a set of index files for a heap dump and answers object lookups from them.
 * preVisit checks which files already exist. If any of the remap, classes, offsets or count files
 * is missing, it installs an ObjectVisitor, and the visit callbacks forward each object to it; the
 * visitor appends the object id, class id, record offset and element count to four parallel files.
 * postVisit then maps every file as a list indexed by position and builds the id-to-position
 * lookup, so the query methods work only after postVisit. Retained sizes live in a fifth, optional
 * file that is created or dropped on demand.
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
import com.intellij.util.concurrency.AppExecutorUtil
import com.intellij.util.io.delete

import it.unimi.dsi.fastutil.longs.Long2IntFunction
import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap

import java.io.IOException
import java.nio.ByteBuffer
import java.nio.file.Path
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

import kotlin.collections.LongIterator
import kotlin.io.path.exists
import kotlin.math.max
import kotlin.math.roundToInt

class IndexFileVisitor(
  private val folder: Path,
  private val indicator: ProgressIndicator?,
  private val dump: HprofDump) : HProfVisitor(), AutoCloseable {
  /**
   * Each name resolves against the folder passed in; size returns the byte length, which postVisit
   * divides by 8 for the long lists and by 4 for the int list.
   */
  enum class Files(private val fileName: String) {
    REMAP("remap.index"),
    CLASSES("classes.index"),
    OFFSETS("offsets.index"),
    COUNT("count.index"),
    RETAINED("retained.index");

    fun resolve(folder: Path): Path = folder.resolve(fileName)

    fun exists(folder: Path) = resolve(folder).exists()

    fun size(folder: Path) = java.nio.file.Files.size(resolve(folder))
  }

  /**
   * Position i in remap, offsets, classes, count and retained describes the same object, so any
   * reordering must swap all of them together.
   */
  private lateinit var remap: LongList
  private lateinit var offsets: LongList
  private lateinit var classes: LongList
  private lateinit var count: IntList
  /**
   * Null until a retained file exists or a retained size is stored; until then readers get 0 as
   * retained size.
   */
  private var retained: LongList? = null
  /**
   * Maps an object id to its position, or -1 when absent; assigned at the end of postVisit.
   */
  private lateinit var remapIDs: Long2IntFunction

  /**
   * Records which files existed before this visit, so deleteFiles removes only those created
   * since.
   */
  private val wereThereFiles = mutableMapOf<Files, Boolean>()

  /**
   * At most 8 worker threads, fewer on machines with fewer cores; this is also the number of
   * chunks mapObjectsOfClass splits its work into.
   */
  private val objectProcessorThreadsNum = Math.min(Runtime.getRuntime().availableProcessors(), 8)
  private val objectProcessor: ExecutorService by lazy {
    AppExecutorUtil.createBoundedApplicationPoolExecutor("HProf Object Processor", objectProcessorThreadsNum)
  }

  fun getObjectById(objectId: Long) = newObject(objectId)
  fun getObjectByIndex(objectIndex: Int) = newObject(objectIndex)

  /**
   * Returns -1 for an id not in the index; the callers below test for a negative value.
   */
  fun getRemapId(objectId: Long) = remapIDs[objectId]
  fun getObjectId(remapId: Int) = remap[remapId]

  fun getClassId(position: Int) = classes[position]
  /**
   * Shallow size is not stored but derived from the class id and element count at this position.
   */
  fun getShallowSize(position: Int) = dump.getShallowSize(getClassId(position), count[position])

  fun isRetainedSizeCalculated() = retained != null

  /**
   * Turning it on maps a read-write file with one long per indexed object; turning it off closes
   * the list and deletes the file, ignoring any delete failure. A repeated call with the same
   * value does nothing.
   */
  fun setRetainedSizeCalculated(value: Boolean) {
    if (value && retained == null) {
      val retainedFile = Files.RETAINED.resolve(folder)
      retained = LongList.FileBuffer(remap.limit(), retainedFile, *BBUtils.READ_WRITE)
    }

    if (!value && retained != null) {
      retained?.close()
      try {
        Files.RETAINED.resolve(folder).delete()
      }
      catch (ex: Exception) {}
      retained = null
    }
  }

  fun getRetainedSize(position: Int) = retained?.get(position) ?: 0L

  /**
   * Creates the retained file on first use, so one store enables retained sizes for the whole
   * index.
   */
  fun setRetainedSize(position: Int, value: Long) {
    setRetainedSizeCalculated(true)
    retained?.put(position, value)
  }

  /**
   * Visits positions in index order and stops at the first false; retained is 0 when no retained
   * file exists.
   */
  fun forEachRecordIndexed(consumer: (index: Int, objectId: Long, offset: Long, classId: Long, count: Int, retained: Long) -> Boolean) {
    for (i in 0 until remap.limit()) {
      if (!consumer(i, remap[i], offsets[i], classes[i], count[i], retained?.get(i) ?: 0)) break
    }
  }

  fun forEachObject(consumer: (HprofObject) -> Boolean) {
    for (i in 0 until remap.limit()) {
      if (!consumer(newObject(remap[i], offsets[i], classes[i], count[i], retained?.get(i) ?: 0)))
        return
    }
  }

  /**
   * Scans every position and keeps only those with a matching class id, so the cost grows with the
   * whole dump, not the class; the array flag is looked up once and passed down.
   */
  fun forEachObject(classId: Long, consumer: (HprofObject) -> Boolean) {
    val isArray = dump.classes[classId]?.isArray ?: false
    for (i in 0 until classes.limit()) {
      val clazz = classes[i]
      if (classId != clazz)
        continue

      if (!consumer(newObject(remap[i], offsets[i], classId, count[i], retained?.get(i) ?: 0, isArray)))
        return
    }
  }

  fun<T> mapObjectsOfClass(classId: Long, transform: (HprofObject) -> T): List<T> {
    val isArray = dump.classes[classId]?.isArray ?: false
    val result = mutableListOf<Future<MutableList<T>>>()

    val tasksPerThread = 1
    val allChunks = objectProcessorThreadsNum * tasksPerThread
    val chunkSize = classes.limit() / allChunks

    // Every chunk but the last covers chunkSize positions, and the last also takes the remainder.
    // With 100 positions and 8 threads, chunkSize is 12, seven chunks cover 0 to 84 and the last
    // covers 84 to 100. With fewer positions than chunks, chunkSize is 0 and the last chunk does
    // all the work.
    for (chunkIdx in 0 until allChunks - 1) {
      result.add(doTask(objectProcessor, classId, transform, isArray, chunkIdx * chunkSize, (chunkIdx + 1) * chunkSize))
    }
    result.add(doTask(objectProcessor, classId, transform, isArray, (allChunks - 1) * chunkSize, classes.limit()))

    // The lazy executor is kept for later calls, so each task is waited for rather than the pool shut down.
    try {
      for (future in result) future.get(1, TimeUnit.HOURS)
    } catch (e: InterruptedException) {
      LOG.error("Computation took more than 1 hour")
    } catch (e: TimeoutException) {
      LOG.error("Computation took more than 1 hour")
    }

    // Results are joined in chunk order, so the returned list follows index order.
    return result.flatMap { it.get() }
  }

  /**
   * Each task reads the shared mapped lists without locking and writes only to its own result
   * list.
   */
  private fun <T> doTask(objectProcessor: ExecutorService, classId: Long, transform: (HprofObject) -> T, isArray: Boolean, from: Int, to: Int): Future<MutableList<T>> {
    val future: Future<MutableList<T>> = objectProcessor.submit(Callable {
      val localResult = mutableListOf<T>()
      for (i in from until to) {
        val clazz = classes[i]
        if (classId != clazz)
          continue

        localResult.add(transform(newObject(remap[i], offsets[i], classId, count[i], retained?.get(i) ?: 0, isArray)))
      }
      localResult
    })
    return future
  }

  /**
   * Ids missing from the index reach the consumer as null rather than being skipped, so it gets
   * one call per id until it returns false.
   */
  fun forEachObject(objects: LongIterator, consumer: (HprofObject?) -> Boolean) {
    for (objectId in objects) {
      val id = getRemapId(objectId)
      if (id < 0) {
        if (!consumer(null))
          break
        continue
      }

      if (!consumer(newObject(remap[id], offsets[id], classes[id], count[id], retained?.get(id) ?: 0)))
        break
    }
  }

  private fun newObject(objectId: Long): HprofObject? {
    val id = getRemapId(objectId)
    if (id < 0) {
      return null
    }
    return newObject(objectId, offsets[id], classes[id], count[id], retained?.get(id) ?: 0)
  }

  private fun newObject(objectIndex: Int): HprofObject? {
    if (objectIndex < 0) {
      return null
    }
    return newObject(
      remap[objectIndex], offsets[objectIndex], classes[objectIndex], count[objectIndex],
      retained?.get(objectIndex) ?: 0)
  }

  /**
   * isArray lets callers skip the class lookup; when it is null, a class unknown to the dump
   * yields a record. Retained size is passed only if the dump reports retained sizes as
   * calculated, otherwise null.
   */
  private fun newObject(id: Long, offset: Long, classes: Long, count: Int, retained: Long, isArray: Boolean? = null): HprofObject {
    val shallow = dump.getShallowSize(classes, count)
    val isRetainedSizeCalculated = dump.isRetainedSizeCalculated
    return when {
      (isArray ?: dump.classes[classes]?.isArray) == true ->
        HprofArray(id, classes, count, shallow,
                   if (isRetainedSizeCalculated) retained else null, null, offset, dump)
      else -> HprofRecord(id, classes, count, shallow,
                          if (isRetainedSizeCalculated) retained else null, null, offset, dump)
    }
  }

  /**
   * Set only while index files are being built; when it is null, the visit callbacks do nothing.
   */
  private var visitor: ObjectVisitor? = null

  override fun preVisit() {
    disableAll()
    wereThereFiles.clear()
    for (file in Files.values()) {
      wereThereFiles[file] = file.resolve(folder).exists()
    }
    // The retained file is not required, so a missing retained file alone does not cause a
    // rebuild.
    if (!isAllFilesExists()) {
      val remap = WriteOnceFile(Files.REMAP.resolve(folder))
      val classes = WriteOnceFile(Files.CLASSES.resolve(folder))
      val offsets = WriteOnceFile(Files.OFFSETS.resolve(folder))
      val count = WriteOnceFile(Files.COUNT.resolve(folder))
      // shallowSize is not written, since it can be derived later from class and count.
      val consumer = ObjectConsumer { objectId, classId, elementCount, shallowSize, offset ->
        remap.putLong(objectId)
        classes.putLong(classId)
        offsets.putLong(offset)
        count.putInt(elementCount)
      }
      // The offset is read from the visitor context at each callback, giving the position of the
      // record being parsed.
      visitor = object : ObjectVisitor(dump, consumer, { this@IndexFileVisitor.visitorContext.currentHeapRecordOffset }) {
        // Closing the writers here finishes the files before the outer postVisit maps them.
        override fun postVisit() {
          remap.close()
          offsets.close()
          classes.close()
          count.close()
        }
      }
    }
  }

  override fun visitPrimitiveArrayDump(arrayObjectId: Long, stackTraceSerialNumber: Long, numberOfElements: Long,
                                       elementType: Type, primitiveArrayData: ByteBuffer) {
    visitor?.visitPrimitiveArrayDump(arrayObjectId, stackTraceSerialNumber, numberOfElements, elementType, primitiveArrayData)
  }

  override fun visitClassDump(
    classId: Long, stackTraceSerialNumber: Long, superClassId: Long, classloaderClassId: Long,
    instanceSize: Long,
    constants: Array<out ConstantPoolEntry>, staticFields: Array<out StaticFieldEntry>,
    instanceFields: Array<out InstanceFieldEntry>) {
    visitor?.visitClassDump(classId, stackTraceSerialNumber, superClassId, classloaderClassId, instanceSize, constants, staticFields,
                            instanceFields)
  }

  override fun visitObjectArrayDump(
    arrayObjectId: Long, stackTraceSerialNumber: Long, arrayClassObjectId: Long,
    objects: LongArray) {
    visitor?.visitObjectArrayDump(arrayObjectId, stackTraceSerialNumber, arrayClassObjectId, objects)
  }

  override fun visitInstanceDump(objectId: Long, stackTraceSerialNumber: Long, classObjectId: Long, bytes: ByteBuffer) {
    visitor?.visitInstanceDump(objectId, stackTraceSerialNumber, classObjectId, bytes)
  }

  override fun postVisit() {
    // A null visitor means the files were reused, so they are mapped read-only; freshly built
    // files are mapped read-write.
    val isReadOnly = (visitor == null)
    val options = if (isReadOnly) BBUtils.READ_ONLY else BBUtils.READ_WRITE
    // Must run before the files are mapped, so the writers are closed first.
    visitor?.postVisit()
    visitor = null

    val remapFile = Files.REMAP.resolve(folder)
    // Entry counts come from file sizes, 8 bytes per long and 4 per int; for example, an 800-byte
    // remap file holds 100 ids.
    remap = LongList.FileBuffer((java.nio.file.Files.size(remapFile) / 8).toInt(), remapFile, *options)

    val offsetsFile = Files.OFFSETS.resolve(folder)
    offsets = LongList.FileBuffer((java.nio.file.Files.size(offsetsFile) / 8).toInt(), offsetsFile, *options)

    val classesFile = Files.CLASSES.resolve(folder)
    classes = LongList.FileBuffer((java.nio.file.Files.size(classesFile) / 8).toInt(), classesFile, *options)

    val countFile = Files.COUNT.resolve(folder)
    count = IntList.FileBuffer((java.nio.file.Files.size(countFile) / 4).toInt(), countFile, *options)

    val retainedFile = Files.RETAINED.resolve(folder)
    if (retainedFile.exists()) {
      retained = LongList.FileBuffer((java.nio.file.Files.size(retainedFile) / 8).toInt(), retainedFile, *options)
    }

    // For freshly built files, the first entries, one per class known to the dump, get the id of
    // the class stored under idOfClassClass as their class id.
    if (!isReadOnly) {
      indicator?.text = profilerMessage("hprof.status.save")
      val clazz = dump.classes[dump.classes.idOfClassClass]!!
      for (i in 0 until dump.classes.classes.size) {
        classes.put(i, clazz.id)
      }
    }

    // Built last, because the fallback path may reorder all lists by sorting.
    remapIDs = createRemapIDsFunction()
  }

  /**
   * Each list is closed only if postVisit got far enough to assign it.
   */
  override fun close() {
    if (::remap.isInitialized)
      remap.close()

    if (::offsets.isInitialized)
      offsets.close()

    if (::classes.isInitialized)
      classes.close()

    if (::count.isInitialized)
      count.close()

    retained?.close()
  }

  /**
   * end is inclusive, since createRemapIDsFunction passes the last index of the run. The hash map
   * of ids outside the run is tried first; on a miss the run is binary-searched, and any negative
   * search result becomes -1.
   */
  private class RunRemapIDs(val data: LongList, val start: Int, val end: Int, val tryFirst: Long2IntFunction): Long2IntFunction {
    override fun get(key: Long): Int {
      var index = tryFirst[key]
      if (index < 0) {
        index = max(-1, LongBufferUtils.binarySearch(data, key, start, end))
      }
      return index
    }
  }

  /**
   * Used after all lists were sorted by object id, so one binary search over the whole remap list
   * finds the position.
   */
  private class SortedRemapIDs(val data: LongList): Long2IntFunction {
    override fun get(key: Long) = max(-1, LongBufferUtils.binarySearch(data, key))
  }

  // used when the dump has no objects at all
  private class TrivialRemapIDs: Long2IntFunction {
    override fun get(ignored: Long) = -1
  }

  // Looks up object indices: the longest ascending run of ids is binary-searched in place and the rest go to a hash map;
  // if too many ids fall outside that run, all index files are sorted by object id instead.
  private fun createRemapIDsFunction(): Long2IntFunction {
    class SeqRun(val start: Int) {
      var count = 1
    }

    // An empty index gets a lookup that always answers -1, so remap[0] below is never read on an
    // empty list.
    if (remap.limit() == 0) return TrivialRemapIDs()

    val start = System.currentTimeMillis()
    val runs = mutableListOf<SeqRun>()
    var current = remap[0]
    runs.add(SeqRun(0))

    // A new run starts whenever an id is smaller than the one before; equal ids stay in the
    // current run. For ids 5, 7, 9, 3, 4, 10 this gives runs starting at 0 and 3, each of length
    // 3.
    for (i in 1 until remap.limit()) {
      val ith = remap[i]
      val lastRun = runs.last()
      if (ith < current) {
        runs.add(SeqRun(i))
      } else {
        lastRun.count++
      }
      current = ith
    }
    // maxByOrNull keeps the first of equally long runs, so the example picks the run at 0.
    val maxRun = runs.maxByOrNull { it.count}
    // Share of ids in that run as a percentage with one decimal; for example, 3 of 6 gives 500 /
    // 10 = 50.0. It appears only in log messages.
    val part = ((maxRun?.count?.toDouble() ?: 0.0) / remap.limit() * 1000).roundToInt() / 10.0
    maxRun?.let { run ->
      if (remap.limit() - run.count <= IN_MEMORY_MAP_SIZE) {
        runs.remove(run)

        val others = Long2IntOpenHashMap().apply {
          defaultReturnValue(-1)
        }
        for (r in runs) {
          for (idx in r.start until (r.start + r.count)) {
            others.put(remap[idx], idx)
          }
        }
        LOG.info("Found run with ${run.count} objects ($part %) ${System.currentTimeMillis() - start} ms")
        return RunRemapIDs(remap, run.start, run.start + run.count - 1, Long2IntFunction { others[it] })
      }
    }

    // Every swap of two ids is mirrored in the other lists, so each position still describes one
    // object.
    LongBufferUtils.sort(remap, indicator) { left, right ->
      classes.swap(left, right)
      offsets.swap(left, right)
      count.swap(left, right)
      retained?.swap(left, right)
    }
    LOG.info("Too many in-memory object ($part %), fallback with sort is used in ${System.currentTimeMillis() - start} ms")
    return SortedRemapIDs(remap)
  }

  @Throws(IOException::class)
  fun deleteFiles() {
    for (file in Files.values()) {
      if (wereThereFiles[file] != true) {
        file.resolve(folder).delete()
      }
    }
  }

  private fun isAllFilesExists() = listOf(Files.REMAP, Files.CLASSES, Files.OFFSETS, Files.COUNT).all { wereThereFiles[it] == true }

  companion object {
    /**
     * Largest number of ids outside the longest run kept in the hash map before the lookup falls
     * back to sorting.
     */
    const val IN_MEMORY_MAP_SIZE = 1000000
    val LOG: Logger = Logger.getInstance("#com.intellij.profiler.ultimate.hprof.impl.HprofDump")
  }
}
