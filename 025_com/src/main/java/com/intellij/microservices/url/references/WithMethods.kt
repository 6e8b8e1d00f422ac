/*
 * Sets the info's methods to the distinct values of httpMethods and keeps paths and parent; for
 * example, GET, GET, POST becomes two methods.
 */
package com.intellij.microservices.url.references

import com.intellij.microservices.url.references.UrlPathContext.UrlPathContextData

internal class WithMethods(private val httpMethods: Collection<String>) : (UrlPathContextData) -> UrlPathContextData {
  override fun invoke(data: UrlPathContextData): UrlPathContextData {
    return UrlPathContextData(data.info.copy(methods = httpMethods.toSet()), data.paths, data.parent)
  }
}
