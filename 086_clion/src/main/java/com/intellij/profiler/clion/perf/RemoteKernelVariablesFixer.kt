/*
 * Writes shell scripts that set every kernel variable that failed validation to its required
 * value. Each script is saved as an executable temp file in the environment host's temp directory,
 * and its path is returned. executeScript then takes that path and runs it with elevated rights
 * through the same host. Both script builders rely on createTempExecutableScript, so the file is
 * created and marked executable before its path is handed back.
 */
package com.intellij.profiler.clion.perf

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.process.ProcessOutput
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.io.FileUtil
import com.intellij.profiler.clion.ProfilerEnvironmentHost
import com.intellij.profiler.linux.KernelVariable
import com.intellij.profiler.linux.KernelVariablesFixer
import com.intellij.profiler.linux.OK
import com.intellij.profiler.linux.VariableValidationResult

import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.attribute.PosixFilePermissions

class RemoteKernelVariablesFixer(private val environmentHost: ProfilerEnvironmentHost, private val project: Project) : KernelVariablesFixer() {
  override fun getChangeVarsUntilRestartScriptPath(validationResult: Map<KernelVariable, VariableValidationResult>): String {
    val script = buildList {
      add("#!/bin/sh")
      // Only variables whose result is not OK get a line, so when every variable is OK the script
      // holds just the shebang. Each line writes straight to the variable's path, so the change
      // lasts until restart.
      validationResult.filterValues { it !is OK }.keys.mapTo(destination = this) {
        "echo ${it.requiredValue} > ${it.path}"
      }
    }.joinToString("\n")
    return createTempExecutableScript("change_kernel_variables_until_restart", ".sh", script).toString()
  }

  override fun getChangeVarsPermanentlyScript(sysctlPath: String, validationResult: Map<KernelVariable, VariableValidationResult>): String {
    val script = buildList {
      add("#!/bin/sh")
      // Stops at the first failing append, so sysctl does not reload a half-written config.
      add("set -e")
      validationResult.filterValues { it !is OK }.keys.mapTo(destination = this) {
        "echo kernel.${it.name}=${it.requiredValue} >> $sysctlPath"
      }
      // Reloads all sysctl configuration, so the appended entries also take effect now.
      add("sysctl --system")
    }.joinToString("\n")
    return createTempExecutableScript("change_kernel_variables_permanently", ".sh", script).toString()
  }

  override fun executeScript(scriptPath: String, indicator: ProgressIndicator, timeout: Int): ProcessOutput {
    val handler = environmentHost.createProcessHandler(
      commandLine = GeneralCommandLine(scriptPath),
      project = project,
      withElevated = true,
    )
    return environmentHost.runProcess(handler, indicator, timeout, project)
  }

  private fun createTempExecutableScript(prefix: String, suffix: String, content: String): Path {
    val tempFile = Files.createTempFile(environmentHost.getTempDirectory(project), prefix, suffix)
    Files.write(tempFile, content.toByteArray())
    // Remote non-WSL hosts get explicit rwxr-xr-x POSIX permissions, and all others go through
    // FileUtil.setExecutable.
    if (environmentHost.isRemote(project) && !environmentHost.isWSL(project)) {
      Files.setPosixFilePermissions(tempFile, PosixFilePermissions.fromString("rwxr-xr-x"))
    }
    else {
      FileUtil.setExecutable(File(tempFile.toString()))
    }
    return tempFile
  }
}
