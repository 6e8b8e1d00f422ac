/*
 * Exposes one heap dump file as a queryable snapshot: types, instances, roots, threads, reference
 * graphs, dominators and shallow sizes. loadGeneralInfo must run first, since it makes one parser
 * pass that feeds several visitors at once and fills the lateinit state every other member reads.
 * Object ids from the file are mapped by the index to dense integer positions. The adjacency lists
 * (outbounds, inbounds) and the dominator array (dom) are keyed by those positions and are filled
 * lazily by tasks that share actionsLock. Results go back to callers through MuiVisitor callbacks
 * framed by preVisit and postVisit.
 */
package com.intellij.profiler.ultimate.hprof.impl

import com.intellij.diagnostic.hprof.classstore.ThreadInfo
import com.intellij.diagnostic.hprof.parser.HProfEventBasedParser
import com.intellij.diagnostic.hprof.parser.HProfVisitor
import com.intellij.diagnostic.hprof.visitors.CollectRootReasonsVisitor
import com.intellij.diagnostic.hprof.visitors.CollectThreadInfoVisitor
import com.intellij.diagnostic.hprof.visitors.CompositeVisitor
import com.intellij.openapi.Disposable
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.util.registry.Registry
import com.intellij.profiler.ultimate.profilerMessage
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
import com.intellij.profiler.ultimate.layout.ObjectLayout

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
import java.util.WeakHashMap
import java.util.concurrent.locks.ReentrantLock
import java.util.function.IntUnaryOperator
import java.util.function.LongToIntFunction
import java.util.regex.Pattern
import kotlin.concurrent.withLock

/**
 * Owns a temporary index folder and the calculation tasks registered as its Disposer children, so
 * disposing the dump disposes them too.
 */
class HprofDump(internal val path: Path) : MuiSnapshot<HprofClass, HprofObject>, Disposable {
    /**
     * Created when the object is constructed; the index files and dom.index are written here, and
     * dispose deletes the whole folder asynchronously.
     */
    val folder = FileUtil.createTempDirectory("hprof.index", null).toPath()
    val limit = 1000

    /**
     * These counters read lateinit visitors, so reading them before loadGeneralInfo has finished
     * throws UninitializedPropertyAccessException.
     */
    override val typeCount: Long
        get() = classes.classes.size.toLong()
    override val classLoaderCount: Long
        get() = histogram.classloaders.size.toLong()
    override val threadCount: Long
        get() = threadInfos.size.toLong()
    override val rootCount: Long
        get() = roots.roots.size.toLong()
    override val totalInstances: Long
        get() = histogram.totalInstances
    override val totalBytes: Long
        get() = shallowSizeStorage.getTotalSize()

    lateinit var classes: ClassVisitor
        private set
    private lateinit var threadInfos: Long2ObjectMap<ThreadInfo>
    private lateinit var histogram: HistogramVisitor
    lateinit var roots: CollectRootReasonsVisitor
        private set

    lateinit var index: IndexFileVisitor
        private set
    private var isLoaded = false

    internal lateinit var outbounds: IntMultimap
    internal lateinit var inbounds: IntMultimap
    internal lateinit var dom: IntList

    private val actionsLock = ReentrantLock()

    /**
     * Ensures the index folder exists and is a directory, then wires the visitors over shared
     * maps. The string-id map is shared by the class and thread visitors, and threadInfos by the
     * thread and root visitors. It parses the file once and then computes shallow sizes. On any
     * exception the partial index files are deleted, any IOException from that cleanup is only
     * logged, and the original exception is rethrown, so isLoaded stays false.
     */
    fun loadGeneralInfo(indicator: ProgressIndicator?, vararg auxVisitors: HProfVisitor) {
        if (!Files.exists(folder)) {
            Files.createDirectory(folder)
        } else if (!Files.isDirectory(folder)) {
            throw IOException("${folder.fileName} has to be a folder")
        }

        val stringIdMap = Long2ObjectOpenHashMap<String>()
        threadInfos = Long2ObjectOpenHashMap()

        classes = ClassVisitor(stringIdMap, this@HprofDump)
        val threadsVisitor = CollectThreadInfoVisitor(threadInfos, stringIdMap)
        roots = CollectRootReasonsVisitor(threadInfos)
        histogram = HistogramVisitor(classes)
        // The wrapped indicator's callback calls checkCanceled, so cancelling the user's indicator
        // aborts the indexing pass with an exception that goes through the cleanup below.
        index = IndexFileVisitor(folder, indicator?.let { OnePercentProgressIndicator(it) { t, _ -> t.checkCanceled() } }, this@HprofDump)
        try {
            collectInfoFromFile(threadsVisitor, auxVisitors)
            recalculateShallowSize(indicator)
        } catch (exception: Exception) {
            try {
                index.deleteFiles()
            } catch (ignore: IOException) {
                LOG.error(ignore)
            }
            throw exception
        }
        isLoaded = true
    }

