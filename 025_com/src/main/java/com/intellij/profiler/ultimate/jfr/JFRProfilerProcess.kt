/*
 * Runs a Java Flight Recorder profiling session against a target process and turns its dump into a
 * profiler state. Stopping is passed to a pooled-thread task so the caller does not wait for it.
 * When a dump is ready, readPreparedDump first checks whether a process started by an external
 * system left an error file next to the dump, and returns that error if there is one. Otherwise it
 * parses the dump, and a temporary recording also gets a writer for copying the file. The
 * companion's attach returns a promise at once and queues a background task that receives it.
 */
package com.intellij.profiler.ultimate.jfr

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.PerformInBackgroundOption
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.intellij.profiler.api.AttachableTargetProcess
import com.intellij.profiler.api.CopyFileDumpWriter
import com.intellij.profiler.api.ProfilerError
import com.intellij.profiler.api.ProfilerState
import com.intellij.profiler.api.ProfilerTargetProcess
import com.intellij.profiler.api.configurations.ProfilerConfigurationState
import com.intellij.profiler.commonProfilerMessage
import com.intellij.profiler.ultimate.JavaProfilerProcess
import com.intellij.profiler.ultimate.ProfilerProcessCommunicator
import com.intellij.profiler.ultimate.async.StartedFromExternalSystemProcess
import com.intellij.profiler.ultimate.jfr.configuration.JFRConfigurationState
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise
import java.io.File

/**
 * The dump file from recordingConfiguration is passed to the base class, so every instance reads
 * its results from that path.
 */
class JFRProfilerProcess<TargetProcess : ProfilerTargetProcess>(
    project: Project,
    communicator: ProfilerProcessCommunicator<TargetProcess>,
    override val profilerConfiguration: ProfilerConfigurationState,
    internal val recordingConfiguration: RecordingConfiguration,
    override val attachedTimestamp: Long
) : JavaProfilerProcess<TargetProcess>(project, communicator, recordingConfiguration.dumpFile) {

    override val LOG: Logger = logger

    /**
     * This always returns true because the stop work has only been scheduled when it returns, so
     * the value does not report whether stopping succeeded.
     */
    override fun doStop(targetProcessId: Int): Boolean {
        ApplicationManager.getApplication().executeOnPooledThread(JFRProfilerProcessDoStopClosure(this, targetProcessId))
        return true
    }

    /**
     * read the result from a dumpFile and return corresponding ProfilerState (ProfilerResult or ProfilerError)
     */
    override fun readPreparedDump(dump: File, indicator: ProgressIndicator): ProfilerState {
        // a process started by an external system reports its errors through a file next to the dump
        if (targetProcess is StartedFromExternalSystemProcess) {
            // The error path is built from dumpFileWhenTargetProcessFinished, not from the dump
            // parameter.
            val dumpAbsolutePath = dumpFileWhenTargetProcessFinished.absolutePath
            val errorMessageFile = File(errorMessageFileFromDumpFile(dumpAbsolutePath))
            // A missing or zero-length error file skips this block, so parsing goes ahead.
            if (errorMessageFile.exists() && errorMessageFile.length() > 0) {
                try {
                    val errorMessage = errorMessageFile.readText()
                    if (errorMessage.isNotEmpty()) {
                        return ProfilerError(errorMessage)
                    }
                } catch (e: Exception) {
                    // an unreadable error file is ignored, the dump is read instead
                } finally {
                    // The error file is deleted on every outcome, whether it was returned, empty
                    // or unreadable, so a later read of the same dump path cannot see a stale
                    // error.
                    errorMessageFile.delete()
                }
            }
        }

        // A new parser is created for the project on each call.
        val dumpDataParser = JFRDumpParserProvider.createParser(project)
        val result = dumpDataParser.parse(dump, indicator)
        // Only temporary recordings get a writer, built from the process's full name, the attach
        // timestamp and the "jfr" extension. Persistent recordings pass null.
        val dumpProcessor = if (recordingConfiguration.temp) {
            CopyFileDumpWriter(dump, targetProcess.fullName, attachedTimestamp, "jfr")
        } else {
            null
        }
        return asProfilerState(result, dumpProcessor)
    }

    override val helpId: String = "procedures.profiler"

    companion object {
        private const val CMD_HELP = "help"
        private const val CMD_START = "JFR.start"
        private const val CMD_STOP = "JFR.stop"
        private const val CMD_CHECK = "JFR.check"
        private const val CMD_CONFIGURE = "JFR.configure"

        private const val UNLOCK_COMMERCIAL_MESSAGE = "Use VM.unlock_commercial_features to enable."
        private const val STARTED_MESSAGE = "Started recording"
        private const val STOPPED_MESSAGE = "Stopped recording"

        private const val JFR_LICENSE_URL = "http://www.oracle.com/technetwork/java/javase/terms/products/index.html"

        internal val logger: Logger = Logger.getInstance(JFRProfilerProcess::class.java)

        fun attach(
            targetProcess: AttachableTargetProcess,
            recordingConfiguration: RecordingConfiguration,
            settings: JFRConfigurationState,
            project: Project
        ): Promise<JFRProfilerProcess<AttachableTargetProcess>> {
            // The promise is returned before the queued task runs and is handed to that task, so
            // callers must wait for it to settle.
            val result = AsyncPromise<JFRProfilerProcess<AttachableTargetProcess>>()
            val task = JFRProfilerProcessCompanionAttachClosure(
                targetProcess,
                result,
                project,
                settings,
                recordingConfiguration,
                project,
                commonProfilerMessage("attach.task.title"),
                true,
                PerformInBackgroundOption.DEAF
            )
            task.queue()
            return result
        }

        /**
         * This is a plain suffix, so "/tmp/run.jfr" gives "/tmp/run.jfr.gradle_error", the path
         * readPreparedDump checks.
         */
        fun errorMessageFileFromDumpFile(dumpFile: String): String = "$dumpFile.gradle_error"
    }
}
