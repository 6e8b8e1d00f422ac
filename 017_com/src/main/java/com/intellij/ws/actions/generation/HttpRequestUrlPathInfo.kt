package com.intellij.ws.actions.generation

import com.intellij.microservices.url.UrlConstants
import com.intellij.openapi.project.Project
import com.intellij.ws.rest.client.RestClientBundle

/** A request's path and the HTTP methods it can be sent with. */
data class HttpRequestUrlPathInfo(val url: String, val methods: Collection<String>) {
  companion object {
    /** Only HTTP methods can be written in a request; a path with none of them is an error. */
    @Suppress("UNUSED_PARAMETER")
    fun create(project: Project, url: String, methods: Collection<String>): PartialResult<HttpRequestUrlPathInfo, HttpRequestPresentableError> {
      val httpMethods = methods.map { it.uppercase() }.filter { it in UrlConstants.HTTP_METHODS }.distinct()
      if (httpMethods.isEmpty()) {
        return PartialResult.error(HttpRequestPresentableError(RestClientBundle.message("http.request.generation.no.http.method", url)))
      }
      return PartialResult.success(HttpRequestUrlPathInfo(url, httpMethods))
    }
  }
}
