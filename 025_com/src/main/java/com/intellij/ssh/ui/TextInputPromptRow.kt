/*
 * Fills the row by running the caller's promptBuilder with the row as its receiver.
 */
package com.intellij.ssh.ui

import com.intellij.ui.layout.Row
import javax.swing.JTextField

class TextInputPromptRow(
    private val dialog: SshLoginDialog,
    private val promptBuilder: Row.() -> Unit,
    private val inputField: JTextField
) : (Row) -> Unit {
    /**
     * What the row shows depends wholly on promptBuilder.
     */
    override fun invoke(row: Row) = row.promptBuilder()
}
