/*
 * Undoes one level of nesting by keeping info but taking the parent's paths and the grandparent.
 * With no parent, the result falls back to one empty path and no parent.
 */
package com.intellij.microservices.url.references

import com.intellij.microservices.url.UrlPath
import com.intellij.microservices.url.references.UrlPathContext.UrlPathContextData

internal object WithoutLastAppendedText : (UrlPathContextData) -> UrlPathContextData {
  override fun invoke(data: UrlPathContextData): UrlPathContextData {
    return UrlPathContextData(data.info, data.parent?.paths ?: listOf(UrlPath.EMPTY), data.parent?.parent)
  }
}
