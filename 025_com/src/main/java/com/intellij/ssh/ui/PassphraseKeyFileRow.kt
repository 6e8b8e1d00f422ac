/*
 * Shows a read-only message that names the key file, with its path made absolute first.
 */
package com.intellij.ssh.ui

import com.intellij.ssh.SshBundle
import com.intellij.ui.layout.Row
import java.nio.file.Path
import javax.swing.JTextField

class PassphraseKeyFileRow(
    private val inputPanelDialog: SshLoginDialog,
    private val inputField: JTextField,
    private val dialog: SshLoginDialog,
    private val keyFilePath: Path
) : (Row) -> Unit {
    override fun invoke(row: Row) {
        // toAbsolutePath resolves a relative path against the working directory, so the message
        // always shows a full path.
        with(dialog) { row.readOnlyTextArea(SshBundle.message("ssh.connection.dialog.passphrase.file.message", keyFilePath.toAbsolutePath().toString())) }
    }
}