    /**
     * Every visitor, including any auxiliary ones from the caller, sees the same single pass over
     * the file through a CompositeVisitor.
     */
    private fun collectInfoFromFile(threadsVisitor: CollectThreadInfoVisitor, auxVisitors: Array<out HProfVisitor>) {
        accept("Collect Data", classes, histogram, threadsVisitor, roots, index, *auxVisitors)
    }

    internal fun getDomFile(): Path {
        return folder.resolve("dom.index")
    }

    /**
     * Opens the dump read-only for the length of the block; `use` closes both the parser and the
     * channel when the block returns or throws.
     */
    fun <T> runParser(block: HProfEventBasedParser.() -> T): T {
        FileChannel.open(path, StandardOpenOption.READ).use { channel ->
            HProfEventBasedParser(channel).use { parser ->
                return block(parser)
            }
        }
    }

    internal fun accept(description: String, vararg visitors: HProfVisitor) {
        runParser { this.accept(CompositeVisitor(*visitors), description) }
    }

    /**
     * Clears isReady before closing the index, so callers checking readiness stop treating the
     * snapshot as usable.
     */
    override fun dispose() {
        isLoaded = false
        index.close()
        FileUtil.asyncDelete(folder.toFile())
    }

    override fun forEachType(block: MuiVisitor<HprofClass>) {
        block.preVisit()
        for (it in classes.classes.values) {
            block.accept(it)
        }
        block.postVisit()
    }

    /**
     * Collects reference chains from GC roots down to one object and merges them into a tree.
     * Under actionsLock it builds the adjacency lists, then runs a breadth-first search from the
     * target over inbounds, that is towards its referrers, recording predecessors. Each root
     * reached that is not held only through a Reference's referent yields one chain, and at most
     * totalInstances chains are kept. The progress bar's first half covers the search and its
     * second half the tree building.
     */
    override fun getShortestPaths(id: Long, indicator: ProgressIndicator?): MuiTree<HprofObject> {
        return actionsLock.withLock {
            val localIndicator = indicator?.let { OnePercentProgressIndicator(it) { t, _ -> t.checkCanceled() } }
            doComputeAdjacencyLists(localIndicator)
            val objectIndex = index.getRemapId(id)
            // Shadows the class field limit; the cap on the number of chains is the instance
            // count.
            val limit = totalInstances
            localIndicator?.isIndeterminate = false
            var c = 0
            var t = 0.0
            // Twice the cap, so finding the maximum number of chains fills only half the bar.
            t = limit * 2.0

            val answer = ArrayList<IntArrayList>()
            val rootIds = IntOpenHashSet(roots.roots.size)
            roots.roots.keys.forEach { rootIds.add(index.getRemapId(it)) }
            val instanceCount = totalInstances.toInt()
            val function = LongToIntFunction { index.getRemapId(it) }
            // The filter accepts the target itself, rejects root nodes, and otherwise rejects a
            // node whose sole link to its predecessor is a Reference's referent field.
            BfsObjectIterator(id, instanceCount, function, inbounds, { iter, it ->
                when {
                    it == objectIndex -> true
                    rootIds.contains(it) -> false
                    else -> !isSoftWeakReferenced(it) { iter.predcessor(it) }
                }
            }).use { iterator ->
                val maxChainLength = 100
                val truncatedSize = 10
                while (iterator.hasNext()) {
                    if (answer.size >= limit) {
                        break
                    }
                    val value = iterator.nextInt()
                    if (rootIds.contains(value) && !isSoftWeakReferenced(value) { iterator.predcessor(it) }) {
                        val list = IntArrayList(maxChainLength)
                        answer.add(list)
                        var i = value
                        // The chain walks predecessors from the root towards the target; the
                        // target is never added. Example: a chain of 101 entries [r, a1 … a100] is
                        // cut to [r, a1 … a9], and -1 is appended to mark the cut.
                        while (i != objectIndex) {
                            if (list.size > maxChainLength) {
                                while (list.size > truncatedSize) {
                                    list.removeInt(list.size - 1)
                                }
                                list.add(-1)
                                break
                            }
                            list.add(i)
                            i = iterator.predcessor(i)
                        }
                    }

                    if (localIndicator != null) {
                        c++
                        localIndicator.fraction = c / t
                    }
                }
            }
            // After reversal each list starts next to the target and ends at the root, so a
            // truncated chain begins with the -1 marker.
            for (i in answer) {
                i.reverse()
            }
            val longest = answer.maxOfOrNull { it.size } ?: 0

            // Maps each parent position to its set of children, level by level. Chains that share
            // a prefix therefore merge into one branch, with the target as the parent at level 0.
            val result = Int2ObjectOpenHashMap<IntSet>()
            // the second half of the progress continues from where the search ended
            c = longest
            t = c * 2.0
            for (i in 0 until longest) {
                for (a in answer) {
                    if (i >= a.size) continue
                    val prev = if (i == 0) objectIndex else a.getInt(i - 1)
                    result.getOrPut(prev) { IntOpenHashSet() }.add(a.getInt(i))
                }
                if (localIndicator != null) {
                    c++
                    localIndicator.fraction = c / t
                }
            }

            // The `!!` assumes the target id maps to an object stored in the index.
            HprofObjectTree(this@HprofDump, index.getObjectByIndex(objectIndex)!!, result)
        }
    }

