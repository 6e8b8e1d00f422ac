/*
 * Describes a named, typed model definition with a description and hint, backed by a PSI pointer.
 */
package com.intellij.swagger.model.api

interface SwDefinition : SwElementWithPointer {
  val name: String
  val type: String
  val description: String
  val definitionHint: String
}
