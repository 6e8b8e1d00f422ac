@file:JvmName("DTraceScriptKt")

package com.intellij.profiler.dtrace

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.profiler.sudo.SudoProcessHandler

/**
 * A D program and the dtrace executable that runs it. The program prints "DTrace attached" once it runs, and on
 * stop "DTrace stopped" followed by its charts (see [FullDumpParser]).
 */
class DTraceScript(val executablePath: String, val text: String) {
  /** The command that runs the script against the process [pid] (`$target` in the script). */
  fun commandLine(pid: Int): GeneralCommandLine =
    GeneralCommandLine(executablePath, "-q", "-p", pid.toString(), "-n", text)
}

/**
 * Samples the target's user stacks per thread at the settings' frequency into the "CPU Samples" chart.
 */
fun cpuProfilerScript(settings: SimpleProfilerSettingsState): DTraceScript {
  val text = """
    BEGIN { printf("DTrace attached\n"); }
    profile-${settings.samplingFrequency} /pid == ${'$'}target/ { @samples[tid, ustack()] = count(); }
    END { printf("DTrace stopped\n"); printf("CPU Samples\n"); printa("         %d\n%k%@d\n", @samples); }
  """.trimIndent()
  return DTraceScript(settings.executablePath ?: "dtrace", text)
}

/**
 * Starts (without notifying yet) the DTrace process of [script] on the process [pid] with elevated rights.
 * [onWrongPassword] is called when the password is refused, [onSignalError] when a signal cannot be sent.
 */
fun startDTraceProcessNew(pid: Int,
                          script: DTraceScript,
                          passwordSupplier: () -> String?,
                          onWrongPassword: () -> Unit,
                          onSignalError: (Int) -> Unit): SudoProcessHandler =
  SudoProcessHandler(script.commandLine(pid), passwordSupplier, onWrongPassword, onSignalError)
