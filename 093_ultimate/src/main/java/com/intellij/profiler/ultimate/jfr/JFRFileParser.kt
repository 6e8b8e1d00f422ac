/*
 * Turns a JFR recording, read either from a memory-mapped file or from a stream, into
 * ProfilerData, reporting progress and mapping parse errors to Failure results. Both public entry
 * points hand a chunk-supplier factory to the private parse, which sets up progress steps and a
 * ProfilerDataBuilder. That builder joins the JMC parser extensions, so it sees the event sinks
 * during loading. readChunks then loads chunks in parallel on a small pool, and the resulting
 * event arrays become a StreamModel. The builder's detector sinks record facts about the recording
 * into its shared fields while chunks load, and create reads them only after every chunk has been
 * joined; finish must follow create.
 */
package com.intellij.profiler.ultimate.jfr

import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.util.registry.Registry
import com.intellij.profiler.explain
import com.intellij.profiler.api.Failure
import com.intellij.profiler.api.ProfilerData
import com.intellij.profiler.api.ProfilerDumpFileParser
import com.intellij.profiler.api.ProfilerDumpFileParsingResult
import com.intellij.profiler.api.Success
import com.intellij.profiler.compressed.CompressedDumpsAwareFileParser
import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.profiler.ultimate.jfr.events.JfrEventTypesBuilder
import com.intellij.profiler.ultimate.jfr.events.PossiblyUnknownJfrEvent
import com.intellij.profiler.ultimate.jfr.jmc.StreamModel
import com.intellij.util.ArrayUtil
import com.intellij.util.concurrency.AppExecutorUtil
import com.intellij.util.containers.ContainerUtil
import com.intellij.util.io.ByteBufferUtil
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.nio.channels.FileChannel
import java.nio.file.StandardOpenOption
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import kotlin.math.min
import org.openjdk.jmc.common.io.IOToolkit
import org.openjdk.jmc.common.unit.IQuantity
import org.openjdk.jmc.common.unit.ITypedQuantity
import org.openjdk.jmc.common.unit.UnitLookup
import org.openjdk.jmc.flightrecorder.CouldNotLoadRecordingException
import org.openjdk.jmc.flightrecorder.JfrAttributes
import org.openjdk.jmc.flightrecorder.internal.EventArrays
import org.openjdk.jmc.flightrecorder.internal.FlightRecordingLoader
import org.openjdk.jmc.flightrecorder.internal.IChunkLoader
import org.openjdk.jmc.flightrecorder.internal.IChunkSupplier
import org.openjdk.jmc.flightrecorder.internal.VersionNotSupportedException
import org.openjdk.jmc.flightrecorder.internal.parser.LoaderContext
import org.openjdk.jmc.flightrecorder.internal.parser.v0.ChunkLoaderV0
import org.openjdk.jmc.flightrecorder.internal.parser.v1.ChunkLoaderV1
import org.openjdk.jmc.flightrecorder.internal.InvalidJfrFileException
import org.openjdk.jmc.flightrecorder.parser.IEventSink
import org.openjdk.jmc.flightrecorder.parser.IEventSinkFactory
import org.openjdk.jmc.flightrecorder.parser.IParserExtension
import org.openjdk.jmc.flightrecorder.parser.ParserExtensionRegistry
import org.openjdk.jmc.flightrecorder.parser.ValueField

class JFRFileParser(private val project: Project?) : ProfilerDumpFileParser, CompressedDumpsAwareFileParser {
  override val helpId: String = "procedures.profiler"

  /**
   * Any result from validate is returned at once. Buffers mapped while reading are collected in
   * byteBuffers and released in finally, after the channel closes, so no mapping outlives the
   * call, whatever the outcome.
   */
  override fun parse(file: File, indicator: ProgressIndicator): ProfilerDumpFileParsingResult {
    ProfilerDumpFileParser.validate(file)?.let { return it }
    val byteBuffers = arrayListOf<ByteBufferTrackingWrapper>()
    val path = file.toPath()
    val fileChannel: FileChannel = FileChannel.open(path, StandardOpenOption.READ)
    try {
      // isCompressed is false, so the reading step is in the tracker's list and the cast holds;
      // that step is sized by the channel size, so reading progress is counted in bytes.
      return parse(indicator, false) { progressTracker ->
        val readingJfrProgress = progressTracker
          .switchToStep("ReadingJfrStep", fileChannel.size()) as ReadingJfrProgressStep
        createChunkSupplier(fileChannel, byteBuffers, readingJfrProgress)
      }
    }
    finally {
      IOToolkit.closeSilently(fileChannel)
      byteBuffers.forEach { ByteBufferUtil.cleanBuffer(it.buffer) }
    }
  }

