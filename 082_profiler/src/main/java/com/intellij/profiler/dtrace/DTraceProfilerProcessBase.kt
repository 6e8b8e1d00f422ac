/*
 * Attaches DTrace to a target process through a sudo-run process handler, then streams its dump
 * into a parser and turns it into call-tree profiler data. The companion's attachBase runs a
 * cancellable background task that starts dtrace, watches its stdout and stderr for marker lines,
 * and blocks on a semaphore until one outcome settles the returned promise or a timeout or
 * cancellation does. After attaching, the listener registered in init drives the state through
 * Attached, ReadingData, ParsingData and DataReady. Stopping sends SIGINT so the script can print
 * its stop marker and dump before exiting, while terminate and dispose kill the process outright.
 */
package com.intellij.profiler.dtrace

import com.intellij.execution.process.ProcessAdapter
import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.process.ProcessListener
import com.intellij.execution.process.ProcessOutputType
import com.intellij.openapi.diagnostic.thisLogger
import com.intellij.openapi.progress.PerformInBackgroundOption
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.Task
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.profiler.DummyCallTreeBuilder
import com.intellij.profiler.ProfilerManager
import com.intellij.profiler.ProfilerProcessBase
import com.intellij.profiler.commonProfilerMessage
import com.intellij.profiler.dtraceOutputFile
import com.intellij.profiler.keepTempProfilerFiles
import com.intellij.profiler.api.AttachCanceledException
import com.intellij.profiler.api.AttachFailedException
import com.intellij.profiler.api.AttachableTargetProcess
import com.intellij.profiler.api.Attached
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.api.DataReady
import com.intellij.profiler.api.NewCallTreeOnlyProfilerData
import com.intellij.profiler.api.ParsingData
import com.intellij.profiler.api.ProfilerDumpWriter
import com.intellij.profiler.api.ReadingData
import com.intellij.profiler.api.attachFailedCantGrubPid
import com.intellij.profiler.api.attachFailedTimeout
import com.intellij.profiler.api.cannotInstrumentTranslatedProcess
import com.intellij.profiler.api.configurations.ProfilerConfigurationState
import com.intellij.profiler.sudo.SudoProcessHandler
import com.intellij.util.concurrency.Semaphore
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise
import java.io.BufferedWriter
import java.io.FileWriter
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * Subclasses supply the parser and the data factory, and may override the stop hook,
 * post-processing and dump writer used along the way.
 */
