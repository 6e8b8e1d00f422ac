/*
 * Profile-on-run-to-cursor action with its enable flag set to true.
 */
package com.intellij.profiler.ultimate.debug

class EnableProfileOnRunToCursorAction : ProfileOnRunToCursorAction() {
  override val enable: Boolean = true
}
