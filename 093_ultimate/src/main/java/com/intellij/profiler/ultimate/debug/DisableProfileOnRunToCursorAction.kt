/*
 * Profile-on-run-to-cursor action with its enable flag set to false.
 */
package com.intellij.profiler.ultimate.debug

class DisableProfileOnRunToCursorAction : ProfileOnRunToCursorAction() {
  override val enable: Boolean = false
}
