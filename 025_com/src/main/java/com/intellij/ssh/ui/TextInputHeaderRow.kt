/*
 * Builds the header row for a generic text prompt. A label with the user and host:port taken from
 * dialog comes first and takes the spare horizontal space. A second inner cell holds a link that
 * runs ManageSshConnectionLinkAction.
 */
package com.intellij.ssh.ui

import com.intellij.ssh.SshBundle
import com.intellij.ui.layout.InnerCell
import com.intellij.ui.layout.Row
import javax.swing.JTextField

class TextInputHeaderRow(
    private val dialog: SshLoginDialog,
    private val promptBuilder: Row.() -> Unit,
    private val inputField: JTextField
) : (Row) -> Unit {
    override fun invoke(row: Row): Unit = row.run {
        setCellMode(true, false, false)

        // user@host
        InnerCell(row).apply {
            // Host and port are joined with a colon, so host h and port 22 become h:22.
            label(SshBundle.message("ssh.connection.dialog.label.user.host", dialog.userHostPort.user, "${dialog.userHostPort.host}:${dialog.userHostPort.port}"))
                .constraints(pushX)
        }

        setCellMode(false, false, false)
        // Cell mode is turned off and on again so that the link gets its own inner cell.
        setCellMode(true, false, false)

        InnerCell(row).apply {
            link(SshBundle.message("ssh.connection.dialog.link.manage.ssh.connection"), action = ManageSshConnectionLinkAction)
        }

        setCellMode(false, false, false)
    }
}
