/*
 * Builds a shell script that sets the required value for each variable whose validation result is
 * not OK, then runs it with elevated privileges. The until-restart variant echoes each value
 * straight into the variable's path. The permanent variant appends kernel.<name>=<value> lines to
 * the given sysctl file and then reloads with sysctl --system. Both public methods create a
 * temporary executable script and pass its path to changeVars, which runs it in a cancellable
 * modal task. After a zero exit code, changeVars re-checks the same variables and reports through
 * the callbacks; subclasses may override the script builders and executeScript.
 */
package com.intellij.profiler.linux

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.process.CapturingProcessHandler
import com.intellij.execution.process.ProcessOutput
import com.intellij.execution.util.ExecUtil
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.Task
import com.intellij.openapi.project.Project
import com.intellij.profiler.profilerMessage

open class KernelVariablesFixer {
    fun changeVarsUntilRestart(
        validationResult: Map<KernelVariable, VariableValidationResult>,
        onSuccess: () -> Unit,
        onError: (String?) -> Unit,
        logger: Logger?,
        project: Project
    ) {
        changeVars(validationResult, getChangeVarsUntilRestartScriptPath(validationResult), onSuccess, onError, logger, project)
    }

    fun changeVarsPermanently(
        sysctlPath: String,
        validationResult: Map<KernelVariable, VariableValidationResult>,
        onSuccess: () -> Unit,
        onError: (String?) -> Unit,
        logger: Logger?,
        project: Project
    ) {
        changeVars(validationResult, getChangeVarsPermanentlyScript(sysctlPath, validationResult), onSuccess, onError, logger, project)
    }

    /**
     * Without set -e, a failing echo does not stop later lines, so the exit code comes from the
     * last echo only; two non-OK variables give a three-line script, and an all-OK map gives just
     * the shebang.
     */
    protected open fun getChangeVarsUntilRestartScriptPath(validationResult: Map<KernelVariable, VariableValidationResult>): String {
        val echoLines = validationResult
            .filterValues { it !is OK }.keys
            .map { variable -> "echo ${variable.requiredValue} > ${variable.path}" }
        val script = (listOf("#!/bin/sh") + echoLines).joinToString("\n")
        return ExecUtil.createTempExecutableScript("change_kernel_variables_until_restart", ".sh", script).absolutePath
    }

    /**
     * set -e stops at the first failed append, so sysctl --system runs only when every line was
     * written; because it uses >>, each run appends lines again, even if they were written before.
     */
    protected open fun getChangeVarsPermanentlyScript(sysctlPath: String, validationResult: Map<KernelVariable, VariableValidationResult>): String {
        val sysctlLines = validationResult.filterValues { it !is OK }.keys
            .map { variable -> "echo kernel.${variable.name}=${variable.requiredValue} >> $sysctlPath" }
        val script = (listOf("#!/bin/sh", "set -e") + sysctlLines + "sysctl --system").joinToString("\n")
        return ExecUtil.createTempExecutableScript("change_kernel_variables_permanently", ".sh", script).absolutePath
    }

    // Runs the script with elevated privileges, merging stderr into stdout.
    protected open fun executeScript(scriptPath: String, indicator: ProgressIndicator, timeout: Int): ProcessOutput =
            ExecUtil.sudoCommand(GeneralCommandLine(scriptPath), profilerMessage("profiler.kernel.vars.prompt.password"))
                    .withRedirectErrorStream(true)
                    .let(::CapturingProcessHandler)
                    .runProcessWithProgressIndicator(indicator, timeout, true)

    /**
     * onErrorCallback receives null when the user cancelled, and the localized error message for
     * any other failure.
     */
    private fun changeVars(validationResult: Map<KernelVariable, VariableValidationResult>, scriptPath: String, onSuccess: () -> Unit, onErrorCallback: (String?) -> Unit, logger: Logger?, project: Project) {
        val errorMsg = profilerMessage("profiler.kernel.vars.error")
        logger?.info("Kernel variables changer script: $scriptPath")
        object : Task.Modal(project, profilerMessage("profiler.kernel.vars.writing"), true) {
            override fun run(indicator: ProgressIndicator) {
                // The timeout is 10000 ms, and the true argument makes the handler destroy the
                // process when that time runs out.
                val result = executeScript(scriptPath, indicator, 10000)
                if (result.exitCode != 0) {
                    // Cancellation is checked only on a non-zero exit code, since a cancelled run
                    // is reported as a failure that needs no message.
                    if (result.isCancelled) {
                        onErrorCallback(null)
                        return
                    }
                    logger?.info("can't change variables: exit code:${result.exitCode}, output:${result.stdout}")
                    onErrorCallback(errorMsg)
                    return
                }

                // All original keys are re-checked, including those that were already OK. If the
                // registry flag is off, checkKernelVariables returns AllVariablesAreOK without
                // looking.
                val postExecutionValidationResult = checkKernelVariables(validationResult.keys.toList())
                if (postExecutionValidationResult !is AllVariablesAreOK) {
                    logger?.info("Not all variables are valid after success write: $postExecutionValidationResult")
                    onErrorCallback(errorMsg)
                    return
                }

                onSuccess()
            }
        }.queue()
    }
}
