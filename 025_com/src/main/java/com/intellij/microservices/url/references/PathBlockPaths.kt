/*
 * A function object that returns the list of paths held by a context data, unchanged.
 */
package com.intellij.microservices.url.references

import com.intellij.microservices.url.UrlPath
import com.intellij.microservices.url.references.UrlPathContext.UrlPathContextData

internal object PathBlockPaths : (UrlPathContextData) -> List<UrlPath> {
  override fun invoke(data: UrlPathContextData) = data.paths
}
