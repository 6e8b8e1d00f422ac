/*
 * Profiles a JVM process with DTrace on macOS and uses an event log to resolve JIT-compiled frames
 * in the sampled stacks. The companion's attach checks frame pointers and the agent file before
 * handing off to the base class's DTrace attach. When DTrace stops, the agent is sent a shutdown
 * command, and a separate pooled task parses the log into thread descriptions and compiled-method
 * address ranges, kept as a future. postProcessData waits on that future, rewrites call-tree
 * elements through the method ranges, renames threads by native id, and logs how many range
 * lookups missed.
 */
package com.intellij.profiler.ultimate.jbonlymac

import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.PerformInBackgroundOption
import com.intellij.openapi.project.Project
import com.intellij.profiler.DummyCallTreeBuilder
import com.intellij.profiler.LineByLineParser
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
import com.intellij.profiler.sudo.SudoProcessHandler
import com.intellij.profiler.ultimate.JavaCallStackElementRenderer
import com.intellij.profiler.ultimate.JavaTargetProcess
import com.intellij.profiler.ultimate.attachAgentUsingNativeJattach
import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.profiler.ultimate.async.javaCollapsedDumpWriter
import com.intellij.profiler.ultimate.jbonlymac.configurations.JVMDTraceProfilerConfigurationState
import com.intellij.profiler.ultimate.model.JavaCachingStackElementReader
import java.io.File
import java.util.concurrent.Callable
import java.util.concurrent.Future
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises

