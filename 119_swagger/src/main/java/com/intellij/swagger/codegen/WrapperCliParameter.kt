/*
 * Turns one name/value pair into a single -Dname=value command-line argument.
 */
package com.intellij.swagger.codegen

data class WrapperCliParameter(private val parameterName: String, private val parameterValue: String) : CliParameter() {
  override fun stringify() = "-D$parameterName=$parameterValue"

  override fun asSequence() = sequenceOf(stringify())
}
