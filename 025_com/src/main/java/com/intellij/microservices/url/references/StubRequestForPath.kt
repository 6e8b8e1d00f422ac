/*
 * Turns each path into a resolve request with the same fixed scheme, authority and method; a null
 * scheme or authority is passed on as is.
 */
package com.intellij.microservices.url.references

import com.intellij.microservices.url.UrlPath
import com.intellij.microservices.url.UrlResolveRequest

internal class StubRequestForPath(private val scheme: String?,
                                  private val authority: String?,
                                  private val method: String) : (UrlPath) -> UrlResolveRequest {
  override fun invoke(path: UrlPath): UrlResolveRequest {
    return UrlResolveRequest(scheme, authority, path, method)
  }

}
