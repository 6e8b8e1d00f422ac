/*
 * Builds one path from the root's segments, filtered by chooseSegments, followed by the sub-path's
 * segments converted by toSegments.
 */
package com.intellij.microservices.url.references

import com.intellij.microservices.url.UrlPath
import com.intellij.util.containers.ContainerUtil

internal class ConcatWithRoot(private val root: UrlPath) : (UrlPath) -> UrlPath {
  override fun invoke(subSegments: UrlPath): UrlPath {
    return UrlPath(ContainerUtil.concat(
      chooseSegments(root.segments),
      toSegments(subSegments.segments)
    ))
  }
}
