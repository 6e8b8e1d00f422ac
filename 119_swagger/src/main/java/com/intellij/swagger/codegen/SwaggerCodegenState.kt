/*
 * Launches the Swagger codegen jar as a Java process and tells the user when generation succeeds.
 * createJavaParameters starts from the base class's setup of the common run settings, then picks
 * the JDK and sets the jar to run. startProcess adds a listener to the started process. When the
 * process ends with exit code 0, the listener finds the output directory and sends a notification
 * if that directory exists.
 */
package com.intellij.swagger.codegen

import com.intellij.execution.application.BaseJavaApplicationCommandLineState
import com.intellij.execution.configurations.JavaParameters
import com.intellij.execution.process.OSProcessHandler
import com.intellij.execution.process.ProcessAdapter
import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.execution.util.JavaParametersUtil
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.swagger.notifications.SwaggerNotifications
import java.nio.file.Paths

class SwaggerCodegenState(configuration: SwaggerCodegenRunConfiguration, environment: ExecutionEnvironment?) :
  BaseJavaApplicationCommandLineState<SwaggerCodegenRunConfiguration>(environment, configuration) {
  override fun createJavaParameters(): JavaParameters {
    val javaParameters = JavaParameters()

    // Fills in the common run settings from the configuration before the JDK and jar are set
    // below.
    setupJavaParameters(javaParameters)

    val config = myConfiguration
    // Null when the custom JRE is turned off, so createProjectJdk picks the JDK from the project
    // instead.
    val jrePathOrNull = if (config.isAlternativeJrePathEnabled()) config.getAlternativeJrePath() else null
    javaParameters.jdk = JavaParametersUtil.createProjectJdk(config.project, jrePathOrNull)

    // Uses the local form of the generator path, so the jar handed to the JVM is the one
    // substituteUrlIfNeeded resolves.
    javaParameters.jarPath = FileUtil.toSystemDependentName(myConfiguration.getLocalGeneratorPath())

    return javaParameters
  }

  override fun startProcess(): OSProcessHandler {
    val startProcess = super.startProcess()

    startProcess.addProcessListener(object : ProcessAdapter() {
      override fun processTerminated(event: ProcessEvent) {
        super.processTerminated(event)

        // No notification is sent when the process fails or when the output directory is not
        // found.
        findGeneratedDirectoryOrNull(event)?.let {
          if (it.exists()) {
            SwaggerNotifications.notifySuccessfulGenerationWithOptions(it, myConfiguration.project)
          }
        }
      }
    })

    return startProcess
  }

  private fun findGeneratedDirectoryOrNull(event: ProcessEvent): VirtualFile? {
    return if (event.exitCode == 0) {
      // Refresh is on because the generator has just written this directory, and the virtual file
      // system may not know about it yet.
      VfsUtil.findFile(Paths.get(myConfiguration.getGenerateToPath()), true)
    } else {
      null
    }
  }
}
