/*
 * Parses a flight-recorder file into ProfilerData, either by memory-mapping an uncompressed file
 * or by streaming a decompressed one. The chunk loaders run on a small pool and feed every event
 * through ProfilerDataBuilder, which the loader knows as a parser extension. ProfilerDataBuilder
 * wraps the event sinks so that it sees every event while the stream model keeps only a bounded
 * number per event type. It also sets flags from a few special events. After loading, the parser
 * fixes up the real per-type counts in the model and asks the builder for the final data; the
 * progress tracker is stopped at the end either way.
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
import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.profiler.ultimate.jfr.events.JfrEvent
import com.intellij.profiler.ultimate.jfr.jmc.StreamModel
import com.intellij.util.ArrayUtil
import com.intellij.util.concurrency.AppExecutorUtil
import com.intellij.util.containers.ConcurrentList
import com.intellij.util.containers.ContainerUtil
import com.intellij.util.io.ByteBufferUtil
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.nio.channels.FileChannel
import java.nio.file.StandardOpenOption
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import org.openjdk.jmc.common.io.IOToolkit
import org.openjdk.jmc.flightrecorder.CouldNotLoadRecordingException
import org.openjdk.jmc.flightrecorder.internal.EventArrays
import org.openjdk.jmc.flightrecorder.internal.FlightRecordingLoader
import org.openjdk.jmc.flightrecorder.internal.IChunkSupplier
import org.openjdk.jmc.flightrecorder.internal.InvalidJfrFileException
import org.openjdk.jmc.flightrecorder.parser.IEventSink
import org.openjdk.jmc.flightrecorder.parser.IEventSinkFactory
import org.openjdk.jmc.flightrecorder.parser.IParserExtension
import org.openjdk.jmc.flightrecorder.parser.ParserExtensionRegistry
import org.openjdk.jmc.flightrecorder.parser.ValueField

/**
 * Turns a recording file into a Success or a Failure result and does not let exceptions escape,
 * except cancellation.
 */
class JFRFileParser(private val project: Project?) : ProfilerDumpFileParser {
  override val helpId: String = "procedures.profiler"

  override fun parse(file: File, indicator: ProgressIndicator): ProfilerDumpFileParsingResult {
    var stream: InputStream? = null
    var events: EventArrays? = null
    val isCompressed = IOToolkit.isCompressedFile(file)
    // The read step is added only for uncompressed files, because only mapped reading reports byte
    // progress. The native-symbol step is added only where maybeNeedToResolveNativeSymbols is
    // true, and the model step is always added.
    val progressSteps = mutableListOf<ProgressTrackerStep>()
    if (!isCompressed) {
      progressSteps.add(ReadingJfrProgressStep())
    }
    if (ProfilerDataBuilder.maybeNeedToResolveNativeSymbols()) {
      progressSteps.add(ResolvingNativeSymbolsProgressStep())
    }
    progressSteps.add(BuildingModelProgressStep())
    val progressTracker = MultipleStepsProgressTracker(progressSteps, indicator)
    val profilerDataBuilder = ProfilerDataBuilder(project, progressTracker)
    var fileChannel: FileChannel? = null
    val byteBuffers: MutableList<ByteBufferTrackingWrapper> = ArrayList()
    try {
      val parserExtensions: MutableList<IParserExtension> = ArrayList(ParserExtensionRegistry.getParserExtensions())
      // The builder is appended after the registered extensions, so its sink factory is applied on
      // top of theirs.
      parserExtensions.add(profilerDataBuilder)
      val supplier: IChunkSupplier = if (isCompressed) {
        stream = IOToolkit.openUncompressedStream(file)
        FlightRecordingLoader.createChunkSupplier(stream)
      }
      else {
        fileChannel = FileChannel.open(file.toPath(), StandardOpenOption.READ)
        // The read step is sized by the file length in bytes, so a 50 MB file gives a step
        // measured against 52428800 bytes.
        val readingJfrProgress = progressTracker.switchToStep("ReadingJfrStep", fileChannel.size()) as ReadingJfrProgressStep
        createChunkSupplier(fileChannel, byteBuffers, readingJfrProgress)
      }

      events = readChunks(parserExtensions, supplier, indicator)
    }
    catch (e: ProcessCanceledException) {
      throw e
    }
    catch (e: OutOfMemoryError) {
      return Failure(profilerMessage("jfr.parser.result.failure.memory"))
    }
    catch (e: Throwable) {
      return if (e is InvalidJfrFileException) {
        // An empty file fails with its own message instead of the generic format error.
        if (file.length() == 0L) {
          Failure(profilerMessage("jfr.parser.result.failure.file.empty"))
        }
        else {
          Failure(explain(e, profilerMessage("jfr.parser.result.failure.file.invalid.format")))
        }
      }
      else {
        LOG.error(e)
        Failure(explain(e, profilerMessage("jfr.parser.result.failure.cant.parse")))
      }
    }
    finally {
      // This runs on success and on failure alike: the channel is closed, every mapped buffer
      // added to byteBuffers is released, and then the stream is closed.
      IOToolkit.closeSilently(fileChannel)
      byteBuffers.forEach { ByteBufferUtil.cleanBuffer(it.buffer) }
      IOToolkit.closeSilently(stream)
    }

    progressTracker.checkCanceled()
    try {
      // events is non-null here, because every throw inside the try block either returns a Failure
      // or rethrows.
      return Success(profilerDataBuilder.create(StreamModel(events!!.arrays)))
    }
    finally {
      // The tracker is stopped even if building the model throws.
      profilerDataBuilder.finish()
    }
  }

