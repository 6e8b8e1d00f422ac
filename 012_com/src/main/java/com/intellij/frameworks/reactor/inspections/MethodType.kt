/*
 * Sorts a Reactor method by name: flatMap and handle are operators, any other name is a factory,
 * and toString gives the lowercase label.
 */
package com.intellij.frameworks.reactor.inspections

internal enum class MethodType(private val stringRepresentation: String) {
  FACTORY("factory"),
  OPERATOR("operator");

  override fun toString(): String = stringRepresentation

  companion object {
    fun byMethodName(methodName: String): MethodType {
      return when (methodName) {
        "flatMap", "handle" -> OPERATOR
        else -> FACTORY
      }
    }
  }
}
