package com.intellij.ssh

import com.intellij.ui.DocumentAdapter
import javax.swing.event.DocumentEvent

/** Runs the sudo dialog's check on each change of its password field. */
class SudoPasswordValidationListener(private val validate: () -> Unit) : DocumentAdapter() {
  override fun textChanged(e: DocumentEvent) {
    validate()
  }
}