/**
 * The constructor is private. jvmAgentPath is the agent that gets the shutdown command, and
 * jitLogFilePath is the log that onDTraceStopped parses.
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

  /**
   * Volatile because onDTraceStopped assigns it and postProcessData may read it on another thread;
   * it stays null until DTrace has stopped.
   */
  @Volatile
  private var eventLogDataFuture: Future<EventLogData>? = null

  override fun createDumpParser(): FullDumpParser<BaseCallStackElement> {
    // The reader is the project-wide caching instance, so the dump parser and the log parser share
    // one reader.
    val cachingStackElementReader = JavaCachingStackElementReader.getInstance(project)
    return FullDumpParser(
      JVMDTraceProfilerProcessCreateDumpParserClosure,
      JVMDTraceProfilerProcessCreateDumpParserClosure2(cachingStackElementReader)
    )
  }

  override fun createProfilerData(builder: DummyCallTreeBuilder<BaseCallStackElement>): NewCallTreeOnlyProfilerData =
    NewCallTreeOnlyProfilerData(builder, JavaCallStackElementRenderer.INSTANCE)

  override val helpId = "procedures.profiler"

  override fun createDumpWriter(data: NewCallTreeOnlyProfilerData): CollapsedProfilerDumpWriter =
    javaCollapsedDumpWriter(data.builder, targetProcess.fullName, attachedTimestamp)

  override fun onDTraceStopped() {
    ApplicationManager.getApplication().executeOnPooledThread {
      // Runs on its own pooled thread so that onDTraceStopped does not block on the attach call.
      attachAgentUsingNativeJattach(targetProcess.pid, jvmAgentPath, "shutdown", 5000)
    }
    eventLogDataFuture = ApplicationManager.getApplication().executeOnPooledThread(Callable<EventLogData> {
      val reader = JavaCachingStackElementReader.getInstance(project)
      val threads = arrayListOf<ThreadInfo>()
      val methods = arrayListOf<MemoryRangeWithData<CompiledMethod>>()
      object : LineByLineParser() {
        var unloads = 0
        override fun consumeLine(line: String) {
          // Lines take the form "<timestamp> <event> <data>". For "12 thread: 7 5 java: main" the
          // timestamp is "12" and the event is "thread:", so data starts at index 2+1+7+1 = 11,
          // which gives "7 5 java: main".
          val timeStamp = line.substringBefore(' ')
          // A line with no space leaves s empty, so the substring in the try block below throws
          // and is caught by the handler there.
          var s = line.substringAfter(' ', "")
          val event = s.substringBefore(' ')
          try {
            s = line.substring(timeStamp.length + 1 + event.length + 1)
            val data = s
            // Event names other than these three are ignored. Any exception from parseThread or
            // parseCompiledMethod reaches the catch below, so a malformed line drops only itself.
            when (event) {
              "thread:" -> threads.add(parseThread(data))
              "method_load:" -> methods.add(reader.parseCompiledMethod(data))
              "method_unload:" -> unloads++
            }
          }
          catch (e: Exception) {
            LOG.info("while parsing `$line`", e)
          }
        }
      }.readLargeFile(File(jitLogFilePath), dumpReadIndicator)
      // This value becomes the future's result, and postProcessData blocks on it.
      EventLogData(MemoryRangesStorage(methods, 500), threads)
    })
  }

  override fun postProcessData(
    builder: DummyCallTreeBuilder<BaseCallStackElement>
  ): DummyCallTreeBuilder<BaseCallStackElement> {
    // get() blocks until the log is fully parsed and rethrows any failure of that task. EMPTY is
    // used only when onDTraceStopped never ran.
    val data = eventLogDataFuture?.get() ?: EventLogData.EMPTY
    val compiledMetodsStorage = data.compiledMethods
    val threads = data.threads
    // Checked after the possibly long wait, so a cancellation during log parsing stops the work
    // here.
    dumpReadIndicator.checkCanceled()
    val transformTreeElementsFunction = CompiledMethodResolver(compiledMetodsStorage)
    val renameThreadsFunction = ThreadByNativeId(threads)
    val statistics = CallsMappingStatistics()
    val analyzedTree = builder.apply {
      // Each transformed element's list is also fed into the statistics before it replaces the
      // original.
      transformTreeElements { transformTreeElementsFunction.invoke(it).also { statistics.update(it.list) } }
      renameThreads(JVMDTraceProfilerProcessPostProcessDataInlinedApplyLambda2(transformTreeElementsFunction, statistics,
                                                                               renameThreadsFunction))
    }
    // A high out-of-range share means many sampled addresses matched no compiled method loaded
    // from the log.
    LOG.info("Memory range storage: requests out of range: ${compiledMetodsStorage.outOfRangeRequests}, " +
             "${compiledMetodsStorage.outOfRangeRequests.toDouble() / compiledMetodsStorage.totalRequests * 100}% of all")
    return analyzedTree
  }

  companion object {

    private val LOG = Logger.getInstance(JVMDTraceProfilerProcess::class.java)

    private const val AGENT_PATH_PROPERTY = "idea.settings.profiler.agent.path"

    fun attach(
      targetProcess: JavaTargetProcess,
      configuration: JVMDTraceProfilerConfigurationState,
      timeoutInMilliseconds: Int,
      project: Project
    ): Promise<JVMDTraceProfilerProcess> {
      // Rejects at once, before DTrace starts, with a message and a details link, when the target
      // JVM does not keep frame pointers.
      if (!targetProcess.preserveFramePointer) {
        return Promises.rejectedPromise<JVMDTraceProfilerProcess>(JVMDTraceProfilerProcessCompanionAttachClosure(
          project,
          project,
          profilerMessage("dtrace.exceptions.cant.attach"),
          profilerMessage("dtrace.exceptions.details.link")
        ))
      }
      // Only existence is checked here; the agent file itself is passed on to the attach closure.
      val jitLoggerAgent = getNativeAgentFile()
      if (!jitLoggerAgent.exists()) {
        return Promises.rejectedPromise<JVMDTraceProfilerProcess>(
          AttachFailedException(profilerMessage("dtrace.exceptions.cant.find.agent", AGENT_PATH_PROPERTY)))
      }
      return attachBase(
        targetProcess,
        PerformInBackgroundOption.ALWAYS_BACKGROUND,
        cpuProfilerScript(configuration.settings),
        timeoutInMilliseconds,
        project,
        null,
        JVMDTraceProfilerProcessCompanionAttachClosure2(jitLoggerAgent, targetProcess, timeoutInMilliseconds, project, configuration)
      )
    }

    /**
     * Uses the system property first, then the source-tree path when running from sources, and
     * otherwise the copy bundled under the lib directory.
     */
    private fun getNativeAgentFile(): File {
      val property = System.getProperty(AGENT_PATH_PROPERTY)
      if (property != null) {
        LOG.info("read native agent path from system property: $property")
        return File(property)
      }
      if (PluginManagerCore.isRunningFromSources()) {
        return File(PathManager.getHomePath(), "plugins/profiler/ultimate/jvmti-agent/libperfmap.dylib")
      }
      val file = File(PathManager.getLibPath(), "profiler/macosx/libperfmap.dylib")
      LOG.info("use bundled native agent from $file")
      return file
    }

    /**
     * Expects "<id> <token> <type> <name>", where the second token is skipped. For "7 5 java:
     * main", the search for a space from index 2 finds 3, so the type starts at 4 and is "java:",
     * and the name starts at 4+5+1 = 10, which gives "main".
     */
    internal fun parseThread(string: String): ThreadInfo {
      val threadId = string.substringBefore(' ')
      val typeStartedAt = string.indexOf(' ', threadId.length + 1) + 1
      val threadType = string.substring(typeStartedAt).substringBefore(' ')
      val threadName = string.substring(typeStartedAt + threadType.length + 1)
      return when (threadType) {
        "java:" -> JVMThread(threadId, threadName)
        "native:" -> NativeThread(threadId, if (threadName == threadId) "" else threadName)
        else -> throw IllegalArgumentException("Unknown thread type: '$threadType' in line: '$string'")
      }
    }

    private data class EventLogData(val compiledMethods: MemoryRangesStorage<CompiledMethod>, val threads: List<ThreadInfo>) {
      companion object {
        /**
         * Empty storage and an empty thread list, so resolution and renaming proceed with no log
         * data.
         */
        val EMPTY = EventLogData(MemoryRangesStorage.EMPTY, emptyList())
      }
    }
  }
}