    /**
     * Treats an edge as weak when the instance's class is a Reference type and the instance points
     * to its predecessor only through the field named referent. Any other field to the same object
     * makes it strong. An instance that is not a record counts as strong.
     */
    private fun isSoftWeakReferenced(instance: Int, reference: IntUnaryOperator): Boolean {
        if (classes.isReferenceClass(index.getClassId(instance), true)) {
            val referenceId = index.getObjectId(reference.applyAsInt(instance))
            (index.getObjectByIndex(instance) as? HprofRecord)?.let {
                val fields = getAllReferenceFields(it, referenceId)
                return fields.size == 1 && fields.first() == "referent"
            }
        }
        return false
    }

    /**
     * Returns the names of every field of the instance that holds the record with the given id; an
     * empty set means no field points to it.
     */
    private fun getAllReferenceFields(instance: HprofRecord, referenceId: Long): Set<String> {
        return instance.fields.asSequence().filter {
            val record = it.value as? HprofRecord
            record != null && record.id == referenceId
        }.map { it.name }.toSet()
    }

    /**
     * Walks every object reachable from the roots over outbounds and emits those with no dominator
     * other than themselves. It reads dom and outbounds directly, so both must already be computed
     * before it is called.
     */
    override fun getDominators(indicator: ProgressIndicator?, block: MuiVisitor<HprofObject>) {
        val liveObjectIterator = LiveObjectIterator(
            getAllRoots().iterator(),
            totalInstances.toInt(),
            LongToIntFunction { index.getRemapId(it) },
            outbounds,
        )
        while (liveObjectIterator.hasNext()) {
            val next = liveObjectIterator.nextInt()
            if (getRawDominator(next) == -1) {
                getInstanceById(index.getObjectId(next))?.let { block.accept(it) }
            }
        }
    }

    /**
     * Emits only the objects whose immediate dominator is the given object, scanning all of dom
     * once; progress is the scanned fraction.
     */
    override fun getRetained(id: Long, indicator: ProgressIndicator?, block: MuiVisitor<HprofObject>) {
        calculateDominators(indicator)
        val remapId = index.getRemapId(id)
        block.preVisit()
        for (i in 0 until dom.limit()) {
            indicator?.setFraction(i.toDouble() / dom.limit())

            if (getRawDominator(i) == remapId) {
                index.getObjectByIndex(i)?.let {
                    block.accept(it)
                }
            }
        }
        block.postVisit()
    }

