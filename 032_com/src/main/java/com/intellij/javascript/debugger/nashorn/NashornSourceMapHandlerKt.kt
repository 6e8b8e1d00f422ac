/*
 * Declares the key that holds a lazily built, possibly null Nashorn source map handler.
 */
@file:JvmName("NashornSourceMapHandlerKt")
package com.intellij.javascript.debugger.nashorn

import com.intellij.openapi.util.Key
import kotlin.Lazy

internal val NASHORN_SOURCE_MAP_HANDLER_KEY = Key.create<Lazy<NashornSourceMapHandler?>>("Nashorn.sourcemap.handler")
