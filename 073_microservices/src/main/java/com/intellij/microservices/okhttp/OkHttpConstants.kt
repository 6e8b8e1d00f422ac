/*
 * String constants naming OkHttp classes and methods, method names grouped into sets, and a list
 * of package prefixes.
 */
package com.intellij.microservices.okhttp

object OkHttpConstants {
  const val OK_HTTP: String = "okhttp3.OkHttpClient"
  const val BUILDER_CLASS = "okhttp3.Request.Builder"
  const val BUILDER_URL_METHOD = "url"
  const val HTTP_URL_CLASS = "okhttp3.HttpUrl"
  const val PARSE_METHOD = "parse"
  const val NEW_BUILDER_METHOD = "newBuilder"
  const val GET_METHOD = "get"

  /**
   * Built from the constants above, so renaming one changes this set too; "get" is also in
   * HTTP_METHOD_NAMES.
   */
  val URL_RECEIVER_NAMES: Set<String> = setOf(BUILDER_URL_METHOD, PARSE_METHOD, NEW_BUILDER_METHOD, GET_METHOD)
  val HTTP_METHOD_NAMES: Set<String> = setOf("head", "get", "post", "put", "patch", "delete")
  /**
   * Kept apart from HTTP_METHOD_NAMES.
   */
  const val CUSTOM_HTTP_METHOD_NAME = "method"

  val PACKAGE_SEARCH_BLACK_LIST: List<String> = listOf("okhttp3", "retrofit2", "org.springframework.http.client")
}