abstract class DTraceProfilerProcessBase protected constructor(
  project: Project, targetProcess: AttachableTargetProcess,
  override val attachedTimestamp: Long,
  private val dtraceProcessHandler: SudoProcessHandler
) : ProfilerProcessBase<AttachableTargetProcess>(project, targetProcess) {

  init {
    dtraceProcessHandler.addProcessListener(object : ProcessAdapter() {
      // Holds a raw copy of the dump only when temp profiler files are kept, and stays null
      // otherwise.
      private var currentProcessRawDumpFileWriter: BufferedWriter? = null

      override fun onTextAvailable(event: ProcessEvent, outputType: Key<*>) {
        // Throws if the dump reading indicator was cancelled, which aborts handling of further
        // output.
        dumpReadIndicator.checkCanceled()
        // Output before the stop marker is ignored, so sampling-phase text is never fed to the
        // parser.
        if (state == Attached) {
          if (ProcessOutputType.isStdout(outputType)) {
            // the script prints this marker when sampling ends and the dump follows
            if (event.text.contains("DTrace stopped")) {
              onDTraceStopped()
              if (keepTempProfilerFiles()) {
                val file = dtraceOutputFile(targetProcess.pid)
                thisLogger().info("DTrace dump will be written to ${file.absolutePath}")
                currentProcessRawDumpFileWriter = BufferedWriter(FileWriter(file))
              }
              // A fresh parser is created only once the marker appears, so a non-null parser means
              // a dump has started.
              dumpParser.set(createDumpParser())
              changeStateAndNotifyAsync(ReadingData)
            }
          }
        }
        // From ReadingData on, every output chunk, whether stdout or stderr, goes to the parser
        // and, if open, to the raw dump file.
        if (state == ReadingData) {
          dumpParser.get()?.consumeText(event.text)
          currentProcessRawDumpFileWriter?.append(event.text)
        }
      }

      override fun processTerminated(event: ProcessEvent) {
        currentProcessRawDumpFileWriter?.close()
        // If the stop marker was never seen there is nothing to parse, so termination leaves the
        // state unchanged after closing the writer.
        val dumpParser = dumpParser.get() ?: return
        thisLogger().info("Dtrace process terminated with code: " + event.exitCode)
        changeStateAndNotifyAsync(ParsingData)
        // Falls back to an empty builder when the parser produced no "CPU Samples" chart.
        val cpuAnalyzedTree = postProcessData(dumpParser.chartBuilders["CPU Samples"] ?: DummyCallTreeBuilder())
        val data = createProfilerData(cpuAnalyzedTree)
        // A cancellation during parsing throws here, so DataReady is never published.
        dumpReadIndicator.checkCanceled()
        changeStateAndNotifyAsync(DataReady(data, createDumpWriter(data)))
      }
    })
  }

  override val profilerConfiguration: ProfilerConfigurationState = legacyDTraceProfilerConfiguration

  /**
   * Shared between the output listener and dispose; it is null before the stop marker and after
   * dispose.
   */
  private val dumpParser = AtomicReference<FullDumpParser<BaseCallStackElement>?>(null)

  protected abstract fun createDumpParser(): FullDumpParser<BaseCallStackElement>

  protected abstract fun createProfilerData(builder: DummyCallTreeBuilder<BaseCallStackElement>): NewCallTreeOnlyProfilerData

  protected open fun createDumpWriter(data: NewCallTreeOnlyProfilerData): ProfilerDumpWriter? = null

  protected open fun onDTraceStopped() {}

  protected open fun postProcessData(builder: DummyCallTreeBuilder<BaseCallStackElement>) = builder

  override fun doStop(): Boolean {
    // SIGINT rather than destroy lets dtrace print its stop marker and dump, which the listener in
    // init then reads.
    dtraceProcessHandler.sendSIGINT()
    return true
  }

  override fun onTargetProcessTerminated() {
    // ignore
  }

  override fun onTerminateCalled() {
    dtraceProcessHandler.destroyProcess()
  }

  override fun dispose() {
    dtraceProcessHandler.destroyProcess()
    // Clearing the parser makes a later termination event return early instead of building data.
    dumpParser.set(null)
    super.dispose()
  }

  companion object {
    /**
     * Returns a promise that settles once with the attached instance built by onDTraceAttached, or
     * with an error for a missing password, a failed attach, a termination, a timeout or a
     * cancellation.
     */
    fun <ProfilerProcess : DTraceProfilerProcessBase> attachBase(
      targetProcess: AttachableTargetProcess,
      backgroundOption: PerformInBackgroundOption,
      dTraceScript: DTraceScript,
      timeoutInMilliseconds: Int,
      project: Project,
      sudoPasswordSupplier: (ProgressIndicator) -> String? = { indicator -> ProfilerManager.getSudoPassword(project, indicator) },
      onDTraceAttached: (SudoProcessHandler, ProgressIndicator) -> ProfilerProcess
    ): Promise<ProfilerProcess> {
      val result = AsyncPromise<ProfilerProcess>()

      fun setWrongPasswordResult(result: AsyncPromise<ProfilerProcess>): Boolean =
        result.setError(AttachFailedException(commonProfilerMessage("profiler.valid.password.required")))

      object : Task.Backgroundable(project, commonProfilerMessage("attach.task.title"), true, backgroundOption) {
        override fun run(indicator: ProgressIndicator) {
          indicator.text = commonProfilerMessage("attach.task.text", targetProcess.fullName)
          val password = sudoPasswordSupplier(indicator)
          // A null password settles the promise with the password error without ever starting
          // dtrace.
          if (password == null) {
            setWrongPasswordResult(result)
            return
          }
          // Starts held, so a single up() from whichever outcome branch fires releases the wait
          // loop below.
          val semaphore = Semaphore(1)
          // Set when the wait loop gives up, so events arriving afterwards are ignored.
          val terminated = AtomicBoolean(false)
          // A rejected password both releases the wait and settles the promise with the password
          // error.
          val handler = startDTraceProcessNew(targetProcess.pid, dTraceScript, { password }, {
            semaphore.up()
            setWrongPasswordResult(result)
          }, {
            thisLogger().error("can't send signal $it")
          })
          val adapter: ProcessListener = object : ProcessAdapter() {
            override fun onTextAvailable(event: ProcessEvent, outputType: Key<*>) {
              if (terminated.get()) return
              if (ProcessOutputType.isStdout(outputType)) {
                if (event.text.contains("DTrace attached")) {
                  // A throwing factory becomes the promise error and kills dtrace, so no orphaned
                  // process is left.
                  try {
                    result.setResult(onDTraceAttached(handler, indicator))
                  }
                  catch (e: Throwable) {
                    result.setError(e)
                    handler.destroyProcess()
                  }
                  semaphore.up()
                  return
                }
              }
              // Each failure marker on stderr settles the promise with its own error and kills
              // dtrace.
              if (ProcessOutputType.isStderr(outputType)) {
                if (event.text.contains("DTrace cannot instrument translated processes")) {
                  result.setError(cannotInstrumentTranslatedProcess())
                  handler.destroyProcess()
                  semaphore.up()
                  return
                }
              }
              if (ProcessOutputType.isStderr(outputType)) {
                if (event.text.contains("dtrace: failed to grab pid")) {
                  result.setError(attachFailedCantGrubPid(targetProcess))
                  handler.destroyProcess()
                  semaphore.up()
                }
              }
            }

            override fun processTerminated(event: ProcessEvent) {
              if (terminated.get()) return
              // setError succeeds only if nothing settled the promise first, so a termination
              // after a successful attach releases nothing.
              if (result.setError(AttachFailedException("DTrace process terminated with exit code ${event.exitCode}"))) {
                semaphore.up()
              }
            }
          }
          handler.addProcessListener(adapter)
          handler.startNotify()
          val start = System.currentTimeMillis()
          // Polls every 100 ms; with a 5000 ms timeout and no marker, roughly fifty polls pass
          // before the timeout branch kills dtrace.
          while (!semaphore.waitFor(100)) {
            val canceled = indicator.isCanceled
            if (canceled || (System.currentTimeMillis() - start) > timeoutInMilliseconds) {
              terminated.set(true)
              handler.destroyProcess()
              result.setError(if (canceled) AttachCanceledException else attachFailedTimeout(targetProcess))
              break
            }
          }
          // Detached once the outcome is known, so later output reaches only the handler's other
          // listeners.
          handler.removeProcessListener(adapter)
        }
      }.queue()
      return result
    }
  }
}