  /**
   * The stream variant has no reading step, because isCompressed is true. JMC builds the supplier
   * directly from the stream, and the stream is closed in finally whatever the result.
   */
  override fun parse(inputStream: InputStream, indicator: ProgressIndicator): ProfilerDumpFileParsingResult {
    try {
      return parse(indicator, true) { FlightRecordingLoader.createChunkSupplier(inputStream) }
    }
    finally {
      IOToolkit.closeSilently(inputStream)
    }
  }

  private fun parse(indicator: ProgressIndicator,
                    isCompressed: Boolean,
                    chunkSupplierProvider: (progressTracker: MultipleStepsProgressTracker) -> IChunkSupplier): ProfilerDumpFileParsingResult {

    // Steps run in list order. For example, a file parsed on Windows gets three steps (reading,
    // native symbols, building model), while a stream on another OS gets only the model step.
    val progressSteps = arrayListOf<ProgressTrackerStep>()
    if (!isCompressed) {
      progressSteps += ReadingJfrProgressStep()
    }
    if (ProfilerDataBuilder.maybeNeedToResolveNativeSymbols()) {
      progressSteps += ResolvingNativeSymbolsProgressStep()
    }
    progressSteps += BuildingModelProgressStep()
    val progressTracker = MultipleStepsProgressTracker(progressSteps, indicator)

    val profilerDataBuilder = ProfilerDataBuilder(project, progressTracker)
    val events = try {
      // Adding the builder as a parser extension is what lets its sinks see every event as chunks
      // load.
      val extensions = ParserExtensionRegistry.getParserExtensions() + profilerDataBuilder
      readChunks(extensions, chunkSupplierProvider(progressTracker), indicator)
    }
    catch (e: ProcessCanceledException) {
      throw e
    }
    catch (e: OutOfMemoryError) {
      // Running out of memory becomes a user-facing message and is not logged.
      return Failure(profilerMessage("jfr.parser.result.failure.memory"))
    }
    catch (e: Throwable) {
      // An invalid format is an expected outcome, so only other throwables are logged as errors.
      when (e) {
        is InvalidJfrFileException -> return Failure(e.explain(profilerMessage("jfr.parser.result.failure.file.invalid.format")))
        else -> {
          LOG.error(e)
          return Failure(e.explain(profilerMessage("jfr.parser.result.failure.cant.parse")))
        }
      }
    }
    // Checked again after loading, so a cancelled run never starts building the model.
    progressTracker.checkCanceled()
    try {
      return Success(profilerDataBuilder.create(StreamModel(events.arrays)))
    }
    finally {
      // finish stops the progress tracker even when create throws.
      profilerDataBuilder.finish()
    }
  }

  private fun createChunkSupplier(fileChannel: FileChannel,
                                  byteBuffers: MutableList<ByteBufferTrackingWrapper>,
                                  progressTracker: ReadingJfrProgressStep): IChunkSupplier {
    // A file of up to Int.MAX_VALUE bytes is mapped as one buffer. For example, a 1.5 GB file gets
    // a single buffer, while for a 3 GB file singleBuffer is null and JfrChunkSupplier gets the
    // channel, the limit and the list instead.
    val size = fileChannel.size()
    val maxChunkSize = Int.MAX_VALUE.toLong()
    val singleBuffer = if (size <= maxChunkSize) {
      val buffer = fileChannel.map(FileChannel.MapMode.READ_ONLY, 0, size)
      val wrapper = buffer.withTracking(progressTracker)
      // Registering the wrapper makes the caller's finally clean it.
      byteBuffers.add(wrapper)
      wrapper
    }
    else null

    return JfrChunkSupplier(size,
                            singleBuffer,
                            fileChannel,
                            maxChunkSize,
                            progressTracker,
                            byteBuffers)
  }

  internal class ProfilerDataBuilder(project: Project?, private val progressTracker: MultipleStepsProgressTracker) : IParserExtension {
    /**
     * This is the per-sink cap on events passed downstream, 10_000 unless the registry overrides
     * it.
     */
    private val limit = Registry.intValue("idea.profiler.jfr.max.events.of.type.per.chunk", 10_000)
    internal val builder = JFRProfilerData.Builder(project)
    /**
     * Chunks load on up to four pool threads, so this list and unresolvedWinDlls are concurrent
     * collections.
     */
    internal val limitingSinks = ContainerUtil.createConcurrentList<LimitingEventSink>()

