/*
 * Holds the settings of a Swagger codegen run: where the generator jar, the specification, the
 * output directory and the templates are, which language to target, and which JRE to use. Every
 * getter and setter reads or writes one field of a private CodegenSettings object. That object is
 * saved and restored through XML next to the base class state. The settings editors and the
 * producer fill the object through the setters. When the run starts, SwaggerCodegenState reads the
 * paths back, and getProgramParameters turns the same settings into the generator's command-line
 * arguments.
 */
package com.intellij.swagger.codegen

import com.intellij.execution.Executor
import com.intellij.execution.configurations.ConfigurationFactory
import com.intellij.execution.configurations.LocatableConfigurationBase
import com.intellij.execution.configurations.RunConfiguration
import com.intellij.execution.configurations.RunProfileState
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.openapi.options.SettingsEditor
import com.intellij.openapi.options.SettingsEditorGroup
import com.intellij.openapi.project.Project
import com.intellij.swagger.SwDownloadableFileType
import com.intellij.swagger.SwaggerBundle
import com.intellij.swagger.codegen.ui.SwaggerCodegenAdvancedSettingsEditor
import com.intellij.swagger.codegen.ui.SwaggerCodegenSettingsEditor
import com.intellij.util.PathUtil
import com.intellij.util.xmlb.XmlSerializer
import org.jdom.Element

class SwaggerCodegenRunConfiguration(
  project: Project,
  factory: ConfigurationFactory,
  name: String
) : LocatableConfigurationBase<Element>(project, factory, name), CodegenSettingsProxy {
  /**
   * Single store for all codegen options; its fields are what readExternal and writeExternal move
   * to and from XML.
   */
  private val mySettings = CodegenSettings()

  override fun checkConfiguration() {
    checkSwaggerCodegenRunConfiguration(this)
  }

  /**
   * Two tabs, basic and advanced, both edit this same configuration type.
   */
  override fun getConfigurationEditor(): SettingsEditor<out RunConfiguration> {
    val group = SettingsEditorGroup<SwaggerCodegenRunConfiguration>()
    group.addEditor(
      SwaggerBundle.message("run.configuration.codegen.basic.options.title"),
      SwaggerCodegenSettingsEditor(project)
    )
    group.addEditor(
      SwaggerBundle.message("run.configuration.codegen.pro.options.title"),
      SwaggerCodegenAdvancedSettingsEditor(project)
    )
    return group
  }

  /**
   * A new state is built for each launch, so it reads whatever settings are current at that
   * moment.
   */
  override fun getState(executor: Executor, environment: ExecutionEnvironment): RunProfileState? {
    return SwaggerCodegenState(this, environment)
  }

  /**
   * Only the file name of the spec is used. For example, "/specs/petstore.yaml" gives
   * "SwaggerCodegen: petstore.yaml", and a blank path gives just "SwaggerCodegen".
   */
  override fun suggestedName(): String {
    return if (mySettings.specificationPath.isNullOrBlank()) {
      "SwaggerCodegen"
    } else {
      "SwaggerCodegen: " + PathUtil.getFileName(mySettings.specificationPath)
    }
  }

  /**
   * A name counts as generated only while it still equals the suggestion, so changing the spec
   * path after naming makes this return false.
   */
  override fun isGeneratedName(): Boolean {
    return name == suggestedName()
  }

  /**
   * The base state, such as the name, is read first, and then the settings fields come from the
   * same element; writeExternal writes in the same order.
   */
  override fun readExternal(element: Element) {
    super.readExternal(element)
    XmlSerializer.deserializeInto(mySettings, element)
  }

  override fun writeExternal(element: Element) {
    super.writeExternal(element)
    XmlSerializer.serializeInto(mySettings, element)
  }

  override fun getProgramParameters(): String {
    return buildParametersFromConfiguration(this)
  }

  override fun isAlternativeJrePathEnabled(): Boolean {
    return mySettings.isCustomJreEnabled
  }

  override fun setAlternativeJrePathEnabled(alternativeJrePathEnabled: Boolean) {
    mySettings.isCustomJreEnabled = alternativeJrePathEnabled
  }

  /**
   * Like the other nullable setters below, a null argument is ignored and the stored value stays
   * the same.
   */
  override fun setAlternativeJrePath(path: String?) {
    path?.let {
      mySettings.customJrePath = path
    }
  }

  override fun getAlternativeJrePath(): String {
    return mySettings.customJrePath
  }

  fun setGeneratorPath(path: String?) {
    path?.let {
      mySettings.generatorPath = path
    }
  }

  fun getGeneratorPath(): String {
    return mySettings.generatorPath
  }

  /**
   * Unlike getGeneratorPath, this returns the path after substituteUrlIfNeeded for the codegen jar
   * file type; this is the form SwaggerCodegenState passes as the jar to run.
   */
  fun getLocalGeneratorPath(): String {
    return mySettings.generatorPath.substituteUrlIfNeeded(SwDownloadableFileType.SWAGGER_CODEGEN_JAR)
  }

  fun setSpecificationPath(path: String?) {
    path?.let {
      mySettings.specificationPath = path
    }
  }

  fun getSpecificationPath(): String {
    return mySettings.specificationPath
  }

  fun setGenerateToPath(path: String?) {
    path?.let {
      mySettings.generateToPath = path
    }
  }

  fun getGenerateToPath(): String {
    return mySettings.generateToPath
  }

  fun setLanguage(language: String?) {
    language?.let {
      mySettings.language = language
    }
  }

  fun getLanguage(): String {
    return mySettings.language
  }

  fun setCustomTemplatesPath(customTemplatesPath: String?) {
    customTemplatesPath?.let {
      mySettings.customTemplatesPath = customTemplatesPath
    }
  }

  fun getCustomTemplatesPath(): String {
    return mySettings.customTemplatesPath
  }

  fun setConfigurationType(configurationType: SwConfigurationType?) {
    configurationType?.let {
      mySettings.activeConfigurationType = configurationType
    }
  }

  fun getConfigurationType(): SwConfigurationType {
    return mySettings.activeConfigurationType
  }

  fun setConfigurationPath(configurationPath: String?) {
    configurationPath?.let {
      this.mySettings.configurationPath = configurationPath
    }
  }

  fun getConfigurationPath(): String {
    return mySettings.configurationPath
  }

  /**
   * Stores copies, so later changes to the caller's list or its elements do not reach the saved
   * settings.
   */
  fun setGenerationParameters(parametersList: List<CliArgumentViewModel>) {
    mySettings.generationParameters = copyContents(parametersList)
  }

  fun getGenerationParameters(): MutableList<CliArgumentViewModel> {
    return copyContents(mySettings.generationParameters)
  }

  fun isEnableLogging(): Boolean {
    return mySettings.enableDebugLogging
  }

  fun setEnableLogging(enableLogging: Boolean) {
    mySettings.enableDebugLogging = enableLogging
  }

  // Copies every element so the stored settings are not shared with callers
  private fun copyContents(
    parameters: List<CliArgumentViewModel>
  ) = parameters.map { it.copy() }.toMutableList()
}
