/*
 * Wraps one HPROF heap dump file as a queryable snapshot. loadGeneralInfo must run first: it
 * streams the file once through visitors that fill the class, histogram, thread and root fields,
 * and it writes index files into a sibling folder. Graph queries call the shared-lock tasks to
 * fill the adjacency lists (outbounds, inbounds) and the dominator list (dom) before reading them.
 * The index turns dump object ids into dense int indices for those arrays, and results are turned
 * back into ids or objects through it.
 */
package com.intellij.profiler.ultimate.hprof.impl

import com.intellij.diagnostic.hprof.classstore.ThreadInfo
import com.intellij.diagnostic.hprof.parser.HProfEventBasedParser
import com.intellij.diagnostic.hprof.parser.HProfVisitor
import com.intellij.diagnostic.hprof.visitors.CollectRootReasonsVisitor
import com.intellij.diagnostic.hprof.visitors.CollectThreadInfoVisitor
import com.intellij.openapi.Disposable
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.registry.Registry
import com.intellij.profiler.ultimate.hprof.api.MuiElement
import com.intellij.profiler.ultimate.hprof.api.MuiRecord
import com.intellij.profiler.ultimate.hprof.api.MuiSnapshot
import com.intellij.profiler.ultimate.hprof.api.MuiThread
import com.intellij.profiler.ultimate.hprof.api.MuiTree
import com.intellij.profiler.ultimate.hprof.api.MuiTypes
import com.intellij.profiler.ultimate.hprof.api.collectObjects
import com.intellij.profiler.ultimate.hprof.api.visitors.ArrayLongIterator
import com.intellij.profiler.ultimate.hprof.api.visitors.MuiVisitor
import com.intellij.profiler.ultimate.hprof.impl.utils.BfsObjectIterator
import com.intellij.profiler.ultimate.hprof.impl.utils.LiveObjectIterator
import com.intellij.profiler.ultimate.hprof.ui.OnePercentProgressIndicator
import com.intellij.profiler.ultimate.hprof.utils.IntList
import com.intellij.profiler.ultimate.hprof.utils.IntMultimap
import com.intellij.profiler.ultimate.hprof.visitors.ClassVisitor
import com.intellij.profiler.ultimate.hprof.visitors.HistogramVisitor
import com.intellij.profiler.ultimate.hprof.visitors.IndexFileVisitor
import com.intellij.util.containers.ContainerUtil
import com.intellij.util.io.exists
import com.intellij.util.io.isDirectory

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap
import it.unimi.dsi.fastutil.ints.IntArrayList
import it.unimi.dsi.fastutil.ints.IntOpenHashSet
import it.unimi.dsi.fastutil.ints.IntSet
import it.unimi.dsi.fastutil.longs.Long2ObjectMap
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap
import it.unimi.dsi.fastutil.longs.LongOpenHashSet
import it.unimi.dsi.fastutil.longs.LongSet

import java.io.IOException
import java.nio.channels.FileChannel
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardOpenOption
import java.util.function.IntUnaryOperator
import java.util.function.LongToIntFunction
import java.util.concurrent.locks.ReentrantLock
import java.util.regex.Pattern

import kotlin.concurrent.withLock

/**
 * Most lateinit fields are set only by loadGeneralInfo, so reading them earlier, including in
 * dispose, throws UninitializedPropertyAccessException.
 */
@Suppress("SpellCheckingInspection", "LeakingThis")
class HprofDump(val path: Path) : MuiSnapshot<HprofClass, HprofObject>, Disposable {
  companion object {
    private val LOG = Logger.getInstance(HprofDump::class.java)
  }

  /**
   * Converts between dump object ids and dense indices (getRemapId, getObjectId) and reads objects
   * and class ids by index.
   */
  lateinit var index: IndexFileVisitor
    internal set
  /**
   * Both multimaps are keyed by remapped index and hold remapped indices; getForwardReferences and
   * getReverseReferences map the values back with getObjectId.
   */
  internal lateinit var outbounds: IntMultimap
  internal lateinit var inbounds: IntMultimap
  /**
   * Holds one dominator index per remapped object; read it only through getRawDominator.
   */
  internal lateinit var dom: IntList
  /**
   * Weak-keyed cache for getTypeByName. computeIfAbsent stores nothing for a null result, so a
   * name that finds no class is scanned again on every call.
   */
  private val prettyNameToClassId: MutableMap<String, HprofClass?> = ContainerUtil.createWeakMap()
  val limit = 1000

  lateinit var classes: ClassVisitor
    internal set

  private lateinit var threads: Long2ObjectMap<ThreadInfo>
  private lateinit var histogram: HistogramVisitor