    /**
     * Emits everything the object dominates transitively. Each entry climbs its dominator chain
     * until it meets the target or -1. Example: with 4 → 5 → 9 → -1 and target 9, object 4 is
     * emitted. The climb ends because getRawDominator returns -1 for self-dominated and negative
     * entries.
     */
    override fun getFlatRetained(id: Long, indicator: ProgressIndicator?, block: MuiVisitor<HprofObject>) {
        calculateDominators(indicator)
        val remapId = index.getRemapId(id)
        block.preVisit()
        for (i in 0 until dom.limit()) {
            indicator?.setFraction(i.toDouble() / dom.limit())

            var c = getRawDominator(i)
            while (true) {
                if (c == remapId || c == -1) {
                    break
                }
                c = getRawDominator(c)
            }

            if (c == remapId) {
                index.getObjectByIndex(i)?.let {
                    block.accept(it)
                }
            }
        }
        block.postVisit()
    }

    override fun getTypeById(id: Long): HprofClass? {
        return classes[id]
    }

    /**
     * Keys are held weakly, so an entry can vanish once the name string is no longer referenced
     * elsewhere. computeIfAbsent records nothing when the lambda yields null, so a name that is
     * not found is scanned again on each call.
     */
    private val prettyNameToClassId = WeakHashMap<String, HprofClass?>()
    override fun getTypeByName(fqn: String): HprofClass? {
        return prettyNameToClassId.computeIfAbsent(fqn) {
            var result: HprofClass? = null
            // The scan does not stop early, so when several classes share a pretty name the last
            // one iterated is returned.
            for (classm in classes.classes.values) {
                val isFound = classes.getPrettyName(classm.classId) == fqn
                if (isFound) {
                    result = classm
                }
            }
            result
        }
    }

    /**
     * Requires the whole pretty name to match, because matcher().matches() is used. Classes
     * without a pretty name are skipped, and an invalid pattern throws PatternSyntaxException from
     * compile.
     */
    override fun getTypeByRegex(regex: String): Collection<HprofClass> {
        val result: MutableList<HprofClass> = ArrayList()
        val pattern = Pattern.compile(regex)
        for (classm in classes.classes.values) {
            val prettyName = classes.getPrettyName(classm.classId)
            if (prettyName != null) {
                if (pattern.matcher(prettyName).matches()) {
                    result.add(classm)
                }
            }
        }
        return result
    }

    override fun forEachInstance(block: MuiVisitor<HprofObject>) {
        block.preVisit()
        index.forEachObject { block.accept(it) }
        block.postVisit()
    }

    /**
     * Ids with no stored object are reported as a stub with id 0, so the visitor receives one
     * element per requested id.
     */
    override fun forEachInstance(ids: LongIterator, block: MuiVisitor<HprofObject>) {
        block.preVisit();
        index.forEachObject(ids) {
            block.accept(it ?: HprofObject.createStub(0, profilerMessage("hprof.stub.null.value")));
        }
        block.postVisit();
    }

    /**
     * Computes dominators first and reports one entry per id in order. Null is sent when the id is
     * not in the index or the object has no dominator. Iteration stops as soon as the visitor
     * returns false, but postVisit still runs.
     */
    override fun forEachInstanceDominator(ids: LongIterator, indicator: ProgressIndicator?, block: MuiVisitor<HprofObject?>) {
        calculateDominators(indicator)
        block.preVisit()
        while (ids.hasNext()) {
            val id = index.getRemapId(ids.nextLong())
            val res = if (id >= 0) {
                val dominator = getRawDominator(id)
                if (dominator >= 0) block.accept(index.getObjectByIndex(dominator)) else block.accept(null)
            } else block.accept(null)
            if (!res) {
                break
            }
        }
        block.postVisit()
    }

    override fun forEachInstance(type: HprofClass, block: MuiVisitor<HprofObject>) {
        block.preVisit()
        index.forEachObject(type.id, InstancesOfTypeVisitorCallback(block))
        block.postVisit()
    }

