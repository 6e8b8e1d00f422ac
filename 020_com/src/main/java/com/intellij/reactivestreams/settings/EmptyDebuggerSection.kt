package com.intellij.reactivestreams.settings

import com.intellij.ui.layout.Row

/**
 * Empty content for a titled row.
 */
internal object EmptyDebuggerSection : (Row) -> Unit {
  /**
   * Returning Unit adds nothing to the titled row, so only its title is shown.
   */
  override fun invoke(titledRow: Row) = Unit
}
