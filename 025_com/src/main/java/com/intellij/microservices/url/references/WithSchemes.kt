/*
 * Returns context data whose info has its schemes replaced by the given set, with the same paths
 * and parent, so no level is added.
 */
package com.intellij.microservices.url.references

import com.intellij.microservices.url.references.UrlPathContext.UrlPathContextData

internal class WithSchemes(private val schemes: Set<String?>) : (UrlPathContextData) -> UrlPathContextData {
  override fun invoke(data: UrlPathContextData): UrlPathContextData {
    return UrlPathContextData(data.info.copy(schemes = schemes), data.paths, data.parent)
  }
}
