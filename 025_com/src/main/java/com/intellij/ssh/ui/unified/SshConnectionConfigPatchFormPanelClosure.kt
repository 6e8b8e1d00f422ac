package com.intellij.ssh.ui.unified

import com.intellij.openapi.util.registry.Registry
import com.intellij.ssh.SshBundle
import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.RowLayout
import com.intellij.ui.dsl.builder.columns

/**
 * Builds the connection parameters and proxy groups; nested rows are filled by the numbered
 * closure classes, each given this closure.
 */
internal class SshConnectionConfigPatchFormPanelClosure(val form: SshConnectionConfigPatchForm) : (Panel) -> Unit {
  override fun invoke(root: Panel) {
    // The group is stored on the form so the form can reach it after the panel is built.
    form.connectionParametersPanel = root.collapsibleGroup(
      title = SshBundle.message("ssh.editor.connection.parameters.title"),
      init = SshConnectionConfigPatchFormPanelClosure1x1(form)
    )

    // The proxy section is only shown when the "ssh.over.proxy" registry flag is enabled
    form.proxyPanel = root.collapsibleGroup(SshBundle.message("ssh.editor.connection.parameters.proxy.section.title")) {
      // This first row sits outside the indent, so it lines up with the group title rather than
      // with the proxy fields.
      row(init = SshConnectionConfigPatchFormPanelClosure1x2x1(form))
      indent {
        row(SshBundle.message("ssh.editor.connection.parameters.proxy.type.label"),
            SshConnectionConfigPatchFormPanelClosure1x2x2x1(form))
        row(SshBundle.message("ssh.editor.connection.parameters.proxy.host.label"),
            SshConnectionConfigPatchFormPanelClosure1x2x2x2(form))
        row(SshBundle.message("ssh.editor.connection.parameters.proxy.port.label"),
            SshConnectionConfigPatchFormPanelClosure1x2x2x3(form))
        row(SshBundle.message("ssh.editor.connection.parameters.proxy.auth.label"),
            SshConnectionConfigPatchFormPanelClosure1x2x2x4(form))
        indent {
          panel {
            row(SshBundle.message("ssh.editor.connection.parameters.proxy.auth.username.label"),
                SshConnectionConfigPatchFormPanelClosure1x2x2x5x1x1(form))
              .layout(RowLayout.LABEL_ALIGNED)
            row(SshBundle.message("ssh.editor.connection.parameters.proxy.auth.password.label")) {
              // Sixteen columns sets the preferred width of the password field.
              cell(form.proxyAuthPasswordField).columns(16)
            }
          }
        }
      }
    }.apply { visible(Registry.`is`("ssh.over.proxy")) }
  }
}
