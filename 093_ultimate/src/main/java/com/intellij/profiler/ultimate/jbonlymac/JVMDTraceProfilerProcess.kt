/*
 * Profiles a Java process by running a DTrace CPU sampler alongside a native JVM agent that
 * records an event log, then uses that log to repair the sampled stacks. attach checks the
 * target's frame-pointer setting and the agent file, starts DTrace through attachBase, loads the
 * agent with an events file and a log file, and only then builds the process object. When DTrace
 * stops, onDTraceStopped asks the agent to shut down and parses the event log on a pooled thread
 * into compiled-method ranges and thread records, published through a volatile future.
 * postProcessData waits on that future, replaces unresolved address frames and renames threads; if
 * onDTraceStopped never ran, it uses EventLogData.EMPTY.
 */
package com.intellij.profiler.ultimate.jbonlymac

import com.intellij.ide.BrowserUtil
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.PerformInBackgroundOption
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.io.FileUtil
import com.intellij.profiler.DummyCallTreeBuilder
import com.intellij.profiler.MisConfiguredException
import com.intellij.profiler.parseHexLong
import com.intellij.profiler.api.AttachFailedException
import com.intellij.profiler.api.AttachableTargetProcess
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.api.CollapsedProfilerDumpWriter
import com.intellij.profiler.api.NewCallTreeOnlyProfilerData
import com.intellij.profiler.api.configurations.ProfilerConfigurationState
import com.intellij.profiler.dtrace.DTraceProfilerProcessBase
import com.intellij.profiler.dtrace.FullDumpParser
import com.intellij.profiler.dtrace.cpuProfilerScript
import com.intellij.profiler.model.JVMThread
import com.intellij.profiler.model.NativeThread
import com.intellij.profiler.model.ThreadInfo
import com.intellij.profiler.model.Transformation
import com.intellij.profiler.sudo.SudoProcessHandler
import com.intellij.profiler.ultimate.JavaCallStackElementRenderer
import com.intellij.profiler.ultimate.JavaTargetProcess
import com.intellij.profiler.ultimate.attachAgentUsingNativeJattach
import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.profiler.ultimate.throwIfFailed
import com.intellij.profiler.ultimate.async.javaCollapsedDumpWriter
import com.intellij.profiler.ultimate.async.tryToHandleSpacesInAgentPath
import com.intellij.profiler.ultimate.jbonlymac.configurations.JVMDTraceProfilerConfigurationState
import com.intellij.profiler.ultimate.model.JavaCachingStackElementReader
import com.intellij.profiler.ultimate.model.UnknownMemoryJavaCall
import java.io.File
import java.util.concurrent.Future
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises

/**
 * Built only by attach, after the agent has loaded; jvmAgentPath is reused to send the agent its
 * shutdown request, and jitLogFilePath is the events file the agent writes.
 */
