/*
 * Runs and checks the perf profiler through a ProfilerEnvironmentHost, which resolves paths and
 * creates processes for the target machine. Settings are read from PerfProfilerSettings each time
 * a method is called. validatePerfSettings and validateKernelVariables return an exception object
 * or null instead of throwing. getPerfVersion runs "perf --version" and reads its stdout line by
 * line through createProcessHandler. attachPerfProfiler starts "perf record" on a background task
 * against a running pid, writes into a file from createOutputFilePath, and completes a promise
 * with the resulting PerfProfilerProcess.
 */
package com.intellij.profiler.clion.perf

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.configurations.PathEnvironmentVariableUtil
import com.intellij.execution.process.BaseProcessHandler
import com.intellij.execution.process.KillableProcessHandler
import com.intellij.execution.process.ProcessAdapter
import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.process.ProcessOutputTypes
import com.intellij.openapi.progress.PerformInBackgroundOption
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.Task
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.Ref
import com.intellij.openapi.util.Version
import com.intellij.profiler.LineByLineParser
import com.intellij.profiler.MisConfiguredException
import com.intellij.profiler.api.AttachableTargetProcess
import com.intellij.profiler.api.ProfilerProcess
import com.intellij.profiler.api.ProfilerTargetProcess
import com.intellij.profiler.clion.ProfilerConfigurable
import com.intellij.profiler.clion.ProfilerEnvironmentHost
import com.intellij.profiler.commonProfilerMessage
import com.intellij.profiler.dtrace.SimpleProfilerSettingsState
import com.intellij.profiler.linux.HasInvalidVariables
import com.intellij.profiler.linux.KernelVariable
import com.intellij.profiler.linux.KernelVariablesChangeRequiredException
import com.intellij.profiler.linux.KernelVariablesFixer
import com.intellij.profiler.linux.checkKernelVariables
import com.intellij.profiler.validateFrequency
import com.intellij.profiler.validateLocalPath
import com.intellij.profiler.validateOutputDirectory
import com.intellij.util.VersionUtil
import com.intellij.util.containers.FixedHashMap
import com.intellij.util.text.nullize
import java.nio.file.Files
import java.nio.file.Path
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise

class PerfUtils {

