// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.dsl.builder

/** How a cell is placed across its row. */
sealed interface AlignX {
  data object FILL : AlignX
}
