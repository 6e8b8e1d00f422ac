/*
 * Describes one API response by its HTTP code, held as a nullable string.
 */
package com.intellij.swagger.model.api

interface SwResponse {
  val httpCode: String?
}
