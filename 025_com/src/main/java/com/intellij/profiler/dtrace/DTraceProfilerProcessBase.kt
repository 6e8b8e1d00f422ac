/*
 * Runs a DTrace profiling session through a sudo process handler and turns its output into a call
 * tree. A listener registered at construction watches DTrace's stdout; when the "DTrace stopped"
 * marker arrives while Attached, it asks the subclass for a parser and moves to ReadingData. From
 * then on each output chunk goes to that parser and, if temp files are kept, to a raw dump file.
 * When DTrace terminates, the "CPU Samples" tree is post-processed, converted by the subclass and
 * published as DataReady, while attachBase creates the promise and queues the background attach
 * task.
 */
package com.intellij.profiler.dtrace

import com.intellij.execution.process.ProcessAdapter
import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.process.ProcessOutputType
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.PerformInBackgroundOption
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.profiler.DummyCallTreeBuilder
import com.intellij.profiler.ProfilerManager
import com.intellij.profiler.ProfilerProcessBase
import com.intellij.profiler.api.AttachableTargetProcess
import com.intellij.profiler.api.Attached
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.api.DataReady
import com.intellij.profiler.api.NewCallTreeOnlyProfilerData
import com.intellij.profiler.api.ParsingData
import com.intellij.profiler.api.ProfilerDumpWriter
import com.intellij.profiler.api.ReadingData
import com.intellij.profiler.api.configurations.ProfilerConfigurationState
import com.intellij.profiler.sudo.SudoProcessHandler
import com.intellij.profiler.commonProfilerMessage
import com.intellij.profiler.dtraceOutputFile
import com.intellij.profiler.keepTempProfilerFiles

import java.io.BufferedWriter
import java.io.FileWriter
import java.util.concurrent.atomic.AtomicReference

import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise

