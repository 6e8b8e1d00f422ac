/*
 * Drives a Java Flight Recorder session in a running JVM by attaching to it and sending diagnostic
 * commands. The companion's attach runs in the background. It checks that the VM lists JFR.check,
 * JFR.start and JFR.stop, and refuses if commercial features are locked. It then starts the
 * recording and completes a promise with a new process object. Stopping attaches again, disposes
 * the communicator, sends JFR.stop for the configured recording name and reads the dump, reporting
 * each state change through changeStateAndNotifyAsync. For targets started from an external
 * system, a non-empty error file beside the dump takes precedence over the dump.
 */
@file:Suppress("JAVA_MODULE_DOES_NOT_EXPORT_PACKAGE")

package com.intellij.profiler.ultimate.jfr

import com.intellij.ide.BrowserUtil
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.progress.PerformInBackgroundOption
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.Task
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.text.StringUtil
import com.intellij.profiler.MisConfiguredException
import com.intellij.profiler.ProfilerToolWindowManager
import com.intellij.profiler.api.AttachFailedException
import com.intellij.profiler.api.AttachableTargetProcess
import com.intellij.profiler.api.ProfilerError
import com.intellij.profiler.api.ProfilerState
import com.intellij.profiler.api.ProfilerTargetProcess
import com.intellij.profiler.api.ReadingData
import com.intellij.profiler.api.configurations.ProfilerConfigurationState
import com.intellij.profiler.commonProfilerMessage
import com.intellij.profiler.explain
import com.intellij.profiler.ultimate.AttachedToAlreadyRunningProcessCommunicator
import com.intellij.profiler.ultimate.JavaProfilerProcess
import com.intellij.profiler.ultimate.ProfilerProcessCommunicator
import com.intellij.profiler.ultimate.async.StartedFromExternalSystemProcess
import com.intellij.profiler.ultimate.execJCmd
import com.intellij.profiler.ultimate.jfr.configuration.JFRConfigurationState
import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.profiler.ultimate.safeVMAttach
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise
import java.io.File

/**
 * Keeps the recording configuration so the stop step can name the recording and find its dump
 * file; attach passes the time the recording started as attachedTimestamp.
 */