    /**
     * The `!!` assumes the id is indexed and its class is known; otherwise it throws
     * NullPointerException.
     */
    override fun getInstanceType(id: Long): HprofClass {
        return getTypeById(index.getClassId(index.getRemapId(id)))!!
    }

    override fun getInstanceById(id: Long): HprofObject? {
        return index.getObjectById(id)
    }

    override fun getRootInstances(block: MuiVisitor<HprofObject>) {
        val ls: LongArray = roots.roots.keys.toLongArray()
        forEachInstance(ArrayLongIterator(ls, -1, 0), block)
    }

    /**
     * Returns a copy, so callers can iterate or change it without touching the root map.
     */
    internal fun getAllRoots(): LongSet {
        return LongOpenHashSet(roots.roots.keys)
    }

    override fun getIdOfType(type: MuiTypes): Long {
        return when (type) {
            MuiTypes.CLASS -> classes.idOfClassClass
            MuiTypes.OBJECT -> classes.idOfObjectClass
            MuiTypes.STRING -> classes.idOfStringClass
            MuiTypes.THREAD -> classes.idOfThreadClass
        }
    }

    /**
     * Probes thread serial numbers counting up from 1 and skips numbers with no entry. The name is
     * read from the thread record's name field and then that string's value field, and stays empty
     * when either step does not yield a record or a string.
     */
    override fun getThreads(): Collection<MuiThread> {
        val list = ArrayList<MuiThread>(threadInfos.size)
        var threadSerialNum = 1L
        while (threadSerialNum < threadInfos.size) {
            val info = threadInfos[threadSerialNum]
            if (info != null) {
                val objectId = histogram.threadSerialNumToObjectId[threadSerialNum]
                val hprofObject = getInstanceById(objectId)
                val threadId = histogram.objectIdToThreadId[objectId]
                var threadName = ""
                if (hprofObject is MuiRecord) {
                    val value = hprofObject.getFieldValue("name")
                    if (value is MuiRecord) {
                        val name = (value as MuiRecord).getStringValue("value")
                        if (name != null) {
                            threadName = name
                        }
                    }
                }
                list.add(HprofThread(objectId, threadName, threadId, info.frames))
            }
            threadSerialNum++
        }
        return list
    }

    override fun getRootReason(id: Long): String? {
        return roots.roots[id]?.description
    }

    /**
     * Returns null when the id is not in the index or the object is its own dominator or has none;
     * otherwise it maps the dominator's position back to an object id.
     */
    override fun getDominator(id: Long, indicator: ProgressIndicator?): Long? {
        calculateDominators(indicator)
        val result = index.getRemapId(id)
        if (result < 0) {
            return null
        }
        val dominator = getRawDominator(result)
        return if (dominator >= 0) {
            index.getObjectId(dominator)
        } else {
            null
        }
    }

    internal fun calculateDominators(indicator: ProgressIndicator?) {
        calculatedDominatorTask.doCalculate(indicator)
    }

    /**
     * Outbound neighbours are dense positions, converted back to object ids before lookup; limit
     * is passed on to collectObjects.
     */
    override fun getForwardReferences(id: Long, limit: Int, indicator: ProgressIndicator?): Array<MuiElement> {
        doComputeAdjacencyLists(indicator)
        val targets = outbounds[index.getRemapId(id)]
        val ids = targets.map { index.getObjectId(it) }
        return collectObjects(ids.toLongArray(), limit)
    }

    override fun getReverseReferences(id: Long, limit: Int, indicator: ProgressIndicator?): Array<MuiElement> {
        doComputeAdjacencyLists(indicator)
        val targets = inbounds[index.getRemapId(id)]
        val ids = targets.map { index.getObjectId(it) }
        return collectObjects(ids.toLongArray(), limit)
    }

    override val isReady: Boolean get() {
        return isLoaded
    }

    override val isAutoload: Boolean get() {
        // The registry value is in megabytes, for example 500 gives 524,288,000 bytes. With the
        // default of -1 the threshold is negative, so a non-negative total never qualifies.
        return totalBytes <= Registry.intValue("idea.profiler.hprof.autoload.snapshot.size", -1) * 1024L * 1024L
    }