  lateinit var roots: CollectRootReasonsVisitor
    private set

  /**
   * Shared with the three tasks below; getShortestPaths holds it for its whole computation.
   */
  private val actionsLock = ReentrantLock()
  private var isLoaded = false

  val folder: Path

  /**
   * The tasks receive this dump before construction finishes; the init block registers them with
   * Disposer so that disposing the dump disposes them too.
   */
  private val calculatedDominatorTask = CalculateDominatorsTask(this, actionsLock)
  private val computeAdjacencyListsTask = ComputeAdjacencyListsTask(this, actionsLock)
  private val calculateRetainedSize = CalculateRetainedSizeTask(this, actionsLock)

  init {
    // The folder name carries the file size in base 36. A 1000-byte "heap.hprof" gives
    // "heap.hprof.rs.b.ij", so a dump of the same name and size reuses an existing folder.
    val dummyHashSum = Files.size(path).toString(Character.MAX_RADIX)
    folder = path.resolveSibling("${path.fileName}.$dummyHashSum.b.ij")

    Disposer.register(this, calculateRetainedSize)
    Disposer.register(this, computeAdjacencyListsTask)
    Disposer.register(this, calculatedDominatorTask)
  }

  override fun getTypeCount(): Long = classes.classes.size.toLong()
  override fun getClassLoaderCount(): Long = histogram.classloaders.size.toLong()
  override fun getThreadCount(): Long = threads.size.toLong()
  override fun getRootCount(): Long = roots.roots.size.toLong()
  override fun getTotalInstances(): Long = histogram.totalInstances
  override fun getTotalBytes(): Long = histogram.totalSize

  fun loadGeneralInfo(
    indicator: ProgressIndicator?,
    vararg auxVisitors: HProfVisitor
  ) {
    // An existing non-directory entry with the folder's name aborts loading before any parsing
    // starts.
    if (!folder.exists()) {
      Files.createDirectory(folder)
    }
    else {
      if (!folder.isDirectory()) {
        throw IOException(folder.fileName.toString() + " has to be a folder")
      }
    }

    // Ids of name strings in the dump map to their text; the class visitor and the thread visitor
    // share this map.
    val stringIdMap = Long2ObjectOpenHashMap<String>()
    threads = Long2ObjectOpenHashMap()
    classes = ClassVisitor(stringIdMap, this)
    val threadsVisitor = CollectThreadInfoVisitor(threads, stringIdMap)
    roots = CollectRootReasonsVisitor(threads)
    histogram = HistogramVisitor(classes)
    // The null check keeps a missing indicator missing instead of wrapping it.
    val indicator2 = indicator?.let { OnePercentProgressIndicator(it, HprofDumpLoadGeneralInfoClosure1x1) }
    index = IndexFileVisitor(folder, indicator2, this)
    try {
      // All visitors, auxVisitors included, see every record during this single pass over the
      // file.
      accept(
        "Collect Data",
        classes,
        histogram,
        threadsVisitor,
        roots,
        index,
        *auxVisitors
      )
    }
    catch (exception: Exception) {
      // Partial index files are removed and the original exception is rethrown; a failure while
      // deleting is only logged, so it cannot hide the parse error.
      try {
        index.deleteFiles()
      }
      catch (ignore: IOException) {
        LOG.error(ignore)
      }
      throw exception
    }
    // Set only after the whole pass succeeds, so isReady stays false after a failed load.
    isLoaded = true
  }

  internal val domFile: Path
    get() = folder.resolve("dom.index")

  fun <T> runParser(block: (HProfEventBasedParser) -> T): T {
    // The channel is opened read-only, and both the parser and the channel are closed when block
    // returns or throws.
    return FileChannel.open(path, StandardOpenOption.READ).use {
      HProfEventBasedParser(it).use { parser ->
        block(parser)
      }
    }
  }

  internal fun accept(description: String, vararg visitors: HProfVisitor) {
    runParser(HprofDumpAcceptClosure(visitors, description))
  }

  override fun dispose() {
    isLoaded = false
    index.close()
  }

  override fun forEachType(block: MuiVisitor<HprofClass>) {
    block.preVisit()
    classes.classes.values
      .forEach { block.accept(it) }
    block.postVisit()
  }

