package com.intellij.swagger.codegen

/** Where the generator's options come from: a configuration file or the parameters table. */
enum class SwConfigurationType {
  FILE,
  CLI_PARAMETERS
}
