/*
 * For one scheme and authority, expands the info's methods and lazily flat-maps each of them
 * through StubRequestsForMethod. The shared paths sequence is handed to every method, so it is
 * read once per method.
 */
package com.intellij.microservices.url.references

import com.intellij.microservices.url.UrlPath
import com.intellij.microservices.url.UrlResolveRequest
import kotlin.sequences.Sequence

internal class StubRequestsForAuthority(private val scheme: String?,
                                        private val info: UrlPathContext.Info,
                                        private val paths: Sequence<UrlPath>) : (String?) -> Sequence<UrlResolveRequest> {
  override fun invoke(authority: String?): Sequence<UrlResolveRequest> {
    return info
      .expand(info.methods)
      .asSequence()
      .flatMap(StubRequestsForMethod(scheme, authority, paths))
  }
}
