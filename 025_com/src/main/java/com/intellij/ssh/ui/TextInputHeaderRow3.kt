/*
 * Builds a header row from two cells: a label naming the connection's user and host, and a link
 * that runs the connection-management action.
 */
package com.intellij.ssh.ui

import com.intellij.ssh.SshBundle
import com.intellij.ui.layout.Row
import javax.swing.JTextField

class TextInputHeaderRow3(private val dialog: SshLoginDialog,
                                                      private val promptBuilder: (Row) -> Unit,
                                                      private val inputField: JTextField) : (Row) -> Unit {

  @Suppress("DialogTitleCapitalization")
  override fun invoke(builder: Row) {
    builder.apply {

      cell {
        val connection = dialog.userHostPort
        // Host and port are joined first, so user alice, host myhost and port 22 fill the two
        // placeholders as alice and myhost:22; pushX lets this label take the spare width.
        label(SshBundle.message("ssh.connection.dialog.label.user.host", connection.user, "${connection.host}:${connection.port}"))
          .constraints(pushX)
      }
      // Because the label stretches, the link stays after it at the row's end.
      cell {
        link(SshBundle.message("ssh.connection.dialog.link.manage.ssh.connection"), action = ManageSshConnectionLinkAction)
      }
    }
  }
}
