/*
 * Sets the info's methods to a set holding just httpMethod, or to an empty set when it is null.
 * Paths and parent are kept.
 */
package com.intellij.microservices.url.references

import com.intellij.microservices.url.references.UrlPathContext.UrlPathContextData

internal class WithMethod(private val httpMethod: String?) : (UrlPathContextData) -> UrlPathContextData {
  override fun invoke(data: UrlPathContextData): UrlPathContextData {
    return UrlPathContextData(data.info.copy(methods = listOfNotNull(httpMethod).toSet()), data.paths, data.parent)
  }
}
