/*
 * Manages an async-profiler agent attached to a running JVM. The companion's attach loads the
 * agent with a start command in a background task and resolves a promise with the process or an
 * error. Stop, suspend and resume each attach the agent again with a different command on a pooled
 * thread. Along the way the shared profiler state moves through Attached, ReadingData, and then
 * DataReady or ProfilerError. doAttachAgent uses in-JVM VM attach on Windows and native jattach
 * elsewhere. A top-level helper formats frames and thread labels for collapsed dumps.
 */
@file:Suppress("JAVA_MODULE_DOES_NOT_EXPORT_PACKAGE")

package com.intellij.profiler.ultimate.async

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.progress.EmptyProgressIndicator
import com.intellij.openapi.progress.PerformInBackgroundOption
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.Task
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.SystemInfo
import com.intellij.profiler.api.AttachFailedException
import com.intellij.profiler.api.AttachableTargetProcess
import com.intellij.profiler.api.Attached
import com.intellij.profiler.api.DataReady
import com.intellij.profiler.api.ProfilerError
import com.intellij.profiler.api.ProfilerErrorWithContext
import com.intellij.profiler.api.ProfilerState
import com.intellij.profiler.api.ProfilerTargetProcess
import com.intellij.profiler.api.ReadingData
import com.intellij.profiler.api.configurations.ProfilerConfigurationState
import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.profiler.ultimate.AttachFailed
import com.intellij.profiler.ultimate.AttachResult
import com.intellij.profiler.ultimate.AttachedToAlreadyRunningProcessCommunicator
import com.intellij.profiler.ultimate.Canceled
import com.intellij.profiler.ultimate.JavaProfilerErrorContext
import com.intellij.profiler.ultimate.JavaProfilerProcess
import com.intellij.profiler.ultimate.JavaProfilerTroubleshooter
import com.intellij.profiler.ultimate.ProfilerProcessCommunicator
import com.intellij.profiler.ultimate.Success
import com.intellij.profiler.ultimate.TimeOut
import com.intellij.profiler.ultimate.async.configurations.AgentOptions
import com.intellij.profiler.ultimate.async.extractor.AsyncProfilerExtractor
import com.intellij.profiler.ultimate.async.troubleshooting.AsyncProfilerTroubleshooter
import com.intellij.profiler.ultimate.async.troubleshooting.report.LogErrorAsyncProfilerErrorReporter
import com.intellij.profiler.ultimate.async.troubleshooting.report.StatisticsAsyncProfilerErrorReporter
import com.intellij.profiler.ultimate.attachAgentUsingNativeJattach
import com.intellij.profiler.ultimate.loadAgentWithoutCheck
import com.intellij.profiler.ultimate.safeVMAttach
import com.intellij.profiler.ultimate.tryCreateException
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread
import java.util.concurrent.TimeUnit
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise
import com.intellij.profiler.CallTreeBuilder
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.api.CollapsedProfilerDumpWriter
import com.intellij.profiler.model.ThreadInfo
import com.intellij.profiler.ultimate.model.JavaMethodCall

/**
 * The agent configuration supplies the agent path, option builder, dump file and log file that
 * every command here reuses, so all commands address the same agent output.
 */
