/*
 * Declares a password source that can be told a password failed.
 */
package com.intellij.ssh

interface PasswordStringProvider {
  fun provide(tellThatPreviousPasswordWasWrong: Boolean = false): String?
  fun previousPasswordWasWrong()
}