    /**
     * Property initializers and init blocks run in textual order. Each task must be declared above
     * the init block that registers it; otherwise Disposer.register would receive null.
     */
    private val computeAdjacencyListsTask = ComputeAdjacencyListsTask(this, actionsLock)

    internal fun doComputeAdjacencyLists(indicator: ProgressIndicator?) {
        computeAdjacencyListsTask.doCalculate(indicator)
    }

    override fun doCalculateRetainedSize(indicator: ProgressIndicator?) {
        calculateRetainedSize.doCalculate(indicator)
    }

    private val calculateRetainedSize = CalculateRetainedSizeTask(this, actionsLock)

    override val isRetainedSizeCalculated: Boolean get() {
        return calculateRetainedSize.isCalculated()
    }

    init {
        Disposer.register(this, calculateRetainedSize)
        Disposer.register(this, computeAdjacencyListsTask)
    }

    private val calculatedDominatorTask = CalculateDominatorsTask(this, actionsLock)

    /**
     * Maps an unset (negative) entry and a self-dominated entry to -1. Example: dom[7] = 7 gives
     * -1, while dom[7] = 3 gives 3.
     */
    internal fun getRawDominator(result: Int): Int {
        val dom = dom[result]
        return if (dom >= 0 && result != dom) dom else -1
    }

    /**
     * Example: counter 50, total 200 and multiplier 2 give a fraction of 0.125, letting several
     * passes share one bar.
     */
    internal fun ProgressIndicator.update(counter: Long, total: Long = totalInstances, multiplier: Byte = 1) {
        fraction = counter.toDouble() / total / multiplier
    }

    init {
        Disposer.register(this, calculatedDominatorTask)
    }

    private lateinit var shallowSizeStorage: ShallowSizeStorage
    private var shallowSizeCalculated = false

    /**
     * Derives the object layout from the dump's own system properties, logs the assumptions, and
     * then sizes every instance. It always returns true.
     */
    private fun recalculateShallowSize(indicator: ProgressIndicator?): Boolean {
        indicator?.text = profilerMessage("hprof.status.calculate.shallow")
        val objectLayout = computeObjectLayout()
        LOG.info("Calculating shallow size. Assuming: mark words are ${objectLayout.markWordSize} bytes, " +
                "klass words are ${objectLayout.klassWordSize} bytes, " +
                "oops size is ${objectLayout.oopsSize} bytes, " +
                "alignment is ${objectLayout.objectAlignmentInBytes} bytes" +
                ", ${if (objectLayout.optimizeSubclassFieldsPacking) "" else "no "}optimized subclass fields packing")
        shallowSizeStorage = ShallowSizeStorage(this, objectLayout, indicator)
        shallowSizeStorage.calculateShallowSize()
        shallowSizeCalculated = true
        return true
    }

    /**
     * javaVersion starts at Int.MAX_VALUE to mean unknown, so minOf over all instances picks any
     * real version found ahead of the placeholder.
     */
    private class LayoutInfoFromProperties() {
        var jvmArgs: String? = null
        var javaVersion: Int = Int.MAX_VALUE
        var useCompressedOops: Boolean = false
        var is64BitArchitecture: Boolean? = null
    }

