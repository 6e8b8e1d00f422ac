/*
 * Adds the given input field to a row, with the empty-password-to-skip message shown as its
 * comment.
 */
package com.intellij.ssh.ui

import com.intellij.ssh.SshBundle
import com.intellij.ui.layout.Row
import javax.swing.JTextField

class TextInputFieldRow(
    private val dialog: SshLoginDialog,
    private val promptBuilder: Row.() -> Unit,
    private val inputField: JTextField
) : (Row) -> Unit {
    override fun invoke(row: Row) {
        // The text typed here stays in the field instance passed in.
        with(row) { inputField(comment = SshBundle.message("ssh.connection.dialog.empty.password.to.skip")) }
    }
}
