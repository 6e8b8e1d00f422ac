/*
 * Adds the passphrase input field to a row, with the bundle's empty-password-to-skip message shown
 * as its comment.
 */
package com.intellij.ssh.ui

import com.intellij.ssh.SshBundle
import com.intellij.ui.layout.Row
import java.nio.file.Path
import javax.swing.JTextField

class PassphraseInputRow(
    private val inputPanelDialog: SshLoginDialog,
    private val inputField: JTextField,
    private val dialog: SshLoginDialog,
    private val keyFilePath: Path
) : (Row) -> Unit {
    override fun invoke(row: Row) {
        // This uses the same field instance given to the constructor, so the entered passphrase
        // can be read from that field.
        with(row) { inputField(comment = SshBundle.message("ssh.connection.dialog.empty.password.to.skip")) }
    }
}
