/*
 * Holds the editable state of one code generation run: generator, JRE, specification, output and
 * template paths, language, configuration source, extra arguments and debug flag.
 */
package com.intellij.swagger.codegen

data class CodegenSettings(
  var generatorPath: String = "",
  var customJrePath: String = "",
  var isCustomJreEnabled: Boolean = false,
  var specificationPath: String = "",
  var generateToPath: String = "",
  var language: String = "",
  var activeConfigurationType: SwConfigurationType = SwConfigurationType.FILE,
  var configurationPath: String = "",
  var generationParameters: List<CliArgumentViewModel> = emptyList(),
  var customTemplatesPath: String = "",
  var enableDebugLogging: Boolean = false
)
