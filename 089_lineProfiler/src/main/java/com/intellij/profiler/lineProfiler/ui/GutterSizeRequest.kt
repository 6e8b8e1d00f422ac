/*
 * Pairs a requested gutter width with a disposable lifetime.
 */
package com.intellij.profiler.lineProfiler.ui

import com.intellij.openapi.Disposable

internal class GutterSizeRequest(val requestedWidth: Int) : Disposable.Default
