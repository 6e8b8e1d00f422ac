package com.intellij.swagger.codegen

/** The Java executable and generator jar that the generator runs with, and the language chosen. */
data class CodegenConfiguration(val javaPath: String?, val codegenPath: String?, val currentLanguage: String = "")
