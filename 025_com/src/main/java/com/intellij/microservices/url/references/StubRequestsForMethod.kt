package com.intellij.microservices.url.references

import com.intellij.microservices.url.UrlPath
import com.intellij.microservices.url.UrlResolveRequest

/**
 * Innermost step of the scheme, authority and method nesting: one request per path, in path order, all sharing this
 * scheme, authority and method.
 */
internal class StubRequestsForMethod(private val scheme: String?,
                                     private val authority: String?,
                                     private val paths: Sequence<UrlPath>) : (String) -> Sequence<UrlResolveRequest> {
  override fun invoke(method: String): Sequence<UrlResolveRequest> {
    return paths.map(StubRequestForPath(scheme, authority, method))
  }
}
