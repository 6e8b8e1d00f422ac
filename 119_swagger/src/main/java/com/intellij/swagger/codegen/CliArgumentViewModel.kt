package com.intellij.swagger.codegen

/** A row of the run configuration's generation parameters table: a name and its value. */
data class CliArgumentViewModel(var name: String? = null, var value: String? = null)
