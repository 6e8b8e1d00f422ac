/*
 * For one scheme, expands the info's authorities and lazily flat-maps each through
 * StubRequestsForAuthority. This yields requests for every authority and method, all over the same
 * paths.
 */
package com.intellij.microservices.url.references

import com.intellij.microservices.url.UrlPath
import com.intellij.microservices.url.UrlResolveRequest
import kotlin.sequences.Sequence

internal class StubRequestsForScheme(private val info: UrlPathContext.Info,
                                     private val paths: Sequence<UrlPath>) : (String?) -> Sequence<UrlResolveRequest> {
  override fun invoke(scheme: String?): Sequence<UrlResolveRequest> {
    return info
      .expand(info.authorities)
      .asSequence()
      .flatMap(StubRequestsForAuthority(scheme, info, paths))
  }
}
