/*
 * Holds the fully qualified names of Retrofit's builder class and its HTTP method annotations,
 * plus the matching bare verb names.
 */
package com.intellij.microservices.retrofit

object RetrofitConstants {
  const val RETROFIT: String = "retrofit2.Retrofit"
  const val HEAD: String = "retrofit2.http.HEAD"
  const val GET: String = "retrofit2.http.GET"
  const val POST: String = "retrofit2.http.POST"
  const val PUT: String = "retrofit2.http.PUT"
  const val PATCH: String = "retrofit2.http.PATCH"
  const val DELETE: String = "retrofit2.http.DELETE"
  const val OPTIONS: String = "retrofit2.http.OPTIONS"
  const val HEAD_SHORT: String = "HEAD"
  const val GET_SHORT: String = "GET"
  const val POST_SHORT: String = "POST"
  const val PUT_SHORT: String = "PUT"
  const val PATCH_SHORT: String = "PATCH"
  const val DELETE_SHORT: String = "DELETE"
  const val OPTIONS_SHORT: String = "OPTIONS"
  /**
   * This generic annotation is not a single verb, so it has no short counterpart above.
   */
  const val HTTP: String = "retrofit2.http.HTTP"

  /**
   * All eight annotation names, including the generic one; neither RETROFIT nor the short names
   * are included.
   */
  val HTTP_METHOD_ANNOTATIONS = listOf(
    HEAD, GET, POST, PUT, PATCH, DELETE, OPTIONS, HTTP,
  )
}