    private var devaluedNativeStacks = false
    private var isWinAsyncDump = false
    private var isJetBrainsRuntime = false
    private val unresolvedWinDlls = ConcurrentHashMap<String, DllDebugInfo>()
    private var intervalFromIntervalFieldMs: Int? = null
    private var usedWallSamplingIntervalMs: Int? = null
    private var samplingMode: String? = null
    /**
     * Starts at Long.MAX_VALUE so the first seen start time replaces it; it stays there if no
     * start time is ever seen.
     */
    private var recordingStartTimeMs: Long = Long.MAX_VALUE
    private var hasFakeNativeEvents = false

    override fun getValueInterpretation(eventTypeId: String?, fieldId: String?): String? = null

    override fun getEventSinkFactory(subFactory: IEventSinkFactory): IEventSinkFactory {
      return ProfilerDataBuilderEventSinkFactory(subFactory, this)
    }

    /**
     * Events of a known type always reach the builder, but only the first limit events are
     * forwarded to the wrapped sink; size counts all of them. With limit 10_000 and 12_500 events,
     * 10_000 are forwarded and size is 12_500.
     */
    internal inner class LimitingEventSink(val event: PossiblyUnknownJfrEvent, private val sink: IEventSink) : IEventSink {
      var size: Long = 0L
        private set

      override fun addEvent(values: Array<Any?>) {
        if (event is PossiblyUnknownJfrEvent.Known) {
          builder.addEvent(event.jfrEvent, values)
        }
        if (size < limit) {
          sink.addEvent(values)
        }
        size++
      }
    }

    /**
     * The event is forwarded before it is inspected, and only non-null values are processed.
     */
    internal abstract inner class BaseSink(val sink: IEventSink, val dataStructure: List<ValueField>) : IEventSink {
      override fun addEvent(values: Array<Any>?) {
        sink.addEvent(values)
        values?.let(::processEvent)
      }

      abstract fun processEvent(values: Array<Any>)

      /**
       * This scans the field list on each call and gives null when no field has that name.
       */
      protected fun getFieldId(fieldName: String): Int? {
        val index = dataStructure.indexOfFirst { it.name == fieldName }
        return if (index >= 0) index else null
      }

      protected inline fun <reified T> getField(fieldName: String, values: Array<Any>): T? {
        val idx = getFieldId(fieldName) ?: return null
        // The safe cast gives null on a type mismatch instead of throwing.
        return values[idx] as? T
      }

      fun getStringField(fieldName: String, values: Array<Any>): String? {
        return getField(fieldName, values)
      }

      fun getLongField(fieldName: String, values: Array<Any>): Long? {
        // This is the quantity's value in its own unit; no conversion is done.
        return getField<IQuantity>(fieldName, values)?.longValue()
      }
    }

    internal inner class RecordingStartSink(sink: IEventSink, dataStructure: List<ValueField>) : BaseSink(sink, dataStructure) {
      private val accessor: JfrEventTypesBuilder.DataStructureAccessor<ITypedQuantity<*>> =
        JfrEventTypesBuilder.DataStructureAccessor(ITypedQuantity::class.java, dataStructure,
                                                   listOf { field: ValueField -> field.matches(JfrAttributes.START_TIME) })

      override fun processEvent(values: Array<Any>) {
        val quantity = accessor.get(values) ?: return
        // Locks on the enclosing builder because sinks for different chunks can run at once; min
        // keeps the earliest start time in epoch milliseconds across all of them.
        synchronized(this@ProfilerDataBuilder) {
          recordingStartTimeMs = min(recordingStartTimeMs, quantity.clampedLongValueIn(UnitLookup.EPOCH_MS))
        }
      }
    }

