/*
 * Returns context data whose info has its authorities replaced by the given set, with the same
 * paths and parent, so no level is added.
 */
package com.intellij.microservices.url.references

import com.intellij.microservices.url.references.UrlPathContext.UrlPathContextData

internal class WithAuthorities(private val authorities: Set<String?>) : (UrlPathContextData) -> UrlPathContextData {
  override fun invoke(data: UrlPathContextData): UrlPathContextData {
    return UrlPathContextData(data.info.copy(authorities = authorities), data.paths, data.parent)
  }
}
