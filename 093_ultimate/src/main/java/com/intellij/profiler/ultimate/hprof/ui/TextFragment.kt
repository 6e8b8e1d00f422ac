package com.intellij.profiler.ultimate.hprof.ui

import com.intellij.ui.SimpleTextAttributes

import org.jetbrains.annotations.Nls

/**
 * @param attributes by default, fragments are shown grayed
 */
class TextFragment(
  @Nls val text: String,
  val attributes: SimpleTextAttributes = SimpleTextAttributes.GRAYED_ATTRIBUTES
)