    companion object {
        /**
         * Built on first access and then reused. executablePath is null when no "perf" is found on
         * PATH, and samplingFrequency starts at 997.
         */
        val defaultPerfSettings: SimpleProfilerSettingsState by lazy {
            SimpleProfilerSettingsState().apply {
                this.executablePath = PathEnvironmentVariableUtil.findInPath("perf")?.path
                this.samplingFrequency = 997
                this.defaultCmdArgs = mutableListOf("--call-graph", "dwarf", "-q")
            }
        }

        /**
         * For "perf version 5.15.0.gabc" the group captures "5.15.0". At least one dotted part is
         * required, so "perf version 6" does not match.
         */
        val VERSION_PATTERN = "perf version ([0-9]+(?:\\.[0-9]+)+).*".toPattern()

        fun createProcessHandler(
            cl: GeneralCommandLine,
            parser: LineByLineParser,
            environmentHost: ProfilerEnvironmentHost,
            project: Project
        ): BaseProcessHandler<*> {

            // Only STDOUT text reaches the parser, so anything perf writes to stderr is never
            // parsed.
            val processHandler = environmentHost.createProcessHandler(cl, project, false, false, false, true)
            processHandler.addProcessListener(object : ProcessAdapter() {
                override fun onTextAvailable(event: ProcessEvent, outputType: Key<out Any>) {
                    if (outputType == ProcessOutputTypes.STDOUT) {
                        parser.consumeText(event.text)
                    }
                }
            })
            return processHandler
        }

        fun <T, V> createLRUCache(maxCapacity: Int, loadFactor: Float): MutableMap<T, V> {
            // maxCapacity caps the number of entries. The initial capacity is always 10, whatever
            // maxCapacity is.
            return FixedHashMap<T, V>(maxCapacity, 10, loadFactor, true) as MutableMap<T, V>
        }

        /**
         * Returns null when no output line matches VERSION_PATTERN.
         */
        fun getPerfVersion(indicator: ProgressIndicator, environmentHost: ProfilerEnvironmentHost, project: Project): Version? {
            val perfExecutablePath = environmentHost.getEnvPath(PerfProfilerSettings.instance.state.executablePath, project)
            val cl = GeneralCommandLine(perfExecutablePath, "--version")
            val version = Ref.create<Version>()

            val handler = createProcessHandler(cl, object : LineByLineParser() {
                override fun consumeLine(line: String) {
                    // A line that does not parse leaves the ref null, so later lines are still
                    // tried. The first match wins, and every line after it is ignored.
                    if (version.isNull) {
                        version.set(VersionUtil.parseVersion(line, VERSION_PATTERN))
                    }
                }
            }, environmentHost, project)

            environmentHost.runProcess(handler, indicator, -1, project)
            return if (!version.isNull) version.get() else null
        }

        fun validatePerfSettings(environmentHost: ProfilerEnvironmentHost, project: Project): MisConfiguredException? {
            val state = PerfProfilerSettings.instance.state
            // A null path or directory becomes an empty string, so getPath always receives a value
            // and the validators see it as empty.
            val perfExecutablePath = state.executablePath ?: ""
            val perfPath = environmentHost.getPath(perfExecutablePath, project)
            val outputDirectory = state.outputDirectory ?: ""
            val outputDirectoryPath = environmentHost.getPath(outputDirectory, project)
            // The elvis chain returns the first failure, checked in this order: executable, output
            // directory, frequency. Null means all three passed, and the host decides whether the
            // paths must exist on disk.
            return environmentHost.shouldCheckFilePathExist(project).let { checkFilePathExist ->
                validateLocalPath(perfPath, "Perf executable", checkFilePathExist, project, ProfilerConfigurable::class.java)
                    ?: validateOutputDirectory(outputDirectoryPath, checkFilePathExist, project, ProfilerConfigurable::class.java)
                    ?: validateFrequency(state.samplingFrequency, project, ProfilerConfigurable::class.java)
            }
        }

        fun validateKernelVariables(environmentHost: ProfilerEnvironmentHost, project: Project): KernelVariablesChangeRequiredException? {
            // When the host skips file path checks, no kernel variable is read and the result is
            // always null.
            if (environmentHost.shouldCheckFilePathExist(project)) {
                (checkKernelVariables(getRequiredKernelVariables(environmentHost, project),
                    getKernelVariableFixer(environmentHost, project)) as? HasInvalidVariables)?.let { invalidVariables ->
                    return KernelVariablesChangeRequiredException(invalidVariables, project)
                }
            }
            return null
        }

        private fun getKernelVariableFixer(environmentHost: ProfilerEnvironmentHost, project: Project): KernelVariablesFixer {
            // Remote hosts get a fixer bound to the host and project, while local runs use the
            // plain KernelVariablesFixer.
            return if (environmentHost.isRemote(project)) RemoteKernelVariablesFixer(environmentHost, project)
            else KernelVariablesFixer()
        }

        fun attachPerfProfiler(targetProcess: AttachableTargetProcess, backgroundOption: PerformInBackgroundOption,
                                      environmentHost: ProfilerEnvironmentHost,
                               project: Project): Promise<out ProfilerProcess<out AttachableTargetProcess>> {
            // Completed from the background task, with the process on success or with the error
            // from onThrowable.
            val result = AsyncPromise<PerfProfilerProcess>()
            val title = commonProfilerMessage("attach.task.title")
            object : Task.Backgroundable(project, title, true, backgroundOption) {
                override fun run(indicator: ProgressIndicator) {
                    val settings = PerfProfilerSettings.instance.state
                    val perfPath = environmentHost.getEnvPath(settings.executablePath, project)
                    val outputFilePath = createOutputFilePath(settings.outputDirectory.nullize(), environmentHost, project)
                    val cl = GeneralCommandLine(perfPath)
                        .withParameters("record", "-p", targetProcess.pid.toString(), "--freq=${settings.samplingFrequency}")
                        .withParameters(settings.defaultCmdArgs)
                        .withParameters("-o", environmentHost.getEnvPath(outputFilePath.toString(), project))

                    val perfRecordProcessHandler = environmentHost.createProcessHandler(cl, project, false, false,
                        false, false)
                    if (perfRecordProcessHandler is KillableProcessHandler) {
                        // When the handler is stopped, it first asks the process to end gracefully
                        // instead of killing it outright.
                        perfRecordProcessHandler.setShouldKillProcessSoftly(true)
                    }
                    // The promise resolves as soon as perf is started, not when the recording
                    // ends. The start time is taken right after startNotify.
                    perfRecordProcessHandler.startNotify()
                    val perfProfilerProcess = PerfProfilerProcess(perfRecordProcessHandler, outputFilePath,
                        targetProcess.fullName, System.currentTimeMillis(), environmentHost, project)
                    result.setResult(perfProfilerProcess)
                }

                override fun onThrowable(error: Throwable) {
                    super.onThrowable(error)
                    result.setError(error)
                }
            }.queue()
            return result
        }

        fun createOutputFilePath(outputDirectory: String?, environmentHost: ProfilerEnvironmentHost, project: Project): Path {
            // Both branches create a new empty file named like "clion12345perf", since the suffix
            // has no dot. A null or empty directory falls back to the host's temp directory.
            return if (outputDirectory.isNullOrEmpty()) {
                Files.createTempFile(environmentHost.getTempDirectory(project), "clion", "perf")
            } else {
                Files.createTempFile(environmentHost.getPath(outputDirectory, project), "clion", "perf")
            }
        }

        private fun getRequiredKernelVariables(environmentHost: ProfilerEnvironmentHost, project: Project):
                List<KernelVariable> {
            // perf_event_paranoid passes for values up to 1, such as "-1", "0" or "1", and fails
            // for "2". A non-numeric value makes toInt throw. kptr_restrict passes only when it is
            // exactly "0".
            return listOf(RemoteKernelVariable(environmentHost, project, "perf_event_paranoid", "1") { s -> s.toInt() <= 1 },
                RemoteKernelVariable(environmentHost, project, "kptr_restrict", "0") { s -> s == "0" })
        }
    }
}
