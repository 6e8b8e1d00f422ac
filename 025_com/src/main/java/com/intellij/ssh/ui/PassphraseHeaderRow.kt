/*
 * Builds the header row for a key passphrase prompt. A label with the user and host:port comes
 * first and takes the spare horizontal space, which pushes the second cell to the right. The
 * second cell holds a link that runs ManageSshConnectionLinkAction.
 */
package com.intellij.ssh.ui

import com.intellij.ssh.SshBundle
import com.intellij.ui.layout.InnerCell
import com.intellij.ui.layout.Row
import java.nio.file.Path
import javax.swing.JTextField

class PassphraseHeaderRow(
    private val inputPanelDialog: SshLoginDialog,
    private val inputField: JTextField,
    private val dialog: SshLoginDialog,
    private val keyFilePath: Path
) : (Row) -> Unit {
    override fun invoke(row: Row): Unit = row.run {
        setCellMode(true, false, false)

        // user@host
        InnerCell(row).apply {
            // Host and port are joined with a colon; for example, host h and port 2222 show as
            // h:2222.
            label(SshBundle.message("ssh.connection.dialog.label.user.host", inputPanelDialog.userHostPort.user, "${inputPanelDialog.userHostPort.host}:${inputPanelDialog.userHostPort.port}"))
                .constraints(pushX)
        }

        setCellMode(false, false, false)
        // Cell mode is turned off and on again here so that the label and the link go into
        // separate inner cells.
        setCellMode(true, false, false)

        InnerCell(row).apply {
            link(SshBundle.message("ssh.connection.dialog.link.manage.ssh.connection"), action = ManageSshConnectionLinkAction)
        }

        setCellMode(false, false, false)
    }
}
