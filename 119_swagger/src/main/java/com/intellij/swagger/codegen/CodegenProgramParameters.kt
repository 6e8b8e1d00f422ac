package com.intellij.swagger.codegen

/**
 * The program parameters of a generation: "generate" with the specification (-i), language (-l), output folder (-o),
 * the custom templates (-t) where given, the options file (-c) or the table's parameters as system properties
 * (-Dname=value), and -v with debug logging.
 */
fun buildParametersFromConfiguration(configuration: SwaggerCodegenRunConfiguration): String {
  val parameters = mutableListOf<CliParameter>(SingleWordParameter("generate"))
  parameters += CommonCliParameter("-i", configuration.getSpecificationPath().toSystemDependentPath())
  parameters += CommonCliParameter("-l", configuration.getLanguage())
  parameters += CommonCliParameter("-o", configuration.getGenerateToPath().toSystemDependentPath())
  if (configuration.getCustomTemplatesPath().isNotBlank()) {
    parameters += CommonCliParameter("-t", configuration.getCustomTemplatesPath().toSystemDependentPath())
  }
  when (configuration.getConfigurationType()) {
    SwConfigurationType.FILE -> if (configuration.getConfigurationPath().isNotBlank()) {
      parameters += CommonCliParameter("-c", configuration.getConfigurationPath().toSystemDependentPath())
    }
    SwConfigurationType.CLI_PARAMETERS -> configuration.getGenerationParameters()
      .filter { !it.name.isNullOrBlank() }
      .forEach { parameters += WrapperCliParameter(it.name!!, it.value ?: "") }
  }
  if (configuration.isEnableLogging()) parameters += SingleWordParameter("-v")
  return parameters.joinToString(" ") { it.stringify() }
}
