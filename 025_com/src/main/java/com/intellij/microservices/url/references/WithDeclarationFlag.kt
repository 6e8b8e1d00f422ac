/*
 * Returns context data whose info has its isDeclaration flag replaced, with the same paths and
 * parent, so no new nesting level is added.
 */
package com.intellij.microservices.url.references

import com.intellij.microservices.url.references.UrlPathContext.UrlPathContextData

internal class WithDeclarationFlag(private val isDeclaration: Boolean): (UrlPathContextData) -> UrlPathContextData {
  override fun invoke(data: UrlPathContextData): UrlPathContextData {
    return UrlPathContextData(data.info.copy(isDeclaration = isDeclaration), data.paths, data.parent)
  }
}
