/*
 * Fills a panel with the collapsible connection parameters group and the proxy group, passing the
 * same form to every row builder and storing both groups on the form, whose reset later expands
 * them. The form builds this panel before its init block reads its lateinit components.
 */
package com.intellij.ssh.ui.unified

import com.intellij.openapi.util.registry.Registry
import com.intellij.ssh.SshBundle
import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.RowLayout
import com.intellij.ui.dsl.builder.columns

/**
 * Builds the connection parameters and proxy groups; nested rows are filled by their own row
 * classes, each given the form.
 */
internal class ConnectionParametersAndProxyGroups(val form: SshConnectionConfigPatchForm) : (Panel) -> Unit {
  override fun invoke(root: Panel) {
    // The returned group is kept on the form because reset sets its expanded flag.
    form.connectionParametersPanel = root.collapsibleGroup(
      title = SshBundle.message("ssh.editor.connection.parameters.title"),
      init = ConnectionParametersGroup(form)
    )

    // The proxy section is only shown when the "ssh.over.proxy" registry flag is enabled
    form.proxyPanel = root.collapsibleGroup(SshBundle.message("ssh.editor.connection.parameters.proxy.section.title")) {
      row(init = UseIdeWideProxyRow(form))
      indent {
        row(SshBundle.message("ssh.editor.connection.parameters.proxy.type.label"),
            ProxyTypeRow(form))
        row(SshBundle.message("ssh.editor.connection.parameters.proxy.host.label"),
            ProxyHostRow(form))
        row(SshBundle.message("ssh.editor.connection.parameters.proxy.port.label"),
            ProxyPortRow(form))
        row(SshBundle.message("ssh.editor.connection.parameters.proxy.auth.label"),
            ProxyAuthTypeRow(form))
        // The username and password rows sit in their own nested panel one indent deeper, so their
        // label alignment is worked out apart from the rows above.
        indent {
          panel {
            row(SshBundle.message("ssh.editor.connection.parameters.proxy.auth.username.label"),
                ProxyUserNameRow(form))
              .layout(RowLayout.LABEL_ALIGNED)
            row(SshBundle.message("ssh.editor.connection.parameters.proxy.auth.password.label")) {
              // The password field is created by the form itself rather than by a row builder, so
              // this cell wraps that existing instance.
              cell(form.proxyAuthPasswordField).columns(16)
            }
          }
        }
      }
    }.apply { visible(Registry.`is`("ssh.over.proxy")) }
  }
}
