/*
 * Describes one API parameter as nullable strings, plus an optional PSI element.
 */
package com.intellij.swagger.model.api

interface SwParameter : SwNavigatableElement {
  val isRequired: String?
  val type: String?
  val parameterName: String?
  val definedIn: String?
}
