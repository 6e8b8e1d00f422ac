/*
 * Finds or creates a Swagger codegen run configuration, registers it with the project's
 * RunManager, and runs or edits it with the default Run executor.
 * findOrCreateCodegenRunConfiguration first asks the codegen producer for settings that match a
 * PSI element. If there are none, it creates a fresh configuration of the codegen type. Either way
 * it publishes the result, so it is added to RunManager and selected. The other helpers resolve
 * the project JDK's java executable and turn paths or remote URLs into system-dependent local
 * paths.
 */
package com.intellij.swagger.codegen

import com.intellij.execution.ProgramRunnerUtil
import com.intellij.execution.PsiLocation
import com.intellij.execution.RunManager
import com.intellij.execution.RunnerAndConfigurationSettings
import com.intellij.execution.actions.ConfigurationContext
import com.intellij.execution.actions.RunConfigurationProducer
import com.intellij.execution.executors.DefaultRunExecutor
import com.intellij.execution.impl.RunDialog
import com.intellij.execution.util.JavaParametersUtil
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.projectRoots.JavaSdkType
import com.intellij.openapi.util.io.FileUtil
import com.intellij.psi.PsiElement
import com.intellij.swagger.SwDownloadManager
import com.intellij.swagger.SwDownloadableFileType
import com.intellij.swagger.SwaggerBundle

fun RunnerAndConfigurationSettings.execute() = run {
  ProgramRunnerUtil.executeConfiguration(this, getExecutor())
}

/**
 * Defers the edit dialog with invokeLater, and runs the configuration only when editConfiguration
 * returns true, meaning the dialog was confirmed.
 */
fun RunnerAndConfigurationSettings.edit(project: Project) {
  ApplicationManager.getApplication().invokeLater {
    RunDialog.editConfiguration(
      project,
      this,
      SwaggerBundle.message("run.configuration.codegen.edit.action.title"),
      getExecutor()
    )
      .takeIf { it }
      ?.also { execute() }
  }
}

/**
 * Both branches go through publishConfiguration, so settings that already exist are also added
 * again and made the selected configuration.
 */
fun findOrCreateCodegenRunConfiguration(contextElement: PsiElement?, project: Project): RunnerAndConfigurationSettings =
  (findExistingSettingsForElement(contextElement, project) ?: forceCreateConfigurationFromTemplate(project))
    .publishConfiguration(project)

private fun findExistingSettingsForElement(contextElement: PsiElement?, project: Project): RunnerAndConfigurationSettings? {
  // Without an element no location context can be built, so a null here makes the caller fall back
  // to creating a configuration from the template.
  if (contextElement == null) return null
  // Uses only the first registered SwaggerCodegenRunConfigurationProducer; the result is null if
  // none is registered or it yields no configuration.
  return RunConfigurationProducer.getProducers(project)
    .filterIsInstance<SwaggerCodegenRunConfigurationProducer>()
    .firstOrNull()
    ?.let { producer ->
      producer.findOrCreateConfigurationFromContext(
        ConfigurationContext.createEmptyContextForLocation(PsiLocation.fromPsiElement(contextElement))
      )
    }
    ?.configurationSettings
}

/**
 * Ignores any context and builds settings from the codegen type's template, using the type id as
 * the configuration name.
 */
private fun forceCreateConfigurationFromTemplate(project: Project): RunnerAndConfigurationSettings =
  SwaggerCodegenConfigurationType.instance
    .let { runConfigurationType ->
      RunManager.getInstance(project)
        .createConfiguration(runConfigurationType.id, runConfigurationType)
    }

fun RunnerAndConfigurationSettings.publishConfiguration(project: Project): RunnerAndConfigurationSettings =
  this.also { conf ->
    with(RunManager.getInstance(project)) {
      addConfiguration(conf)
      selectedConfiguration = conf
    }
  }

fun getJdkPath(project: Project): String? {
  val jdk = JavaParametersUtil.createProjectJdk(project, null)
  // Returns null when the project JDK's type is not a JavaSdkType, because then no VM executable
  // path can be asked for.
  return (jdk.sdkType as? JavaSdkType)?.getVMExecutablePath(jdk)
}

/**
 * A null path becomes an empty string rather than null.
 */
fun String?.toSystemDependentPath() = this?.let { FileUtil.toSystemDependentName(it) } ?: ""

/**
 * If the download manager maps this remote URL to a local file, the file's absolute path is used;
 * otherwise the string is kept. Either result gets system-dependent separators.
 */
fun String.substituteUrlIfNeeded(fileType: SwDownloadableFileType): String {
  return (SwDownloadManager.calculateLocalUrlFromRemote(this, fileType, false)?.path?.toFile()?.absolutePath ?: this)
    .toSystemDependentPath()
}

private fun getExecutor() = DefaultRunExecutor.getRunExecutorInstance()
