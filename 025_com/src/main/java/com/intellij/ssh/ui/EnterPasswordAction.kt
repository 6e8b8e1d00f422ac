package com.intellij.ssh.ui

/** The balloon's "enter password" action: shows the password dialog it was given. */
internal class EnterPasswordAction(private val dialog: () -> Unit) : Runnable {
  override fun run() {
    dialog()
  }
}
