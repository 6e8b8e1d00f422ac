package com.intellij.profiler.ui.flamechart

/**
 * The colors a flame chart scheme gives: text and frame background, each plain, hovered, inactive (in a frame
 * outside the focused subtree) or both, the frame backgrounds for search hits and misses, and the border of the
 * focused search hit.
 */
enum class ColorType {
  FOREGROUND,
  FOREGROUND_HOVER,
  FOREGROUND_INACTIVE,
  FOREGROUND_HOVER_INACTIVE,
  BACKGROUND,
  BACKGROUND_HOVER,
  BACKGROUND_INACTIVE,
  BACKGROUND_HOVER_INACTIVE,
  SEARCH_OK,
  SEARCH_OK_HOVER,
  SEARCH_OK_INACTIVE,
  SEARCH_OK_HOVER_INACTIVE,
  SEARCH_FAIL,
  SEARCH_FAIL_HOVER,
  SEARCH_FAIL_INACTIVE,
  SEARCH_FAIL_HOVER_INACTIVE,
  SEARCH_FOCUSED_BORDER;

  val isForeground: Boolean
    get() = name.startsWith("FOREGROUND")

  val isHover: Boolean
    get() = name.contains("HOVER")
}
