/*
 * Defines the fully qualified names of Micronaut HTTP annotations and their attribute names, the
 * plain HTTP verb strings, and the brace markers used to recognise variables and placeholders in
 * URL paths. HTTP_MAPPING_METHODS groups the mapping annotations, and PATH_PLACEHOLDER_BRACES
 * combines the variable braces with the bean-level placeholder braces.
 */
package com.intellij.micronaut.jam.http

import com.intellij.micronaut.jam.beans.MnBeansConstants
import com.intellij.microservices.url.UrlSpecialSegmentMarker
import java.util.regex.Pattern

object MnHttpConstants {
  const val URI_MAPPING = "io.micronaut.http.annotation.UriMapping"
  const val HTTP_METHOD_MAPPING = "io.micronaut.http.annotation.HttpMethodMapping"
  const val CONTROLLER = "io.micronaut.http.annotation.Controller"
  const val CLIENT = "io.micronaut.http.client.annotation.Client"
  const val FILTER = "io.micronaut.http.annotation.Filter"

  const val PRODUCES = "io.micronaut.http.annotation.Produces"
  const val CONSUMES = "io.micronaut.http.annotation.Consumes"
  /**
   * Names of annotation attributes, not of annotations.
   */
  const val CONSUMES_ATTR = "consumes"
  const val PRODUCES_ATTR = "produces"
  const val PROCESSES_ATTR = "processes"
  const val PART = "io.micronaut.http.annotation.Part"
  const val BODY = "io.micronaut.http.annotation.Body"
  const val HEADER = "io.micronaut.http.annotation.Header"
  const val QUERY_VALUE = "io.micronaut.http.annotation.QueryValue"
  const val COOKIE_VALUE = "io.micronaut.http.annotation.CookieValue"
  const val PATH_VARIABLE = "io.micronaut.http.annotation.PathVariable"
  const val REQUEST_ATTRIBUTE = "io.micronaut.http.annotation.RequestAttribute"

  const val GET = "io.micronaut.http.annotation.Get"
  const val POST = "io.micronaut.http.annotation.Post"
  const val PUT = "io.micronaut.http.annotation.Put"
  const val PATCH = "io.micronaut.http.annotation.Patch"
  const val DELETE = "io.micronaut.http.annotation.Delete"
  const val TRACE = "io.micronaut.http.annotation.Trace"
  const val OPTIONS = "io.micronaut.http.annotation.Options"
  const val HEAD = "io.micronaut.http.annotation.Head"
  const val ERROR = "io.micronaut.http.annotation.Error"
  const val CUSTOM_HTTP_METHOD = "io.micronaut.http.annotation.CustomHttpMethod"

  /**
   * linkedSetOf keeps insertion order, so iteration starts with HEAD. Error and CustomHttpMethod
   * count as mapping annotations here too.
   */
  val HTTP_MAPPING_METHODS = linkedSetOf(HEAD, GET, POST, PUT, PATCH, DELETE, TRACE, OPTIONS, ERROR, CUSTOM_HTTP_METHOD)

  /**
   * Bare verb strings, distinct from the annotation class names above.
   */
  const val GET_METHOD = "GET"
  const val POST_METHOD = "POST"
  const val PUT_METHOD = "PUT"
  const val PATCH_METHOD = "PATCH"
  const val DELETE_METHOD = "DELETE"
  const val TRACE_METHOD = "TRACE"
  const val OPTIONS_METHOD = "OPTIONS"
  const val HEAD_METHOD = "HEAD"

  /**
   * The pattern allows an optional leading /, + or . character. It then captures a name of word
   * characters or hyphens, and ignores any text after a colon. For example, it matches "/id:\d+"
   * with group 1 = "id", and "+path" with group 1 = "path". UNICODE_CHARACTER_CLASS lets \w match
   * non-ASCII letters.
   */
  val VARIABLE_BRACES = UrlSpecialSegmentMarker("{", "}",
                                                Pattern.compile("[/+.]?([\\w-]+)\\s*(?::.+)?", Pattern.UNICODE_CHARACTER_CLASS))

  /**
   * Variable braces are listed first, then the property placeholder braces.
   */
  val PATH_PLACEHOLDER_BRACES = listOf(VARIABLE_BRACES, MnBeansConstants.PLACEHOLDER_BRACES)
}