    /**
     * Reads every java.util.Properties instance in the dump. Compressed oops are assumed when any
     * instance has java.vm.compressedOopsMode, and 64-bit comes from the first VM name found,
     * based on whether it contains 64. An unknown version counts as 15 or later, so it enables
     * subclass field packing.
     */
    private fun computeObjectLayout(): ObjectLayout {
        val propertiesClass = findPropertiesClass()
        var useCompressedOops = false
        var is64BitArchitecture: Boolean? = null
        var optimizeSubclassFieldsPacking: Boolean = true
        var useCompressedClassPointers: Boolean = true
        var objectAlignmentInBytes = 3
        if (propertiesClass != null) {
            val layoutInfos = index.mapObjectsOfClass(propertiesClass.classId) {
                val localResult = LayoutInfoFromProperties()
                if (it is HprofRecord) {
                    findPropertyValue(it, "sun.jvm.args")?.let {
                        localResult.jvmArgs = it
                    }
                    findPropertyValue(it, "java.vm.compressedOopsMode")?.let {
                        localResult.useCompressedOops = true
                    }
                    findPropertyValue(it, "java.vm.specification.version")?.toIntOrNull()?.let {
                        localResult.javaVersion = it
                    }
                    findPropertyValue(it, "java.vm.name")?.let {
                        localResult.is64BitArchitecture = it.contains("64")
                    }
                }
                return@mapObjectsOfClass localResult
            }

            // the lowest Java version among all Properties instances is used
            val javaVersion = layoutInfos.minOf { it.javaVersion }
            if (javaVersion == Int.MAX_VALUE) {
                LOG.warn("Couldn't find Java version. Assuming the latest version.")
            }
            is64BitArchitecture = layoutInfos.firstNotNullOfOrNull { it.is64BitArchitecture }
            if (is64BitArchitecture == null) {
                LOG.warn("Couldn't determine architecture. Assuming 64-bit Java version.")
            }
            optimizeSubclassFieldsPacking = javaVersion >= 15
            useCompressedOops = layoutInfos.any { it.useCompressedOops }
            // Below Java 15, class pointers are taken as compressed only when oops are compressed
            // as well.
            if (javaVersion < 15 && !useCompressedOops) useCompressedClassPointers = false

            val args = layoutInfos.firstNotNullOfOrNull { it.jvmArgs }
            if (args == null) {
                LOG.warn("Couldn't find JVM arguments. Using default UseCompressedClassPointers and ObjectAlignmentInBytes values.")
            } else {
                // Example: -XX:ObjectAlignmentInBytes=16 sets the alignment to 16. A value after
                // the last '=' that is not an integer throws NumberFormatException.
                for (arg in args.split(" ")) {
                    if (arg == "-XX:-UseCompressedClassPointers") {
                        useCompressedClassPointers = false
                    }
                    if (arg.startsWith("-XX:ObjectAlignmentInBytes")) {
                        objectAlignmentInBytes = arg.substringAfterLast('=').toInt()
                    }
                }
            }
        } else {
            LOG.warn("Couldn't find java.util.Properties class. Default object size estimations will be used.")
        }
        return ObjectLayout(
            oopsSize = if (useCompressedOops) 4 else 8,
            klassWordSize = if (useCompressedClassPointers) 4 else 8,
            markWordSize = if (is64BitArchitecture == false) 4 else 8,
            objectAlignmentInBytes = objectAlignmentInBytes,
            optimizeSubclassFieldsPacking = optimizeSubclassFieldsPacking,
        )
    }

    /**
     * Looks through the Properties map's table array and compares each entry's key string with the
     * requested key. It returns the matching entry's value string, or null when the map, the table
     * or the key is absent.
     */
    private fun findPropertyValue(record: HprofRecord, key: String): String? {
        val map: HprofRecord = record.getFieldValue("map") as? HprofRecord ?: return null
        val table: HprofArray = map.getFieldValue("table") as? HprofArray ?: return null
        for (entry in table.values) {
            if (entry is HprofRecord) {
                val storedKey: String? = ((entry as MuiRecord).getFieldValue("key") as MuiRecord).getStringValue("value")
                if (key == storedKey) {
                    return ((entry as MuiRecord).getFieldValue("val") as MuiRecord).getStringValue("value")
                }
            }
        }
        return null
    }

    /**
     * A negative id means the parse found no Properties class.
     */
    private fun findPropertiesClass(): HprofClass? {
        val propertiesClassId = classes.idOfPropertiesClass
        if (propertiesClassId < 0) {
            return null
        }
        return classes[propertiesClassId]
    }

    fun getTotalSize(classId: Long): Long {
        return shallowSizeStorage.getTotalSize(classId)
    }

    /**
     * Returns 0 until shallow sizes have been computed. Arrays are sized from their element count;
     * other types use the fixed instance size for that class.
     */
    fun getShallowSize(classId: Long, numberOfElements: Int): Long {
        if (!shallowSizeCalculated) return 0L
        val type = classes.classes[classId]
        return if (type.isArray) shallowSizeStorage.getSizeOfArrayInstance(
            type,
            numberOfElements
        ) else shallowSizeStorage.getSizeOfObjectInstance(type).toLong()
    }

    companion object {
        internal val LOG = Logger.getInstance(HprofDump::class.java)
    }
}
