/*
 * Adds the shared input field to a row, with the bundle's empty-password-to-skip message shown as
 * its comment.
 */
package com.intellij.ssh.ui

import com.intellij.ssh.SshBundle
import com.intellij.ui.layout.Row
import javax.swing.JTextField

class OtpInputRow(
    private val inputPanelDialog: SshLoginDialog,
    private val inputField: JTextField,
    private val dialog: SshLoginDialog,
    private val prompt: String
) : (Row) -> Unit {
    override fun invoke(row: Row) {
        // The field is the instance passed in, so its text can be read later by whoever holds it.
        with(row) { inputField(comment = SshBundle.message("ssh.connection.dialog.empty.password.to.skip")) }
    }
}
