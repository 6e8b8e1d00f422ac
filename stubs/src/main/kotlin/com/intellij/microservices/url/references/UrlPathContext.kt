// Stand-in for the host platform: only what the parts call.
package com.intellij.microservices.url.references

import com.intellij.microservices.url.UrlPath
import com.intellij.microservices.url.UrlResolveRequest

/**
 * A URL context: the resolve requests it stands for, or the levels of paths (with their schemes, authorities and
 * methods) that the parts' transformations build.
 */
open class UrlPathContext(val resolveRequests: List<UrlResolveRequest>) {
  private var data: Lazy<UrlPathContextData>? = null

  private constructor(data: Lazy<UrlPathContextData>) : this(emptyList()) {
    this.data = data
  }

  fun lazyData(): Lazy<UrlPathContextData> = data ?: lazyOf(UrlPathContextData(Info(), listOf(UrlPath.EMPTY), null))

  /** One level of paths; the enclosing level is the parent, null at the root. */
  class UrlPathContextData(val info: Info, val paths: List<UrlPath>, val parent: UrlPathContextData?) {
    val context: UrlPathContext
      get() = UrlPathContext(lazyOf(this))
  }

  data class Info(val schemes: Set<String?> = emptySet(),
                  val authorities: Set<String?> = emptySet(),
                  val methods: Set<String> = emptySet(),
                  val isDeclaration: Boolean = false) {
    fun <T> expand(values: Set<T>): Collection<T> = values
  }
}
