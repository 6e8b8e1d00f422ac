/*
 * Launches the codegen jar with the configured Java executable plus request arguments, then parses
 * its standard output with the given pattern. A launch exception or nonzero exit code is logged as
 * a warning and becomes a null result instead of propagating.
 */
package com.intellij.swagger.codegen.completion

import com.intellij.execution.ExecutionException
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.process.ProcessOutput
import com.intellij.execution.util.ExecUtil
import com.intellij.openapi.diagnostic.Logger
import com.intellij.swagger.codegen.buildGeneratorLaunchCommand
import com.intellij.swagger.codegen.CodegenConfiguration
import java.io.File

/**
 * Returns stdout only when the process exits with code 0; otherwise the command line and stderr
 * are logged.
 */
private fun executeCommandAndGetOutputAsString(cli: GeneralCommandLine): String? {
    val output: ProcessOutput = try {
        ExecUtil.execAndGetOutput(cli)
    } catch (ex: ExecutionException) {
        Logger.getInstance("JarOutputParser").warn(ex.message)
        return null
    }
    if (output.exitCode != 0) {
        val logger = Logger.getInstance("JarOutputParser")
        logger.warn("Unable to execute command with Swagger Codegen. Command is: \"${cli.commandLineString}\"")
        logger.warn("Nested exception is: ${output.stderr}")
        return null
    }
    return output.stdout
}

fun runCodegenWithParameters(
    codegenConfiguration: CodegenConfiguration,
    parameters: Array<String>,
    outputItemsPattern: OutputItemsPattern
): ParsedResult? {
    val codegenPath = codegenConfiguration.codegenPath
    // A null or blank codegen path means nothing is launched.
    if (codegenPath.isNullOrBlank()) {
        return null
    }
    val baseCommand = buildGeneratorLaunchCommand(codegenConfiguration.codegenPath)
    // The jar's parent directory becomes the working directory, so relative paths the tool uses
    // resolve next to the jar.
    val workingDirectory = File(codegenConfiguration.codegenPath).parent
    // Argument order is the Java path, then the launch command built from the jar path, then the
    // request parameters.
    val commandLine = GeneralCommandLine(codegenConfiguration.javaPath, *baseCommand, *parameters)
            .withWorkDirectory(workingDirectory)
    return executeCommandAndGetOutputAsString(commandLine)
        ?.let { outputItemsPattern.applyTo(it) }
}
