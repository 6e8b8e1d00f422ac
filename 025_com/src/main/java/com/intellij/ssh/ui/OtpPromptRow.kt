/*
 * Shows the given prompt text as a read-only text area.
 */
package com.intellij.ssh.ui

import com.intellij.ui.layout.Row
import javax.swing.JTextField

class OtpPromptRow(
    private val inputPanelDialog: SshLoginDialog,
    private val inputField: JTextField,
    private val dialog: SshLoginDialog,
    private val prompt: String
) : (Row) -> Unit {
    override fun invoke(row: Row) {
        // with(dialog) is needed because readOnlyTextArea is called as the dialog's extension on
        // row.
        with(dialog) { row.readOnlyTextArea(prompt) }
    }
}