    internal inner class WallClockIntervalDetectorSink(sink: IEventSink, dataStructure: List<ValueField>)
      : ActiveRecordingSink(sink, dataStructure) {
      /**
       * The first value seen for each setting wins, and later ones are ignored.
       */
      override fun doProcessEvent(name: String, value: String) {
        if (samplingMode == null && name == "event") {
          samplingMode = value
        }
        if (intervalFromIntervalFieldMs == null && name == "interval") {
          intervalFromIntervalFieldMs = valueToMs(value)
        }
        if (usedWallSamplingIntervalMs == null && name == "usedWallInterval") {
          usedWallSamplingIntervalMs = valueToMs(value)
        }
      }

      /**
       * The value is treated as nanoseconds: "10000000" gives 10, while "500000" gives 0 and so
       * null. A non-integer or out-of-Int value such as "3000000000" also gives null.
       */
      private fun valueToMs(value: String): Int? {
        val intValue = (value.toIntOrNull() ?: 0) / 1000000
        return if (intValue != 0) intValue else null
      }
    }

    internal inner class NoCStackDetectorSink(sink: IEventSink, dataStructure: List<ValueField>)
      : ActiveRecordingSink(sink, dataStructure) {
      /**
       * Both flags only ever change from false to true.
       */
      override fun doProcessEvent(name: String, value: String) {
        if (name == "cstack" && value == "no") {
          devaluedNativeStacks = true
        }
        if (name == "keepFakeEventsCStackNo" && value == "true") {
          hasFakeNativeEvents = true
        }
      }
    }

    internal inner class WinAsyncDetectorSink(sink: IEventSink, dataStructure: List<ValueField>) : BaseSink(sink, dataStructure) {
      override fun processEvent(values: Array<Any>) {
        val nameField = getStringField("Name", values) ?: return
        // Matched by prefix, so any name starting with the marker counts.
        if (nameField.startsWith(WIN_ASYNC_MARKER)) {
          isWinAsyncDump = true
        }
      }
    }

    internal inner class JetBrainsRuntimeVendorDetectorSink(sink: IEventSink, dataStructure: List<ValueField>)
      : BaseSink(sink, dataStructure) {
      override fun processEvent(values: Array<Any>) {
        val keyField = getStringField("Key", values) ?: return
        val valueField = getStringField("Value", values) ?: return
        // Both the key and the value must match exactly.
        if (keyField == JAVA_VM_VENDOR && valueField == JETBRAINS_RUNTIME_VENDOR ) {
          isJetBrainsRuntime = true
        }
      }
    }

    internal inner class JetBrainsRuntimeWindowsNativeSymbolsSink(sink: IEventSink, dataStructure: List<ValueField>)
      : BaseSink(sink, dataStructure) {
      override fun processEvent(values: Array<Any>) {
        val dllPath = getStringField("Module path", values) ?: return
        // Empty paths and paths already recorded are skipped, and an entry also needs a module
        // size.
        if (unresolvedWinDlls.containsKey(dllPath) || dllPath.isEmpty()) {
          return
        }
        val size = getLongField("Size of module", values) ?: return
        val rawDebugInfo = getField<Array<out Any?>>("Debug Info", values)
        // Debug info is kept only when every element is an IQuantity, each one cut to a byte by
        // toByte; otherwise the array is empty.
        val dbgInfo = rawDebugInfo
          ?.takeIf { it.all { obj -> obj is IQuantity } }
          ?.map { (it as IQuantity).numberValue().toByte() }
          ?.toByteArray()
          ?: kotlin.ByteArray(0)
        // putIfAbsent keeps the first entry if two threads pass the containsKey check for the same
        // path.
        unresolvedWinDlls.putIfAbsent(dllPath, DllDebugInfo(dllPath, size, dbgInfo))
      }
    }

    fun finish() {
      progressTracker.stop()
    }

    internal abstract inner class ActiveRecordingSink(sink: IEventSink, dataStructure: List<ValueField>) :
        BaseSink(sink, dataStructure) {
      /**
       * Only setting events with both a name and a value string reach subclasses. Being final, it
       * cannot be bypassed by them.
       */
      final override fun processEvent(values: Array<Any>) {
        val name = getStringField("Setting Name", values) ?: return
        val value = getStringField("Setting Value", values) ?: return
        doProcessEvent(name, value)
      }

      abstract fun doProcessEvent(name: String, value: String)
    }

