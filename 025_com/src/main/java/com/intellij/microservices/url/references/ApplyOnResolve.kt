/*
 * Wraps a context transformation so it can run on context data, returning the fully built data of
 * the transformed context.
 */
package com.intellij.microservices.url.references

import com.intellij.microservices.url.references.UrlPathContext.UrlPathContextData
import com.intellij.openapi.diagnostic.logger

internal class ApplyOnResolve(private val trans: (UrlPathContext) -> UrlPathContext) : (UrlPathContextData) -> UrlPathContextData {
  override fun invoke(data: UrlPathContextData): UrlPathContextData {
    // Reports an assertion failure when canBuildUrlContext does not allow expensive work here.
    logger<UrlPathContext>().assertTrue(canBuildUrlContext.get(), "expensive transformations shouldn't be called there")

    return trans(data.context).lazyData().value
  }
}
