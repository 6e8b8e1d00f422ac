/*
 * Models a bare command-line word with no value, rendered unchanged as text or as a one-item
 * sequence.
 */
package com.intellij.swagger.codegen

/** e.g. "generate" */
internal data class SingleWordParameter(private val parameterName: String) : CliParameter() {
  override fun stringify(): String = parameterName
  override fun asSequence(): Sequence<String> = sequenceOf(parameterName)
}
