/*
 * Runs against an attached HotSpot VM to start a flight recording and reports the outcome through
 * the attach task's result. It first checks that the VM's jcmd help lists JFR.check, JFR.start and
 * JFR.stop. It then checks that JFR.check does not ask for commercial features to be unlocked, and
 * either failed check sets an error and returns. After that it sends JFR.start with arguments from
 * the recording configuration and, on the expected reply, sets a new JFRProfilerProcess as the
 * result. An unexpected reply throws instead.
 */
package com.intellij.profiler.ultimate.jfr

import com.intellij.openapi.util.text.StringUtil
import com.intellij.profiler.ProfilerToolWindowManager
import com.intellij.profiler.api.AttachFailedException
import com.intellij.profiler.ultimate.AttachedToAlreadyRunningProcessCommunicator
import com.intellij.profiler.ultimate.execJCmd
import com.intellij.profiler.ultimate.profilerMessage
import sun.tools.attach.HotSpotVirtualMachine

internal class StartRecordingInAttachedVm(
    private val attachTask: JFRProfilerProcessCompanionAttachClosure
) : (HotSpotVirtualMachine) -> Unit {

    override fun invoke(vm: HotSpotVirtualMachine) {
        //  Check that JFR commands could be executed for the VM
        val supportedCommands = StringUtil.splitByLines(vm.execJCmd("help")).toList()
        // containsAll needs each command name to appear as a whole line of the help output.
        if (!supportedCommands.containsAll(listOf("JFR.check", "JFR.start", "JFR.stop"))) {
            attachTask.result.setError(AttachFailedException(profilerMessage("jfr.cant.attach.unsupported")))
            return
        }

        val jfrCheckResponse = vm.execJCmd("JFR.check")
        // The reply is matched as literal text, so this check depends on the VM's exact wording.
        if (jfrCheckResponse.contains("Use VM.unlock_commercial_features to enable.")) {
            val errorMessage = JFRProfilerProcessCompanionAttachRunErrorCommercialFeaturesMessageClosure1x1x1(
                this,
                attachTask.project,
                profilerMessage("jfr.commercial.message", attachTask.targetProcess.pid.toString()),
                profilerMessage("jfr.commercial.url.text")
            )
            attachTask.result.setError(errorMessage)
            return
        }

        // warn that flight recorder options can't be applied when attaching to a running process
        val warningMessage = attachTask.settings.flightRecorderOptions
            ?.takeIf(String::isNotEmpty)
            ?.run {
                // The warning is built only when flight recorder options are set and non-empty,
                // and it is shown only after the recording has started; its two messages are
                // joined by an HTML line break.
                buildString {
                    append(profilerMessage("jfr.cant.configure.options"))
                    append("<br>")
                    append(profilerMessage("jfr.stacks.can.be.truncated"))
                }
            }

        //  Start recording
        val startCommand = listOf("JFR.start") + attachTask.recordingConfiguration.startCommand(attachTask.settings.startSetting)
        JFRProfilerProcess.logger.info("attach profiler  command: $startCommand")
        // The command name and its arguments are joined with single spaces into one jcmd line.
        val response = vm.execJCmd(startCommand.joinToString(" "))
        if (response.contains("Started recording")) {
            val communicator = AttachedToAlreadyRunningProcessCommunicator(attachTask.targetProcess)
            val jfrProfilerProcess = JFRProfilerProcess(
                attachTask.project,
                communicator,
                attachTask.settings,
                attachTask.recordingConfiguration,
                System.currentTimeMillis()
            )
            attachTask.result.setResult(jfrProfilerProcess)
            if (!warningMessage.isNullOrEmpty()) {
                ProfilerToolWindowManager.getInstance(attachTask.project).showWarningBalloon(warningMessage)
            }
        } else {
            // Throwing instead of setting an error on the result leaves handling this failure to
            // whatever runs the callback.
            throw IllegalStateException(profilerMessage("jfr.unexpected.response", "JFR.start", response))
        }
    }
}