abstract class DTraceProfilerProcessBase(project: Project,
                                         targetProcess: AttachableTargetProcess,
                                         override val attachedTimestamp:Long,
                                         private val dtraceProcessHandler: SudoProcessHandler): ProfilerProcessBase<AttachableTargetProcess>(project, targetProcess) {
  override val profilerConfiguration: ProfilerConfigurationState = getLegacyDTraceProfilerConfiguration()

  /**
   * Called when DTrace reports that it has stopped, right before the dump parsing starts
   */

  protected open fun onDTraceStopped() {}

  /**
   * Called once per session, when the stop marker is seen; the returned parser receives all later
   * stdout text.
   */
  protected abstract fun createDumpParser(): FullDumpParser<BaseCallStackElement>

  /**
   * The default returns the tree unchanged; overrides run in the termination callback, before
   * createProfilerData.
   */
  protected open fun postProcessData(builder: DummyCallTreeBuilder<BaseCallStackElement>): DummyCallTreeBuilder<BaseCallStackElement> {
    return builder
  }

  protected abstract fun createProfilerData(builder: DummyCallTreeBuilder<BaseCallStackElement>): NewCallTreeOnlyProfilerData
  /**
   * Returning null makes DataReady carry no dump writer.
   */
  protected open fun createDumpWriter(data: NewCallTreeOnlyProfilerData): ProfilerDumpWriter? {
    return null
  }

  override fun onTargetProcessTerminated() {
  }

  /**
   * Only interrupts DTrace rather than destroying it, so output that follows still reaches the
   * listener and parsing completes in processTerminated.
   */
  override fun doStop(): Boolean {
    dtraceProcessHandler.sendSIGINT()
    return true
  }

  /**
   * Forcible termination, unlike the interrupt sent by doStop.
   */
  override fun onTerminateCalled() {
    dtraceProcessHandler.destroyProcess()
  }

  /**
   * Stays null until the stop marker arrives; while it is null, processTerminated publishes
   * nothing, so no DataReady is emitted if DTrace exits before printing the marker.
   */
  private val dumpParser = AtomicReference<FullDumpParser<BaseCallStackElement>?>(null)
  override val LOG: Logger
    get() = staticLogger

  override fun dispose() {
    dtraceProcessHandler.destroyProcess()
    dumpParser.set(null)
    super.dispose()
  }

  init {
    dtraceProcessHandler.addProcessListener(object: ProcessAdapter() {
      // Stays null unless keepTempProfilerFiles was true when the marker arrived.
      private var currentProcessRawDumpFileWriter:BufferedWriter? = null

      override fun onTextAvailable(event: ProcessEvent, outputType: Key<*>) {
        // If the read is cancelled this throws, and the chunk is not handled.
        dumpReadIndicator.checkCanceled()
        // Stderr and any text before attachment are ignored when looking for the marker.
        if (state == Attached && ProcessOutputType.isStdout(outputType)) {
          if (event.text.contains("DTrace stopped")) {
            onDTraceStopped()

            if(keepTempProfilerFiles()) {
              val outputFile = dtraceOutputFile(targetProcess.pid)
              LOG.info("DTrace dump will be written to ${outputFile.absolutePath}")
              currentProcessRawDumpFileWriter = BufferedWriter(FileWriter(outputFile))
            }

            dumpParser.set(createDumpParser())
            changeStateAndNotifyAsync(ReadingData)
          }
        }

        // Kept separate from the marker check, so every chunk seen once the state is ReadingData
        // goes to both the parser and the raw file.
        if (state == ReadingData) {
          dumpParser.get()?.consumeText(event.text)
          currentProcessRawDumpFileWriter?.append(event.text)
        }
      }

      override fun processTerminated(event: ProcessEvent) {
        // Flushes the raw dump before results are built; this does nothing when no file was
        // opened.
        currentProcessRawDumpFileWriter?.close()
        dumpParser.get()?.let { parser ->
          LOG.info("Dtrace process terminated with code: ${event.exitCode}")
          changeStateAndNotifyAsync(ParsingData)
          // If the parser built no chart under "CPU Samples", an empty builder is used, so data is
          // still published.
          val cpuAnalyzedTree = parser.chartBuilders["CPU Samples"] ?: DummyCallTreeBuilder()

          cpuAnalyzedTree.let { tree ->
            val postprocessedTree = postProcessData(tree)
            val data = createProfilerData(postprocessedTree)
            // Checked again after post-processing and conversion, so a cancelled read never
            // reaches DataReady.
            dumpReadIndicator.checkCanceled()
            changeStateAndNotifyAsync(DataReady(data, createDumpWriter(data)))
          }
        }
      }
    })
  }

  companion object {
    private val staticLogger = Logger.getInstance(DTraceProfilerProcessBase::class.java)

    /**
     * Returns the promise at once, before the attach task has run. The task and
     * AttachBaseSetWrongPasswordResult share that same promise, and onDTraceAttached builds the
     * concrete process from the sudo handler. By default the password comes from ProfilerManager
     * for the given project.
     */
    fun <ProfilerProcess : DTraceProfilerProcessBase> attachBase(targetProcess: AttachableTargetProcess,
                                                                 backgroundOption: PerformInBackgroundOption,
                                                                 dTraceScript: DTraceScript,
                                                                 timeoutInMilliseconds: Int,
                                                                 project: Project,
                                                                 sudoPasswordSupplier: (progressIndicator: ProgressIndicator) -> String? = { progressIndicator: ProgressIndicator ->
                                                                   ProfilerManager.getSudoPassword(project, progressIndicator)
                                                                 },
                                                                 onDTraceAttached: (sudoProcessHandler: SudoProcessHandler, progressIndicator: ProgressIndicator) -> ProfilerProcess): Promise<ProfilerProcess> {

      val result = AsyncPromise<ProfilerProcess>()
      val setWrongPasswordResult = AttachBaseSetWrongPasswordResult(result)
      AttachBaseTask(targetProcess,
                     sudoPasswordSupplier,
                     setWrongPasswordResult,
                     dTraceScript,
                     result,
                     onDTraceAttached,
                     timeoutInMilliseconds,
                     project,
                     backgroundOption,
                     project,
                     commonProfilerMessage("attach.task.title"),
                     true,
                     backgroundOption).queue()
      return result
    }


  }
}