class AsyncProfilerProcess<TargetProcess : ProfilerTargetProcess>(
  project: Project,
  communicator: ProfilerProcessCommunicator<TargetProcess>,
  override val profilerConfiguration: ProfilerConfigurationState,
  internal val agentConfiguration: AgentConfiguration,
  override val attachedTimestamp: Long
) : JavaProfilerProcess<TargetProcess>(project, communicator, agentConfiguration) {
  /**
   * Sets the state to ReadingData and then sleeps before each read, so even the first read waits
   * once. Only a DataReady result is published; any other read result is dropped and the state
   * stays ReadingData. For example, attempts=3 with 500 ms means up to three reads spread over
   * about 1.5 s. With attempts of zero or less it returns false without reading.
   */
  @RequiresBackgroundThread
  fun tryReopenDump(attempts: Int, waitBetweenAttemptsMs: Long, indicator: ProgressIndicator): Boolean {
    changeStateAndNotifyAsync(ReadingData)
    val dumpFile = agentConfiguration.resultSnapshot.dumpFile
    repeat(attempts) { i ->
      TimeUnit.MILLISECONDS.sleep(waitBetweenAttemptsMs)
      val newState = readPreparedDumpAndReportStatistics(dumpFile, indicator)
      if (newState is DataReady) {
        changeStateAndNotifyAsync(newState)
        return true
      }
      // On the last attempt this returns false, which is the same result as falling out of repeat
      // below.
      if (i + 1 == attempts)
        return false
    }
    return false
  }

  /**
   * This only acts when the state is Attached. The dump is read only after the stop command
   * reports success. Whatever state the read yields, including an error, is published. The method
   * returns true even when executeStop skips because the state did not match.
   */
  override fun doStop(targetProcessId: Int): Boolean {
    // The communicator is disposed before the 'stop' command is delivered to the agent
    val beforeCommand: () -> Unit = {
      Disposer.dispose(communicator)
    }
    executeStop(targetProcessId, Attached, ReadingData, beforeCommand) { indicator ->
      val dumpFile = agentConfiguration.resultSnapshot.dumpFile
      staticLogger.info("doStop, targetPid: $targetProcessId, dumpFile: ${dumpFile.absolutePath}")
      val readResult: ProfilerState = readPreparedDumpAndReportStatistics(dumpFile, indicator)
      changeStateAndNotifyAsync(readResult)
    }
    return true
  }

  override fun doSuspend(targetProcessId: Int, onSuspend: (ProgressIndicator) -> Unit): Boolean {
    staticLogger.info("doSuspend, file: ${agentConfiguration.resultSnapshot.dumpFile.absolutePath}")
    // Sends the same stop command as doStop but does not dispose the communicator or read the
    // dump; the caller's onSuspend runs with the progress indicator after a successful stop.
    executeStop(targetProcessId, Attached, ReadingData, {}, onSuspend)
    return true
  }

  override fun doResume(targetProcessId: Int, threadId: Long): Boolean {
    staticLogger.info("doResume, file: ${agentConfiguration.resultSnapshot.dumpFile.absolutePath}")
    // Resume goes through the full agent argument list, including the same dump and log files, so
    // the agent keeps writing to the dump that stop later reads.
    val command = agentConfiguration.options.agentArgs(
      true,
      AgentOptions.MainCommand.Resume(threadId),
      agentConfiguration.resultSnapshot.dumpFile,
      agentConfiguration.logFile,
      AsyncProfilerExtractor.dbgHelpOption()
    )
    ApplicationManager.getApplication().executeOnPooledThread {
      val result = doAttachAgent(targetProcessId, agentConfiguration.agentPath, command, -1, EmptyProgressIndicator())
      // On any non-Success result the state is left untouched, typically ReadingData from the
      // preceding suspend.
      if (result !is Success) return@executeOnPooledThread
      changeStateAndNotifyAsync(Attached)
    }
    return true
  }

  /**
   * The log file is read through a lambda, so the troubleshooter sees the configured path when it
   * analyzes, not when it is built.
   */
  override val troubleshooter: JavaProfilerTroubleshooter = AsyncProfilerTroubleshooter { agentConfiguration.logFile }.also {
    it.addErrorReporter(LogErrorAsyncProfilerErrorReporter({ Logger.getInstance(AsyncProfilerTroubleshooter::class.java) }))
    it.addErrorReporter(StatisticsAsyncProfilerErrorReporter())
  }

  override val helpId: String
    get() = HELP_ID


  /**
   * Passing null as oldState disables the state check. The order of steps is beforeCommand, then
   * the newState switch, then the stop command. A Canceled result leaves the state at newState.
   * AttachFailed and TimeOut become a ProfilerError and skip afterCommand. Any other result runs
   * afterCommand.
   */
  private fun executeStop(
    pid: Int,
    oldState: ProfilerState?,
    newState: ProfilerState,
    beforeCommand: () -> Unit = {},
    afterCommand: (progressIndicator: ProgressIndicator) -> Unit = {}
  ) {
    // The check runs on the caller's thread before anything is scheduled; on a mismatch nothing
    // happens and no state is published.
    if (oldState != null && state != oldState) return
    ApplicationManager.getApplication().executeOnPooledThread {
      runUnderDumpReadIndicator { indicator ->
        beforeCommand()
        changeStateAndNotifyAsync(newState)
        val result = doAttachAgent(pid, agentConfiguration.agentPath, AgentOptions.MainCommand.Stop.commandName,
                                   -1, indicator)
        if (result is Canceled) return@runUnderDumpReadIndicator
        val message = when (result) {
          is AttachFailed -> profilerMessage("profiler.error.cantStop", result.message)
          is TimeOut -> profilerMessage("profiler.error.timeout")
          else -> null
        }
        if (message != null) {
          changeStateAndNotifyAsync(ProfilerError(message))
          return@runUnderDumpReadIndicator
        }
        afterCommand(indicator)
      }
    }
  }

  /**
   * Runs synchronously on the caller's thread with a 5000 ms timeout. If the communicator has no
   * target pid, the communicator is still disposed but no stop is sent.
   */
  override fun onTerminateCalled() {
    if (state.isActive) {
      Disposer.dispose(this@AsyncProfilerProcess.communicator)
      val targetProcessId = this@AsyncProfilerProcess.communicator.targetProcessId ?: return
      doAttachAgent(targetProcessId, agentConfiguration.agentPath, "stop", TERMINATE_AGENT_TIMEOUT)  // fire and forget
    }
  }

  companion object {
    private const val HELP_ID: String = "procedures.profiler"
    internal val staticLogger = logger<AsyncProfilerProcess<*>>()
    private const val TERMINATE_AGENT_TIMEOUT = 5000

    /**
     * Returns immediately. The promise is resolved from the background task, either with the new
     * process or with the exception from a failed attach.
     */
    fun attach(
      targetProcess: AttachableTargetProcess,
      profilerConfiguration: ProfilerConfigurationState,
      agentConfiguration: AgentConfiguration,
      timeoutInMilliseconds: Int,
      project: Project
    ): Promise<AsyncProfilerProcess<AttachableTargetProcess>> {
      val result = AsyncPromise<AsyncProfilerProcess<AttachableTargetProcess>>()
      // The true argument makes the task cancellable; the indicator is passed down to jattach so
      // cancellation can reach the attach call.
      object : Task.Backgroundable(project, profilerMessage("attach.task.title"), true, PerformInBackgroundOption.DEAF) {
        override fun run(indicator: ProgressIndicator) {
          indicator.text = profilerMessage("attach.task.text", targetProcess.fullName)
          val dbgHelpOption = AsyncProfilerExtractor.dbgHelpOption()
          val attachOptions = agentConfiguration.options.agentArgs(
            true,
            AgentOptions.MainCommand.Start,
            agentConfiguration.resultSnapshot.dumpFile,
            agentConfiguration.logFile,
            dbgHelpOption)
          val agentPath = agentConfiguration.agentPath

          staticLogger.info("attach profiler to running process: agent:$agentPath, options:$attachOptions")
          val communicator = AttachedToAlreadyRunningProcessCommunicator(targetProcess)
          // The process is created before attaching so that, on failure, the troubleshooter and
          // the time since startTimeMs are available for analysis.
          val process = AsyncProfilerProcess(project, communicator, profilerConfiguration, agentConfiguration, System.currentTimeMillis())
          val attachResult = doAttachAgent(
            targetPid = targetProcess.pid,
            agentPath = agentPath,
            agentOptions = attachOptions,
            timeout = timeoutInMilliseconds,
            indicator = indicator)
          try {
            if (attachResult is AttachFailed) {
              // The troubleshooter's verdict wins only when it is a ProfilerErrorWithContext;
              // otherwise control falls through to tryCreateException for the generic failure.
              val state = process.troubleshooter.analyzeAndReport(JavaProfilerErrorContext(
                process,
                agentConfiguration.resultSnapshot.dumpFile,
                indicator,
                process.communicator,
                attachOptions,
                System.currentTimeMillis() - process.startTimeMs,
                attachResult.message,
                true
              ))
              if (state is ProfilerErrorWithContext) throw AttachFailedException(state.reason)
            }
            val exception = attachResult.tryCreateException(targetProcess)
            if (exception != null)
              throw exception
            result.setResult(process)
          }
          catch (e: Throwable) {
            // Any throwable, including one raised by the troubleshooter, rejects the promise, so
            // no exception escapes the task.
            result.setError(e)
          }
        }

      }.queue()
      return result
    }

    /**
     * On Windows, timeout and indicator are ignored and only AttachFailed or Success can come
     * back. Elsewhere, native jattach handles the timeout and the indicator; callers here pass -1
     * for the stop and resume commands.
     */
    internal fun doAttachAgent(
      targetPid: Int,
      agentPath: String,
      agentOptions: String,
      timeout: Int,
      indicator: ProgressIndicator? = null,
    ): AttachResult =
      if (SystemInfo.isWindows) {
        safeVMAttach(targetPid) {
          val vm = this
          val OLD_JVM_RESPONSE = "0"
          val NEW_JVM_RESPONSE = "return code: 0"
          val response: String = vm.loadAgentWithoutCheck(agentPath, agentOptions)

          // Either response text counts as success; any other response is thrown inside the attach
          // block and comes back as the error that becomes AttachFailed.
          if (response != OLD_JVM_RESPONSE && response != NEW_JVM_RESPONSE)
            throw IllegalStateException("Can't attach agent: '$response'")
        }
          ?.let { error ->
            val cause = error.cause
            // The cause message goes on a second line. When there is a cause but no message,
            // Kotlin string concatenation yields "null" on the first line; "No message" appears
            // only when both are absent.
            val errorMessage = if (cause != null) error.message + "\n" + cause.message else error.message
            AttachFailed(errorMessage ?: "No message")
          }
          ?: Success
      } else {
        attachAgentUsingNativeJattach(targetPid, agentPath, agentOptions, timeout, indicator)
      }
  }

}

/**
 * Java frames get slash-separated package paths. For example, package com.foo, class Bar and
 * method baz become "com/foo/Bar.baz", and an empty package gives "Bar.baz". The isNotEmpty checks
 * test the builder, not each part, so an empty class name after a package leaves "com/foo/.baz".
 * Other frames use fullName().
 */
fun javaCollapsedDumpWriter(data: CallTreeBuilder<BaseCallStackElement>, name: String, timestamp: Long): CollapsedProfilerDumpWriter =
  CollapsedProfilerDumpWriter(data, name, timestamp, {
    if (it is JavaMethodCall) {
      buildString {
        append(it.fullPackageName.replace('.', '/'))
        if (isNotEmpty()) append('/')
        append(it.className)
        if (isNotEmpty()) append('.')
        append(it.methodName)
      }
    }
    else it.fullName()
  }, {
    // The thread name and native id are joined by a space and wrapped in brackets. For example,
    // "main" and "123" give "[main tid=123]", and if both are empty the label is "[]".
    buildString {
      if (it.name.isNotEmpty()) append(it.name)
      if (it.nativeId.isNotEmpty()) {
        if (isNotEmpty()) append(" ")
        append("tid=${it.nativeId}")
      }
    }.let { "[$it]" }
  })