  private fun createChunkSupplier(
    fileChannel: FileChannel,
    byteBuffers: MutableList<ByteBufferTrackingWrapper>,
    progressTracker: ReadingJfrProgressStep
  ): IChunkSupplier {
    var singleBuffer: ByteBufferTrackingWrapper? = null
    val size = fileChannel.size()
    // A mapped buffer is indexed by Int, so FileChannel.map cannot map more than Int.MAX_VALUE
    // bytes at once.
    val maxChunkSize = Int.MAX_VALUE
    // For files up to that size the whole file is mapped once. For larger files singleBuffer stays
    // null, and the supplier gets the channel, the chunk limit and the shared buffer list.
    if (size <= maxChunkSize) {
      // Make a single buffer
      singleBuffer = withTracking(fileChannel.map(FileChannel.MapMode.READ_ONLY, 0, size), progressTracker)
      // The buffer is registered so that parse releases it in its finally block.
      byteBuffers.add(singleBuffer)
    }
    return MappedChunkSupplier(size, singleBuffer, fileChannel, maxChunkSize.toLong(), progressTracker, byteBuffers)
  }

  private fun readChunks(extensions: List<IParserExtension>, supplier: IChunkSupplier, indicator: ProgressIndicator):EventArrays {
    val context = CancellableLoaderContext(indicator, extensions, extensions, true)

    // Create a thread pool
    val pool = AppExecutorUtil.createBoundedApplicationPoolExecutor("JFR Loader", 4)
    try {
      // Start chunk loading jobs
      val loaders = mutableListOf<Future<*>>()
      val loadedChunkTimestamps = HashSet<Long>()
      // Loaders are created until the supplier has no more chunks and createChunkLoader returns
      // null.
      while (true) {
        val loader = FlightRecordingLoader.createChunkLoader(supplier, context, ArrayUtil.EMPTY_BYTE_ARRAY, true) ?: break
        // A chunk whose timestamp was already seen is not submitted, so a repeated chunk is loaded
        // only once.
        if (loadedChunkTimestamps.add(loader.timestamp)) {
          val future = pool.submit(loader)
          loaders.add(future)
        }
      }
      // If there are no chunks, stop processing
      if (loaders.isEmpty()) {
        throw InvalidJfrFileException("No readable chunks in recording")
      }
      // Await completion
      for (future in loaders) {
        // Waiting on each future in submission order surfaces the first failing chunk as an
        // ExecutionException.
        future.get()
      }
    }
    catch (e: InterruptedException) {
      throw CouldNotLoadRecordingException(e)
    }
    catch (e: ExecutionException) {
      // Errors, runtime, IO and load exceptions are rethrown unwrapped, so parse can tell an
      // InvalidJfrFileException or an OutOfMemoryError apart. Any other cause is wrapped.
      val cause = e.cause
      if (cause is Error) {
        throw cause
      }
      if (cause is RuntimeException) {
        throw cause
      }
      if (cause is IOException) {
        throw cause
      }
      if (cause is CouldNotLoadRecordingException) {
        throw cause
      }
      throw CouldNotLoadRecordingException(cause)
    }
    finally {
      // Shutdown the thread pool
      pool.shutdownNow()
      // The wait for loader threads to stop is bounded at one minute.
      pool.awaitTermination(1, TimeUnit.MINUTES)
    }
    return context.buildEventArrays()
  }

