/*
 * Adds the checkbox for using the IDE-wide proxy settings, stored on the form, and a link beside
 * it that opens the proxy settings through the form's showProxySettings.
 */
package com.intellij.ssh.ui.unified

import com.intellij.ssh.SshBundle.message
import com.intellij.ui.dsl.builder.Row

internal class UseIdeWideProxyRow(private val form: SshConnectionConfigPatchForm) : (Row) -> Unit {
  override fun invoke(row: Row): Unit = with(row) {
    form.useIDEWideProxySettingsCheckbox = checkBox(message("ssh.editor.connection.parameters.proxy.use.ide.global.proxy")).component
    link(message("ssh.editor.connection.parameters.proxy.use.ide.global.proxy.comment.hyperlink.text")) { form.showProxySettings() }
  }
}