class JFRProfilerProcess<TargetProcess : ProfilerTargetProcess>(
  project: Project,
  communicator: ProfilerProcessCommunicator<TargetProcess>,
  override val profilerConfiguration: ProfilerConfigurationState,
  private val recordingConfiguration: RecordingConfiguration,
  override val attachedTimestamp: Long
) : JavaProfilerProcess<TargetProcess>(project, communicator, recordingConfiguration) {
  override val helpId: String = "procedures.profiler"

  /**
   * Suspending needs no work here, so success is reported at once and onSuspend is not called.
   */
  override fun doSuspend(targetProcessId: Int, onSuspend: (ProgressIndicator) -> Unit): Boolean = true

  /**
   * Returns true at once; the stop runs on a pooled thread, and its outcome reaches listeners only
   * as state changes: ReadingData first, then the read result or a ProfilerError.
   */
  override fun doStop(targetProcessId: Int): Boolean {
    ApplicationManager.getApplication().executeOnPooledThread {
      runUnderDumpReadIndicator {
        val error = safeVMAttach(targetProcessId) { val vm = this
          it.checkCanceled()
          // The communicator is disposed before the stop command is sent, so it is released even
          // when the stop reply is unexpected.
          Disposer.dispose(communicator)
          changeStateAndNotifyAsync(ReadingData)

          val dumpFile = recordingConfiguration.resultSnapshot.dumpFile
          // The recording name is wrapped in double quotes, e.g. a name cpu 1 becomes name="cpu
          // 1".
          val command = listOf(
            CMD_STOP,
            """name="${recordingConfiguration.name}""""
          )
          logger.info("stop profiler command: " + command)
          val stop = vm.execJCmd(command)
          it.checkCanceled()

          // Success is judged only by the marker text in the reply; any other reply makes error
          // throw IllegalStateException carrying the response.
          if (!stop.contains(STOPPED_MESSAGE)) {
            error(profilerMessage("jfr.unexpected.response", CMD_STOP, stop))
          }
          else {
            logger.info("doStop, targetPid: $targetProcessId, dumpFile: ${dumpFile.absolutePath}")
            val readResult = readPreparedDumpAndReportStatistics(dumpFile, it)
            changeStateAndNotifyAsync(readResult)
          }
        }

        // A non-null error from the attach is logged and becomes a generic stop-failure state.
        if (error != null) {
          logger.error(error)
          changeStateAndNotifyAsync(ProfilerError(profilerMessage("jfr.cant.stop.profiler")))
        }
      }
    }

    return true
  }

  override fun readPreparedDump(dump: File, indicator: ProgressIndicator): ProfilerState {
    val targetProcess = targetProcess
    if (targetProcess is StartedFromExternalSystemProcess) {
      // The error file is derived from dumpFileWhenTargetProcessFinished, not from the dump
      // argument; for /tmp/r.jfr it is /tmp/r.jfr.gradle_error.
      val errorFile = File(errorMessageFileFromDumpFile(dumpFileWhenTargetProcessFinished.absolutePath))
      if (errorFile.exists() && errorFile.length() > 0) {
        try {
          val errorText = errorFile.readText()
          // Non-empty error text wins over the dump. Empty text or a read failure falls through to
          // the normal read.
          if (errorText.isNotEmpty()) return ProfilerError(errorText)
        }
        catch (e: Exception) {
          // unreadable error file: fall back to reading the dump
        }
        finally {
          // The error file is deleted whether or not it could be read, so a later read does not
          // report the same error again.
          errorFile.delete()
        }
      }
    }
    return super.readPreparedDump(dump, indicator)
  }

  @Suppress("ComponentNotRegistered")
  companion object {
    internal val logger = logger<JFRProfilerProcess<*>>()
    private const val CMD_HELP = "help"
    private const val CMD_START = "JFR.start"
    private const val CMD_STOP = "JFR.stop"
    private const val CMD_CHECK = "JFR.check"
    private const val CMD_CONFIGURE = "JFR.configure"

    // Part of the JFR.check response when commercial features are locked
    private const val UNLOCK_COMMERCIAL_MESSAGE = "Use VM.unlock_commercial_features to enable."
    /**
     * Substrings searched for in jcmd replies to tell whether JFR.start and JFR.stop succeeded.
     */
    private const val STARTED_MESSAGE = "Started recording"
    private const val STOPPED_MESSAGE = "Stopped recording"
    private const val JFR_LICENSE_URL = "http://www.oracle.com/technetwork/java/javase/terms/products/index.html"

    /**
     * Returns at once. A background task settles the promise with a JFRProfilerProcess on success,
     * or with an AttachFailedException or a MisConfiguredException on failure.
     */
    fun attach(
      targetProcess: AttachableTargetProcess,
      recordingConfiguration: RecordingConfiguration,
      settings: JFRConfigurationState,
      project: Project
    ): Promise<JFRProfilerProcess<AttachableTargetProcess>> {
      val result = AsyncPromise<JFRProfilerProcess<AttachableTargetProcess>>()
      object : Task.Backgroundable(project, commonProfilerMessage("attach.task.title"), true, PerformInBackgroundOption.DEAF) {
        override fun run(indicator: ProgressIndicator) {
          indicator.text = commonProfilerMessage("attach.task.text", targetProcess.fullName)
          val error = safeVMAttach(targetProcess.pid) { val vm = this
            // A command counts as supported only if one line of the help output equals its name
            // exactly; lines with extra text or padding do not match.
            val supportedCommands = StringUtil.splitByLines(vm.execJCmd(CMD_HELP))
              .toList()

            if (supportedCommands.containsAll(listOf(CMD_CHECK, CMD_START, CMD_STOP))) {
              val jfrCheckResponse = vm.execJCmd(CMD_CHECK)
              // Locked commercial features fail the promise with an error whose fix action opens
              // the license page in a browser.
              if (jfrCheckResponse.contains(UNLOCK_COMMERCIAL_MESSAGE)) {
                val commercialFeaturesMessage = object : MisConfiguredException(
                  project,
                  profilerMessage("jfr.commercial.message", targetProcess.pid.toString()),
                  profilerMessage("jfr.commercial.url.text")
                ) {
                  override fun fixAction(project: Project) {
                    BrowserUtil.browse(JFR_LICENSE_URL)
                  }
                }
                result.setError(commercialFeaturesMessage)
              }
              else {
                // A warning is prepared whenever flightRecorderOptions is neither null nor empty;
                // the options value itself is not used here.
                val optionWarning = when (val flightRecorderOptions = settings.flightRecorderOptions) {
                  null -> null
                  "" -> null
                  else -> buildWarningMessage()
                }

                val commandWithOptions = listOf(CMD_START) + recordingConfiguration.startCommand(settings.startSetting)
                logger.info("attach profiler  command: $commandWithOptions")
                // The command pieces are joined with single spaces into one jcmd line: JFR.start
                // followed by the start settings.
                val jfrStartResponse = vm.execJCmd(commandWithOptions.joinToString(" "))
                if (!jfrStartResponse.contains(STARTED_MESSAGE)) {
                  error(profilerMessage("jfr.unexpected.response", CMD_START, jfrStartResponse))
                }
                else {
                  val communicator = AttachedToAlreadyRunningProcessCommunicator(targetProcess)
                  // The promise is resolved before the warning balloon is shown, and the current
                  // time becomes attachedTimestamp.
                  result.setResult(JFRProfilerProcess(project, communicator, settings, recordingConfiguration, System.currentTimeMillis()))
                  if (!optionWarning.isNullOrEmpty()) {
                    ProfilerToolWindowManager.getInstance(project).showWarningBalloon(optionWarning)
                  }
                }
              }
            }
            else {
              result.setError(AttachFailedException(profilerMessage("jfr.cant.attach.unsupported")))
            }
          }

          // A non-null error from the attach is logged, and the promise fails with that error
          // explained under a generic attach message.
          if (error != null) {
            logger.error(error)
            result.setError(AttachFailedException(error.explain(profilerMessage("jfr.profile.cant.attach"))))
          }
        }

        @NlsSafe
        private fun buildWarningMessage(): String {
          return buildString {
            append(profilerMessage("jfr.cant.configure.options"))
            append("<br>")
            append(profilerMessage("jfr.stacks.can.be.truncated"))
          }
        }
      }.queue()
      return result
    }

    /**
     * Appends the .gradle_error suffix to the dump path. readPreparedDump reads and then deletes
     * the file at this path.
     */
    fun errorMessageFileFromDumpFile(dumpFile: String): String {
      return "$dumpFile.gradle_error"
    }
  }
}