  /**
   * Acts as a parser extension that watches every event while capping how many reach the stream
   * model. The flags it sets are passed into builder.create.
   */
  class ProfilerDataBuilder(project: Project?, private val progressTracker: MultipleStepsProgressTracker) : IParserExtension {
    /**
     * Per-sink cap read from the registry, 10000 unless it is overridden.
     */
    private val limit = Registry.intValue("idea.profiler.jfr.max.cpu.events", 10000)
    private val builder: JFRProfilerData.Builder = JFRProfilerData.Builder(project)
    private val limitingSinks: ConcurrentList<LimitingEventSink> = ContainerUtil.createConcurrentList()
    private var isWinAsyncDump = false
    private var isJetBrainsRuntime = false
    /**
     * Collects DLL paths in first-seen order, and repeats are dropped.
     */
    private val unresolvedWinDlls = LinkedHashSet<String>()

    /**
     * Returning null leaves the value interpretation of every field unchanged.
     */
    override fun getValueInterpretation(eventTypeId: String?, fieldId: String?): Void? = null
    override fun getEventSinkFactory(subFactory: IEventSinkFactory): IEventSinkFactory {
      class EventSinkFactory(private val subFactory: IEventSinkFactory) : IEventSinkFactory by subFactory {
        override fun create(identifier: String?, label: String?, category: Array<String>?, description: String?,
                            dataStructure: MutableList<ValueField>?): IEventSink {
          val sink = subFactory.create(identifier, label, category, description, dataStructure)
          // A recognized event type gets a limiting sink, and the detector sinks are not checked
          // for it. Detectors need a dataStructure, because they look up fields by name.
          val event = JfrEvent.fromIdentifier(identifier)
          if (event != null) {
            builder.setDataStructure(event, dataStructure)
            return LimitingEventSink(event, sink).also { limitingSinks.add(it) }
          }
          if (dataStructure != null) {
            if ("jdk.ActiveRecording" == identifier) {
              return WinAsyncDetectorSink(sink, dataStructure)
            }
            if ("jdk.InitialSystemProperty" == identifier) {
              return JetBrainsRuntimeVendorDetectorSink(sink, dataStructure)
            }
            if (WIN_NATIVE_SYMBOL_INFO_ID == identifier) {
              return JetBrainsRuntimeWindowsNativeSymbolsSink(sink, dataStructure)
            }
          }
          return sink
        }
      }

      return EventSinkFactory(subFactory)
    }