class JVMDTraceProfilerProcess private constructor(
  project: Project,
  targetProcess: AttachableTargetProcess,
  override val profilerConfiguration: ProfilerConfigurationState,
  attachedTimestamp: Long,
  dtraceProcessHandler: SudoProcessHandler,
  private val jvmAgentPath: String,
  private val jitLogFilePath: String
) : DTraceProfilerProcessBase(project, targetProcess, attachedTimestamp, dtraceProcessHandler) {

  val helpId: String = "procedures.profiler"

  /**
   * Written by onDTraceStopped and read by postProcessData, possibly on different threads; null
   * means the event log was never scheduled for parsing.
   */
  @Volatile
  private var eventLogDataFuture: Future<EventLogData>? = null

  /**
   * Thread ids start out as NativeThread values, which postProcessData later swaps for the threads
   * named in the event log.
   */
  override fun createDumpParser(): FullDumpParser<BaseCallStackElement> {
    val cachingStackElementReader = JavaCachingStackElementReader.getInstance(project)
    return FullDumpParser(
      { nativeId: String -> NativeThread.fromId(nativeId) as ThreadInfo },
      { nativeRawElement: String -> cachingStackElementReader.parseDTraceStackElement(nativeRawElement) }
    )
  }

  override fun createProfilerData(builder: DummyCallTreeBuilder<BaseCallStackElement>): NewCallTreeOnlyProfilerData =
    NewCallTreeOnlyProfilerData(builder, JavaCallStackElementRenderer.INSTANCE)

  override fun createDumpWriter(data: NewCallTreeOnlyProfilerData): CollapsedProfilerDumpWriter {
    return javaCollapsedDumpWriter(data.builder, (targetProcess as AttachableTargetProcess).fullName, attachedTimestamp)
  }

  /**
   * The shutdown request runs on its own pooled thread, and the event log is parsed only after that
   * request completes, so the agent has flushed its events before they are read.
   */
  override fun onDTraceStopped() {
    // asks the attached agent to shut down
    val shutdownFuture = ApplicationManager.getApplication().executeOnPooledThread {
      // The option string "shutdown" with a 5000 ms timeout is sent to the already loaded agent
      // through jattach.
      attachAgentUsingNativeJattach((targetProcess as AttachableTargetProcess).pid, jvmAgentPath, "shutdown", 5000)
    }

    eventLogDataFuture = ApplicationManager.getApplication().executeOnPooledThread<EventLogData> {
      val stackElementReader = JavaCachingStackElementReader.getInstance(project)
      val threads = ArrayList<ThreadInfo>()
      val compiledMethods = ArrayList<MemoryRangeWithData<CompiledMethod>>()
      // The parser fills threads and compiledMethods as it reads, and the result is built from
      // those two lists afterwards.
      val parser = JVMDTraceProfilerProcessOnDTraceStoppedParserClosure2x1(threads, compiledMethods, stackElementReader)
      // Waits for the shutdown attempt but ignores its failure, so the log is still read even if
      // the agent could not be reached.
      runCatching { shutdownFuture.get() }
      parser.readLargeFile(File(jitLogFilePath), dumpReadIndicator)
      return@executeOnPooledThread EventLogData(MemoryRangesStorage(compiledMethods, 500), threads)
    }
  }

  override fun postProcessData(builder: DummyCallTreeBuilder<BaseCallStackElement>): DummyCallTreeBuilder<BaseCallStackElement> {
    // Blocks until parsing finishes; a parsing failure surfaces here as the future's
    // ExecutionException.
    val data = eventLogDataFuture?.get() ?: EventLogData.EMPTY
    val compiledMethods = data.compiledMethods
    val threads = data.threads
    // Checked after the possibly long wait so a cancelled read stops before the tree is rewritten.
    dumpReadIndicator.checkCanceled()

    val statistics = CallsMappingStatistics()
    // Each element's transformation result is passed to the statistics, so expanded and unchanged
    // frames are both counted.
    builder.transformTreeElements { callStackElement: BaseCallStackElement ->
      transformTreeElementsFunction(compiledMethods, callStackElement).also {
        statistics.update(it.list)
      }
    }

    // Every thread in the tree is looked up by its native id in the threads parsed from the log.
    builder.renameThreads { renameThreadsFunction(threads, it.nativeId) }

    // Reports how many address lookups fell outside all known compiled-method ranges, as a count
    // and as a percentage of all lookups.
    staticLogger.info("Memory range storage: requests out of range: ${compiledMethods.outOfRangeRequests}, " +
                      "${compiledMethods.outOfRangeRequests.toDouble() / compiledMethods.totalRequests * 100.0}% of all")
    return builder
  }

  private fun transformTreeElementsFunction(
    compiledMethods: MemoryRangesStorage<CompiledMethod>,
    callStackElement: BaseCallStackElement
  ): Transformation<BaseCallStackElement> {
    // Only UnknownMemoryJavaCall frames are looked up; their hex address string, e.g. "7f00a0", is
    // parsed to the long 0x7f00a0 and searched in the range storage.
    return if (callStackElement is UnknownMemoryJavaCall) {
      val compiledMethod = compiledMethods.findBestReplace(callStackElement.address.parseHexLong())
      if (compiledMethod != null) {
        // The single frame is replaced by every element of compiledMethod.all, so one sampled
        // frame may become several.
        Transformation.ListOf(compiledMethod.all)
      } else {
        Transformation.Single(callStackElement)
      }
    } else {
      Transformation.Single(callStackElement)
    }
  }

  private fun renameThreadsFunction(threads: List<ThreadInfo>, oldName: String): ThreadInfo {
    // lastOrNull lets a later log entry for the same native id win over an earlier one; ids absent
    // from the log stay plain native threads.
    return threads.lastOrNull { it.nativeId == oldName } ?: NativeThread.fromId(oldName)
  }

  companion object {
    private val staticLogger = Logger.getInstance(JVMDTraceProfilerProcess::class.java)

    private const val AGENT_PATH_PROPERTY = "idea.settings.profiler.agent.path"
    private const val BUNDLED_AGENT_PATH = "profiler/macosx/libperfmap.dylib"

    /**
     * The system property overrides everything, then the source-tree location, then the bundled
     * library; the existence of the chosen file is checked by attach.
     */
    private fun getNativeAgentFile(): File {
      val propertyPath = System.getProperty(AGENT_PATH_PROPERTY)
      if (propertyPath != null) {
        staticLogger.info("read native agent path from system property: $propertyPath")
        return File(propertyPath)
      }
      if (PluginManagerCore.isRunningFromSources()) {
        return File(PathManager.getHomePath(), "plugins/profiler/ultimate/jvmti-agent/libperfmap.dylib")
      }
      return File(PathManager.getLibPath(), BUNDLED_AGENT_PATH).also {
        staticLogger.info("use bundled native agent from $it")
      }
    }

    fun attach(
      targetProcess: JavaTargetProcess,
      configuration: JVMDTraceProfilerConfigurationState,
      timeoutInMilliseconds: Int,
      project: Project
    ): Promise<JVMDTraceProfilerProcess> {
      // Without preserved frame pointers the target is rejected before anything is started; the
      // exception's fix action opens an explanatory web page in the browser.
      if (!targetProcess.preserveFramePointer) {
        return Promises.rejectedPromise<JVMDTraceProfilerProcess>(
          object : MisConfiguredException(
            project,
            profilerMessage("dtrace.exceptions.cant.attach"),
            profilerMessage("dtrace.exceptions.details.link")
          ) {
            override fun fixAction(project: Project) {
              BrowserUtil.browse("https://medium.com/netflix-techblog/java-in-flames-e763b3d32166")
            }
          })
      }

      val jitLoggerAgent = getNativeAgentFile()
      // Rejects early with a message naming the property that can point to the agent.
      if (!jitLoggerAgent.exists()) {
        return Promises.rejectedPromise(
          AttachFailedException(profilerMessage("dtrace.exceptions.cant.find.agent", AGENT_PATH_PROPERTY))
        )
      }

      // The lambda runs once the DTrace handler exists; if throwIfFailed throws inside it, no
      // process object is created.
      return DTraceProfilerProcessBase.attachBase(
        targetProcess,
        PerformInBackgroundOption.ALWAYS_BACKGROUND,
        cpuProfilerScript(configuration.settings),
        timeoutInMilliseconds, project
      ) { handler, progressIndicator ->
        val agentAbsolutePath = tryToHandleSpacesInAgentPath(jitLoggerAgent.absolutePath)

        // For pid 1234 the temp file name begins with "pid-1234-jvmti-agent-events.log".
        val eventLogFile = FileUtil.createTempFile("pid-" + targetProcess.pid + "-jvmti-agent-events.log", "")
        staticLogger.info("native agent events log will be written into ${eventLogFile.absolutePath}")
        val logFile = FileUtil.createTempFile("pid-" + targetProcess.pid + "-jvmti-agent.log", "")
        // The agent receives both paths as comma-separated key=value pairs.
        val options = "events_file=${eventLogFile.absolutePath},log_file=${logFile.absolutePath}"

        val attachResult = attachAgentUsingNativeJattach(
          targetProcess.pid, agentAbsolutePath, options, timeoutInMilliseconds, progressIndicator
        )
        attachResult.throwIfFailed(targetProcess)

        // The attach timestamp is taken only after the agent has loaded successfully.
        JVMDTraceProfilerProcess(
          project, targetProcess, configuration, System.currentTimeMillis(), handler, agentAbsolutePath, eventLogFile.absolutePath
        )
      }
    }

    /**
     * Expects "<id> <token> <type> <name>", skipping the second token; for "12 x java: main",
     * typeStartedAt is 5, threadType is "java:" and threadName is "main", giving JVMThread("12",
     * "main"). A native thread whose name equals its id gets an empty name, and any other type
     * throws IllegalArgumentException.
     */
    internal fun parseThread(string: String): ThreadInfo {
      val threadId = string.substringBefore(' ')
      val typeStartedAt = string.indexOf(' ', threadId.length + 1) + 1
      val restLine = string.substring(typeStartedAt)
      val threadType = restLine.substringBefore(' ')
      val threadName = string.substring(typeStartedAt + threadType.length + 1)
      if (threadType == "java:") {
        return JVMThread(threadId, threadName)
      } else if (threadType == "native:") {
        val realName = if (threadName == threadId) "" else threadName
        return NativeThread(threadId, realName)
      } else {
        throw IllegalArgumentException("Unknown thread type: '$threadType' in line: '$string'")
      }
    }

    /**
     * Result of parsing the event log; EMPTY reuses the shared empty range storage through an
     * unchecked cast and has no threads.
     */
    private data class EventLogData(
      val compiledMethods: MemoryRangesStorage<CompiledMethod>,
      val threads: List<ThreadInfo>
    ) {
      companion object {
        val EMPTY = EventLogData(@Suppress("UNCHECKED_CAST") (MemoryRangesStorage.EMPTY as MemoryRangesStorage<CompiledMethod>), emptyList())
      }
    }
  }
}
