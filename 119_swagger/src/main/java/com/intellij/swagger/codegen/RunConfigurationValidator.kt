/*
 * Checks a codegen run configuration before it runs. The specification path, output directory,
 * generator path and language must each be non-blank, and then the alternative JRE settings are
 * checked. Each check throws RuntimeConfigurationError when it fails, so validation stops at the
 * first problem and only that message is reported.
 */
package com.intellij.swagger.codegen

import com.intellij.execution.CommonJavaRunConfigurationParameters
import com.intellij.execution.configurations.RuntimeConfigurationError
import com.intellij.execution.util.JavaParametersUtil
import com.intellij.swagger.SwaggerBundle

/**
 * Checks run in a fixed order, so with several empty fields the specification path is the one
 * reported.
 */
fun checkSwaggerCodegenRunConfiguration(configuration: SwaggerCodegenRunConfiguration) {
  checkSpecificationPath(configuration.getSpecificationPath())
  checkTargetDirectoryPath(configuration.getGenerateToPath())
  checkGeneratorPath(configuration.getGeneratorPath())
  checkLanguage(configuration.getLanguage())
  checkJre(configuration)
}

private fun checkSpecificationPath(text: String) {
  checkImportantFieldIsNotEmpty(
    text,
    SwaggerBundle.message("run.configuration.codegen.validation.specification.file.path"),
  )
}

private fun checkTargetDirectoryPath(text: String) {
  checkImportantFieldIsNotEmpty(text, SwaggerBundle.message("run.configuration.codegen.validation.destination.path"))
}

private fun checkGeneratorPath(text: String) {
  checkImportantFieldIsNotEmpty(text, SwaggerBundle.message("run.configuration.codegen.validation.generator.path"))
}

private fun checkLanguage(text: String) {
  checkImportantFieldIsNotEmpty(text, SwaggerBundle.message("run.configuration.codegen.validation.language"))
}

private fun checkJre(configuration: SwaggerCodegenRunConfiguration) {
  // The cast lets the shared JRE check read the configuration's alternative JRE settings.
  JavaParametersUtil.checkAlternativeJRE(configuration as CommonJavaRunConfigurationParameters)
}

private fun checkImportantFieldIsNotEmpty(text: String, fieldName: String) {
  // isBlank rejects whitespace-only text such as "  " as well as "". The field's localized name
  // fills placeholder 0 of the message.
  if (text.isBlank()) throw RuntimeConfigurationError(
    SwaggerBundle.message(
      "run.configuration.codegen.validation.unspecified.0.property",
      fieldName,
    ),
  )
}
