/*
 * Puts the dialog's text input field into a layout row with a localized hint under it, usable
 * wherever a (Row) -> Unit builder is expected.
 */
package com.intellij.ssh.ui

import com.intellij.ssh.SshBundle
import com.intellij.ui.layout.Row
import javax.swing.JTextField

class TextInputFieldRow2(private val dialog: SshLoginDialog,
                                                      private val promptBuilder: (Row) -> Unit,
                                                      private val inputField: JTextField) : (Row) -> Unit {

  @Suppress("DialogTitleCapitalization")
  override fun invoke(builder: Row) {
    builder.apply {
      // Invoking the field inside the row's apply block adds it to this row, with the bundle
      // message as its comment.
      inputField(comment = SshBundle.message("ssh.connection.dialog.empty.password.to.skip"))
    }
  }
}
