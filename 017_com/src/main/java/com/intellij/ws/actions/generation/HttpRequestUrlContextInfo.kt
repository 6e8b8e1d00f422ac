package com.intellij.ws.actions.generation

import com.intellij.microservices.url.HttpUrlResolver
import com.intellij.microservices.url.UrlConstants
import com.intellij.openapi.project.Project
import com.intellij.ws.rest.client.RestClientBundle

/** The HTTP schemes of the requests, and each of their hosts with its scheme. */
data class HttpRequestUrlContextInfo(val schemes: List<String>, val authoritiesWithScheme: List<String>) {
  val onlyOneAuthorityWithScheme: Boolean
    get() = authoritiesWithScheme.size == 1

  companion object {
    /**
     * No scheme given means the HTTP schemes. Schemes given, but none of them HTTP (a WebSocket
     * endpoint), is an error: no HTTP request can be written for them.
     */
    @Suppress("UNUSED_PARAMETER")
    fun create(project: Project, schemes: List<String>, authorities: List<String>): PartialResult<HttpRequestUrlContextInfo, HttpRequestPresentableError> {
      val httpSchemes = if (schemes.isEmpty()) UrlConstants.HTTP_SCHEMES else schemes.filter { it in UrlConstants.HTTP_SCHEMES }
      if (httpSchemes.isEmpty()) {
        return PartialResult.error(HttpRequestPresentableError(RestClientBundle.message("http.request.generation.no.http.scheme", schemes.joinToString())))
      }
      return PartialResult.success(HttpRequestUrlContextInfo(httpSchemes, httpSchemes.flatMap { scheme -> authorities.map { scheme + it } }))
    }

    /** The context itself when it has a host, else the default hosts for its schemes. */
    fun notEmpty(context: HttpRequestUrlContextInfo): HttpRequestUrlContextInfo {
      if (context.authoritiesWithScheme.isNotEmpty()) return context
      return context.copy(authoritiesWithScheme = context.schemes.flatMap { scheme -> HttpUrlResolver.HTTP_AUTHORITY.map { scheme + it.text } })
    }
  }
}
