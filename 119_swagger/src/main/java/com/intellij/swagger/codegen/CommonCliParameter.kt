/*
 * Models an option that takes one value, as a space-joined string or as two separate items.
 */
package com.intellij.swagger.codegen

/** e.g. "-o /usr/..."*/
internal data class CommonCliParameter(private val parameterName: String, private val parameterValue: String) : CliParameter() {
  override fun stringify(): String = "$parameterName $parameterValue"
  override fun asSequence(): Sequence<String> = sequenceOf(parameterName, parameterValue)
}