  /**
   * Runs a BFS over inbounds starting from the object. Each root it reaches gives one chain from
   * the root back to the object. The chains are then merged into a tree keyed by parent index.
   */
  override fun getShortestPaths(
    id: Long,
    indicator: ProgressIndicator?
  ): MuiTree<HprofObject> {
    return actionsLock.withLock {
      val localIndicator = indicator?.let { OnePercentProgressIndicator(it, HprofDumpGetShortestPathsLocalIndicatorClosure1x1x1) }
      doComputeAdjacencyLists(localIndicator)

      val objectIndex = index.getRemapId(id)
      // This shadows the field limit and caps the number of chains at the instance count.
      val limit = totalInstances
      localIndicator?.isIndeterminate = false
      var c = 0
      // The BFS phase moves progress from 0 toward 0.5; the merge phase below resets c and t to
      // cover 0.5 to 1.0.
      var t = 2.0 * limit

      val answer: MutableList<IntArrayList> = mutableListOf()
      // Its values are compared directly with BFS indices and objectIndex.
      val rootSet = IntOpenHashSet(roots.roots.size)
      roots.roots.keys.forEach(HprofDumpGetShortestPathsInlinedWithLockLambda1(rootSet, this, indicator, id))
      val i1 = totalInstances.toInt()
      val function = HprofDumpGetShortestPathsInlinedWithLockLambda2(this, indicator, id)
      val predicate = PathToObjectPredicate(objectIndex, rootSet, this, indicator, id)
      BfsObjectIterator(id, i1, function, inbounds, predicate).use { iterator ->
        // Chains longer than maxChainLength are cut to truncatedSize entries followed by a -1 marker
        val maxChainLength = 100
        val truncatedSize = 10
        while (iterator.hasNext() && answer.size < limit) {
          val value = iterator.nextInt()
          if (rootSet.contains(value)) {
            val function = BfsPredecessorReference(iterator)
            // A root is skipped when the only path into it goes through a Reference's referent
            // field.
            if (!isSoftWeakReferenced(value, HprofDumpSamJavaUtilFunctionIntUnaryOperatorClosure0(function))) {
              val list = IntArrayList(maxChainLength)
              answer.add(list)
              var i = value
              // Follows BFS predecessors from the root toward the object. objectIndex itself is
              // not added to the chain.
              while (i != objectIndex) {
                // When a chain reaches 101 entries it is cut to the 10 entries nearest the root,
                // followed by -1. After reversal this becomes [-1, p9 … root].
                if (list.size > maxChainLength) {
                  while (list.size > truncatedSize) {
                    list.removeInt(list.size - 1)
                  }
                  list.add(-1)
                  break
                }
                else {
                  list.add(i)
                }
                i = iterator.predcessor(i)
              }
            }
          }
          localIndicator?.apply { c++; setFraction(c / t) }
        }
      }
      // Each chain now starts next to the object and ends at a root.
      answer.forEach { it.reverse() }


      val longest = answer.maxOfOrNull { it.size } ?: 0
      val result = Int2ObjectOpenHashMap<IntSet>()
      c = longest
      t = 2.0 * c
      // Chains are merged level by level: entry i becomes a child of entry i-1, and entry 0 a
      // child of objectIndex. For example, chains [a,b] and [a,c] give object→{a} and a→{b,c}.
      for (i in 0 until longest) {
        for (a in answer) {
          if (i >= a.size) {
            continue
          }
          val prev = if (i == 0) objectIndex else a.getInt(i - 1)
          val list = result[prev] ?: IntOpenHashSet().also {
            result.put(prev, it)
          }
          list.add(a.getInt(i))
        }
        localIndicator?.apply { c++; setFraction(c / t) }
      }
      val objectByIndex = index.getObjectByIndex(objectIndex)
      // Throws if the index has no object at objectIndex.
      HprofObjectTree(this, objectByIndex!!, result)
    }
  }

  // True when the instance is a reference object that points to the given object only through "referent"
  internal fun isSoftWeakReferenced(instance: Int, reference: IntUnaryOperator): Boolean {
    // The operator maps the instance to its BFS predecessor. The check asks whether the instance
    // refers to that predecessor only through a single field named referent. Instances that are
    // not HprofRecord give false.
    if (classes.isReferenceClass(index.getClassId(instance), true)) {
      val referenceId = index.getObjectId(reference.applyAsInt(instance))
      val objectByIndex = index.getObjectByIndex(instance)
      return (objectByIndex as? HprofRecord)?.let {
        val fields = getAllReferenceFields(it, referenceId)
        return fields.size == 1 && fields.first() == "referent"
      } ?: false
    }
    return false
  }

  private fun getAllReferenceFields(
    instance: HprofRecord,
    referenceId: Long
  ): Set<String> {
    // Collects the distinct names of fields whose value refers to referenceId.
    return instance.getFields().asSequence()
      .filter(ReferencingFieldPredicate(referenceId))
      .map(FieldNameMapper)
      .toSet()
  }

