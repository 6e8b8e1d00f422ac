// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.dsl.builder

/** The space above a row. */
enum class TopGap {
  SMALL,
  MEDIUM
}