    fun create(model: StreamModel): ProfilerData {
      // The sizes of all limiting sinks sharing an event are summed, so the model gets the full
      // count. For example, sinks with 12_500 and 3_000 events give 15_500.
      for ((event, count) in limitingSinks.groupingBy { it.event }.fold(0L) { acc, elem -> acc + elem.size }) {
        model.setRealEventCount(event.identifier, count)
      }

      // An interval is reported only in wall sampling mode, and usedWallInterval takes priority:
      // interval 10 with usedWallInterval 50 gives 50.
      val wallClockInterval = if (samplingMode == "wall") {
        usedWallSamplingIntervalMs ?: intervalFromIntervalFieldMs
      } else null
      val contentsDescriptor = JfrContentsDescriptor(devaluedNativeStacks, isWinAsyncDump, isJetBrainsRuntime,
                                                     wallClockInterval, hasFakeNativeEvents, recordingStartTimeMs, unresolvedWinDlls.values.toList())
      return builder.create(model, progressTracker, contentsDescriptor)
    }

    companion object {
      private const val WIN_ASYNC_MARKER = "win-async-profiler"
      private const val JAVA_VM_VENDOR = "java.vm.vendor"
      private const val JETBRAINS_RUNTIME_VENDOR = "JetBrains s.r.o."
      @Suppress("unused")
      private const val WIN_NATIVE_SYMBOL_INFO_ID = "profiler.Windows.NativeSymbols.DbgInfo"

      /**
       * This decides whether the native-symbols progress step is added; it is added only on
       * Windows.
       */
      fun maybeNeedToResolveNativeSymbols() = SystemInfo.isWindows
    }
  }

  private fun readChunks(extensions: List<IParserExtension>, chunkSupplier: IChunkSupplier, indicator: ProgressIndicator): EventArrays {
    val context = ReadChunksLoaderContext(extensions, indicator)
    // At most four chunk loaders run at once.
    val threadPool = AppExecutorUtil.createBoundedApplicationPoolExecutor("JFR Loader", 4)
    try {
      val loaders = arrayListOf<Future<*>>()
      val loadedChunkTimestamps = hashSetOf<Long>()
      while (true) {
        // Loaders are pulled until createChunkLoader returns null. A null on the first pull means
        // nothing was readable, which is reported as an invalid file.
        val loader = createChunkLoader(chunkSupplier, context)
        if (loader == null) {
          if (loaders.isEmpty()) {
            throw InvalidJfrFileException("No readable chunks in recording")
          }
          else {
            break
          }
        }
        else if (loadedChunkTimestamps.add(loader.timestamp)) {
          val future = threadPool.submit(loader)
          loaders.add(future)
        }
      }

      // join
      for (future in loaders) {
        // Joining each future rethrows any loader failure as an ExecutionException.
        future.get()
      }
    }
    catch (e: InterruptedException) {
      throw CouldNotLoadRecordingException(e)
    }
    catch (e: ExecutionException) {
      // Errors, runtime, IO and load exceptions pass through unwrapped, so parse's catch sees the
      // real type; any other cause is wrapped.
      val cause = e.cause
      when (cause) {
        is Error -> throw cause
        is RuntimeException -> throw cause
        is IOException -> throw cause
        is CouldNotLoadRecordingException -> throw cause
        else -> throw CouldNotLoadRecordingException(cause)
      }
    }
    finally {
      // shutdownNow interrupts loaders still running after a failure, and termination is awaited
      // for up to one minute.
      threadPool.shutdownNow()
      threadPool.awaitTermination(1, TimeUnit.MINUTES)
    }
    // Reached only after every loader has been joined, so the context holds the events of all
    // chunks.
    return context.buildEventArrays()
  }
}

/**
 * The served JMC keeps FlightRecordingLoader's chunk loader factory private; its public parts do the same: the
 * next chunk's loader for its version, or null when the supplier is done or its chunk is truncated.
 */
private fun createChunkLoader(chunkSupplier: IChunkSupplier, context: LoaderContext): IChunkLoader? = try {
  // Null from the supplier marks the end of the chunks. The version is set on the context before
  // the loader for that version is created.
  chunkSupplier.getNextChunk(ArrayUtil.EMPTY_BYTE_ARRAY)?.let { chunk ->
    context.setVersion(chunk.majorVersion, chunk.minorVersion)
    when (chunk.majorVersion.toInt()) {
      0 -> ChunkLoaderV0.create(chunk, context)
      // Major versions 1 and 2 share the V1 loader. Any other version throws
      // VersionNotSupportedException, which is not caught here.
      1, 2 -> ChunkLoaderV1.create(chunk, context)
      else -> throw VersionNotSupportedException()
    }
  }
}
catch (e: IOException) {
  // An IOException reads as the end of data, which readChunks treats like an exhausted supplier.
  null
}