  override fun getDominators(
    indicator: ProgressIndicator?,
    block: MuiVisitor<HprofObject>
  ) {
    // Reads outbounds and dom directly without calling their tasks, so both must already be
    // filled.
    val iterator = allRoots.iterator()

    val i = totalInstances.toInt()
    val function = object : LongToIntFunction {
      override fun applyAsInt(it: Long): Int = index.getRemapId(it)
    }
    val liveObjectIterator = LiveObjectIterator(iterator, i, function, outbounds)

    while (liveObjectIterator.hasNext()) {
      val next = liveObjectIterator.nextInt()
      // Only live objects reachable from the roots with no dominator (-1) are passed to block.
      if (getRawDominator(next) == -1) {
        index.getObjectId(next).let { getInstanceById(it) }?.let(block::accept)
      }
    }
  }

  override fun getRetained(
    id: Long,
    indicator: ProgressIndicator?,
    block: MuiVisitor<HprofObject>
  ) {
    // Emits only objects whose immediate dominator is the given object, and it scans every index
    // in dom.
    calculateDominators(indicator)
    val remapId = index.getRemapId(id)
    block.preVisit()

    val limit = dom.limit()
    for (i in 0 until limit) {
      indicator?.setFraction(i.toDouble() / limit)
      if (getRawDominator(i) == remapId) {
        index.getObjectByIndex(i)?.let(block::accept)
      }
    }
    block.postVisit()
  }

  override fun getFlatRetained(
    id: Long,
    indicator: ProgressIndicator?,
    block: MuiVisitor<HprofObject>
  ) {
    calculateDominators(indicator)
    val remapId = index.getRemapId(id)
    block.preVisit()

    val limit = dom.limit()
    for (i in 0 until limit) {
      indicator?.setFraction(i.toDouble() / limit)
      var c = getRawDominator(i)
      // Walks up the dominator chain until it hits the target or -1. This emits every object the
      // target dominates at any depth. The target itself is not emitted, because its chain starts
      // above it.
      while (c != remapId && c != -1) {
        c = getRawDominator(c)
      }
      if (c == remapId) {
        index.getObjectByIndex(i)?.let(block::accept)
      }
    }
    block.postVisit()
  }

  override fun getTypeById(id: Long): HprofClass? = classes[id]

  override fun getTypeByName(fqn: String): HprofClass? {
    // Scans every class; if several share the pretty name, the last one scanned wins.
    return prettyNameToClassId.computeIfAbsent(fqn) {
      var result: HprofClass? = null
      for (clazz in classes.classes.values) {
        val isFound = classes.getPrettyName(clazz.classId) == fqn
        if (isFound) {
          result = clazz
        }
      }
      result
    }
  }

  override fun getTypeByRegex(regex: String): Collection<HprofClass> {
    val result = mutableListOf<HprofClass>()
    // A malformed regex throws PatternSyntaxException. matches() requires the whole pretty name to
    // match, and classes without a pretty name are skipped.
    val pattern = Pattern.compile(regex)
    for (it in classes.classes.values) {
      val prettyName = classes.getPrettyName(it.classId)
      if (prettyName != null && pattern.matcher(prettyName).matches()) {
        result += it
      }
    }
    return result
  }

  override fun forEachInstance(block: MuiVisitor<HprofObject>) {
    block.preVisit()
    index.forEachObject(InstancesByIdReader(block))
    block.postVisit()
  }

  override fun forEachInstance(
    ids: LongIterator,
    block: MuiVisitor<HprofObject>
  ) {
    block.preVisit()
    index.forEachObject(ids, InstancesByIdsVisitorCallback(block))
    block.postVisit()
  }

  override fun forEachInstanceDominator(
    ids: LongIterator,
    indicator: ProgressIndicator?,
    block: MuiVisitor<HprofObject>
  ) {
    calculateDominators(indicator)
    block.preVisit()

    while (ids.hasNext()) {
      val id = index.getRemapId(ids.nextLong())
      // An unknown id (negative remap) or an object without a dominator yields null, so block
      // receives one value per id, in order. The loop stops as soon as block.accept returns false.
      val accept = if (id >= 0) {
        val dominator = getRawDominator(id)
        if (dominator >= 0) {
          block.accept(index.getObjectByIndex(dominator))
        }
        else {
          block.accept(null)
        }
      }
      else {
        block.accept(null)
      }
      if (!accept) {
        break
      }
    }

    block.postVisit()
  }

  override fun forEachInstance(
    type: HprofClass,
    block: MuiVisitor<HprofObject>
  ) {
    block.preVisit()
    index.forEachObject(type.id, InstancesOfTypeVisitorCallback(block))
    block.postVisit()
  }

