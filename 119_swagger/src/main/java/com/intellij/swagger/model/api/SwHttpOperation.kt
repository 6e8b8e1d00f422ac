package com.intellij.swagger.model.api

/**
 * The interface to access the parsed model for http operations.
 * The model represents the http method.
 */
interface SwHttpOperation: SwNavigatableElement {
  /**
   * The HTTP method is held as a plain string, not an enum.
   */
  val httpMethod: String
}
