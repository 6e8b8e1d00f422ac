/*
 * Lazily prefixes each path in subs with the given root, giving one joined path per sub-path in
 * the same order.
 */
package com.intellij.microservices.url.references

import com.intellij.microservices.url.UrlPath
import kotlin.sequences.Sequence

internal class ConcatSubsWithRoot(private val subs: List<UrlPath>) : (UrlPath) -> Sequence<UrlPath> {
  override fun invoke(root: UrlPath): Sequence<UrlPath> {
    return subs.asSequence().map(ConcatWithRoot(root))
  }
}
