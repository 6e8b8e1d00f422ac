/*
 * Builds child context data that keeps the input's info, holds subContexts as its paths and links
 * the input data as its parent.
 */
package com.intellij.microservices.url.references

import com.intellij.microservices.url.UrlPath
import com.intellij.microservices.url.references.UrlPathContext.UrlPathContextData

internal class ReplaceSubContexts(private val subContexts: List<UrlPath>) : (UrlPathContextData) -> UrlPathContextData {
  override fun invoke(data: UrlPathContextData): UrlPathContextData {
    return UrlPathContextData(data.info, subContexts, data)
  }
}
