package com.intellij.swagger.model.api

/**
 * The interface to access the parsed model of definitions for Sw endpoints.
 * The model represents parsed endpoint parameters and responses.
 */
interface SwEndpoint: SwNavigatableElement {
  val url: String
  val requestMethod: String
  /**
   * Endpoint parameters and responses are lists parsed from the definition.
   */
  val parameters: List<SwParameter>
  val responses: List<SwResponse>
}
