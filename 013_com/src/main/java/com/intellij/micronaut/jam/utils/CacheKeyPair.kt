/*
 * Derives two distinct cache keys from one code, suffixed _SRC and _LIBS, for source and library
 * results.
 */
package com.intellij.micronaut.jam.utils

import com.intellij.openapi.util.Key
import com.intellij.psi.util.CachedValue

class CacheKeyPair<T> (keyCode: String) {
  val sourcesKey: Key<CachedValue<T>> = Key.create("${keyCode}_SRC")
  val libsKey: Key<CachedValue<T>> = Key.create("${keyCode}_LIBS")
}