    inner class LimitingEventSink(val event: JfrEvent, private val sink: IEventSink) : IEventSink {
      /**
       * Counts every event offered, including those that are not forwarded, so it can exceed
       * limit.
       */
      var size = 0L
        private set

      // Every event reaches the builder, but only the first `limit` ones are passed on to the wrapped sink
      override fun addEvent(values: Array<Any>) {
        builder.addEvent(event, values)
        // With limit 10000, the 10001st event still reaches the builder and bumps size to 10001,
        // but the wrapped sink does not see it.
        if (size < limit) {
          sink.addEvent(values)
        }
        size++
      }
    }

    fun finish() {
      progressTracker.stop()
    }

    fun create(model: StreamModel): ProfilerData {
      // Sinks of the same event type are summed. For example, two sinks of sizes 12000 and 3000
      // give a real count of 15000, although at most 10000 from each were stored.
      for ((event, count) in limitingSinks.groupingBy { it.event }.fold(0L) { acc, element -> acc + element.size }) {
        model.setRealEventCount(event.identifier, count)
      }
      return builder.create(model, progressTracker, isWinAsyncDump, isJetBrainsRuntime)
    }


    private abstract inner class BaseSink(protected val sink: IEventSink, protected val dataStructure: MutableList<ValueField>) : IEventSink {
      /**
       * The wrapped sink always gets the event first. A null values array is forwarded but never
       * inspected.
       */
      override fun addEvent(values: Array<Any>?) {
        sink.addEvent(values)
        values?.let { processEvent(it) }
      }

      protected abstract fun processEvent(values: Array<Any>)

      protected fun getStringField(fieldName: String, values: Array<Any>): String? {
        // Values are positional, so a field's index in dataStructure is its index in values. A
        // missing field or a non-string value yields null.
        val idx = dataStructure.indexOfFirst { it.name == fieldName }
        return if (idx >= 0) values[idx] as? String else null
      }
    }

    private inner class JetBrainsRuntimeVendorDetectorSink(sink: IEventSink, dataStructure: MutableList<ValueField>) :
      BaseSink(sink, dataStructure) {
      override fun processEvent(values: Array<Any>) {
        // Both fields must be present as strings. The flag is only ever set, never cleared, so one
        // matching property is enough.
        val keyField = getStringField("Key", values) ?: return
        val valueField = getStringField("Value", values) ?: return
        if (keyField == JAVA_VM_VENDOR && valueField == JETBRAINS_RUNTIME_VENDOR) {
          isJetBrainsRuntime = true
        }
      }
    }

    private inner class JetBrainsRuntimeWindowsNativeSymbolsSink(sink: IEventSink, dataStructure: MutableList<ValueField>) :
      BaseSink(sink, dataStructure) {
      override fun processEvent(values: Array<Any>) {
        val dllPathField = getStringField("DLL path", values) ?: return
        getStringField("Checksum", values)

        // Empty paths are ignored.
        if (dllPathField.isNotEmpty()) {
          unresolvedWinDlls.add(dllPathField)
        }
      }
    }

    private inner class WinAsyncDetectorSink(sink: IEventSink, dataStructure: MutableList<ValueField>) :
      BaseSink(sink, dataStructure) {
      override fun processEvent(values: Array<Any>) {
        val nameField = getStringField("Name", values) ?: return
        // A prefix match on the recording name marks the dump, and later events cannot undo it.
        if (nameField.startsWith(WIN_ASYNC_MARKER)) {
          isWinAsyncDump = true
        }
      }
    }

    companion object {
      private const val WIN_ASYNC_MARKER = "win-async-profiler"
      private const val JAVA_VM_VENDOR = "java.vm.vendor"
      private const val JETBRAINS_RUNTIME_VENDOR = "JetBrains s.r.o."
      private const val WIN_NATIVE_SYMBOL_INFO_ID = "profiler.Windows.NativeSymbols.Info"
      /**
       * True only on Windows, and parse uses it to decide whether to add the native-symbol
       * progress step.
       */
      fun maybeNeedToResolveNativeSymbols() = SystemInfo.isWindows
    }
  }
}