  override fun getInstanceType(id: Long): HprofClass {
    // Throws if the object's class id has no known class.
    return getTypeById(index.getClassId(index.getRemapId(id)))!!
  }

  override fun getInstanceById(id: Long): HprofObject? = index.getObjectById(id)

  override fun getRootInstances(block: MuiVisitor<HprofObject>) {
    val ls: LongArray = roots.roots.keys.toLongArray()
    forEachInstance(ArrayLongIterator(ls, -1, 0), block)
  }

  internal val allRoots: LongSet
    get() = LongOpenHashSet(roots.roots.keys)

  override fun getIdOfType(type: MuiTypes): Long {
    return when (type) {
      MuiTypes.CLASS -> classes.idOfClassClass
      MuiTypes.OBJECT -> classes.idOfObjectClass
      MuiTypes.STRING -> classes.idOfStringClass
      MuiTypes.THREAD -> classes.idOfThreadClass
    }
  }

  override fun getThreads(): Collection<MuiThread> {
    val list = mutableListOf<MuiThread>()
    // Thread serial numbers are used as keys starting from 1. The name is read from the thread
    // object's "name" field and its "value", or is empty when the object is not a record.
    for (threadSerialNum in 1 until threads.size) {
      threads[threadSerialNum.toLong()]?.let {
        val objectId = histogram.threadSerialNumToObjectId[threadSerialNum.toLong()]
        val hprofObject = getInstanceById(objectId)
        val muiThread = if (hprofObject is MuiRecord) {
          val nameObj = hprofObject.getFieldValue("name") as? MuiRecord
          HprofThread(objectId, nameObj?.getStringValue("value") ?: "", histogram.objectIdToThreadId[objectId], it.frames)
        }
        else {
          HprofThread(objectId, "", histogram.objectIdToThreadId[objectId], it.frames)
        }
        list.add(muiThread)
      }
    }
    return list
  }

  override fun getRootReason(id: Long): String? = roots.roots[id]?.description

  override fun getDominator(
    id: Long,
    indicator: ProgressIndicator?
  ): Long? {
    // Returns null for an id the index does not know and for an object without a dominator.
    calculateDominators(indicator)
    val result = index.getRemapId(id)
    if (result < 0) return null
    val integer = getRawDominator(result)
    return if (integer >= 0) index.getObjectId(integer) else null
  }

  internal fun calculateDominators(indicator: ProgressIndicator?) {
    calculatedDominatorTask.doCalculate(indicator)
  }

  override fun getForwardReferences(
    id: Long,
    limit: Int,
    indicator: ProgressIndicator?
  ): Array<MuiElement> {
    doComputeAdjacencyLists(indicator)

    val ints = outbounds[index.getRemapId(id)]
    val destination = ints.map { index.getObjectId(it) }
    return collectObjects(destination.toLongArray(), limit)
  }

  override fun getReverseReferences(
    id: Long,
    limit: Int,
    indicator: ProgressIndicator?
  ): Array<MuiElement> {
    doComputeAdjacencyLists(indicator)

    val ints = inbounds[index.getRemapId(id)]
    val destination = ints.map { index.getObjectId(it) }
    return collectObjects(destination.toLongArray(), limit)
  }

  override fun isReady(): Boolean = isLoaded

  override fun isAutoload(): Boolean {
    // The registry value is in megabytes; 200 allows up to 209,715,200 bytes. The default of -1
    // gives a negative bound, so autoload is never chosen.
    return totalBytes <= Registry.intValue("idea.profiler.hprof.autoload.snapshot.size", -1) * 1024L * 1024L
  }

  internal fun doComputeAdjacencyLists(indicator: ProgressIndicator?) {
    computeAdjacencyListsTask.doCalculate(indicator)
  }

  override fun doCalculateRetainedSize(indicator: ProgressIndicator?) {
    calculateRetainedSize.doCalculate(indicator)
  }

  override fun isRetainedSizeCalculated(): Boolean {
    return calculateRetainedSize.isCalculated()
  }

  // -1 when the object has no dominator or is its own dominator
  internal fun getRawDominator(result: Int): Int {
    // For example, dom[5] = 5 gives -1, and dom[5] = 2 gives 2; a negative entry also gives -1.
    val dom = dom[result]
    return if (dom >= 0 && result != dom) dom else -1
  }

  internal fun ProgressIndicator.update(
    counter: Long,
    total: Long = totalInstances,
    multiplier: Byte = 1) {
    // For example, counter 50, total 100 and multiplier 2 give 0.25.
    fraction = counter / total.toDouble() / multiplier
  }

}
