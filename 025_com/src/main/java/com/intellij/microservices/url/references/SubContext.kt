/*
 * Creates child context data that holds only subPath, keeps the input's info and links the input
 * as its parent, adding one level of nesting.
 */
package com.intellij.microservices.url.references

import com.intellij.microservices.url.UrlPath
import com.intellij.microservices.url.references.UrlPathContext.UrlPathContextData

internal class SubContext(private val subPath: UrlPath) : (UrlPathContextData) -> UrlPathContextData {
  override fun invoke(data: UrlPathContextData): UrlPathContextData {
    return UrlPathContextData(data.info, listOf(subPath), data)
  }
}
