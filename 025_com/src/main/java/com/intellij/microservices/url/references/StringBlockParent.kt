/*
 * A function object that returns the parent of a context data, or null if it has none.
 */
package com.intellij.microservices.url.references

import com.intellij.microservices.url.references.UrlPathContext.UrlPathContextData

internal object StringBlockParent : (UrlPathContextData) -> UrlPathContextData? {
  override fun invoke(data: UrlPathContextData) = data.parent
}
