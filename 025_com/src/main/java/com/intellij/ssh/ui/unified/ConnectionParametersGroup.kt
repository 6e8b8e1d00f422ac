/*
 * Builds the SSH form's connection-parameters block with the Kotlin UI DSL: a keep-alive checkbox
 * with an interval field between two labels, a strict host key checking override with a choice
 * box, and a hash-known-hosts checkbox, each component stored on the form.
 */
package com.intellij.ssh.ui.unified

import com.intellij.remote.StrictHostKeyChecking
import com.intellij.ssh.SshBundle.message
import com.intellij.ui.EnumComboBoxModel
import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.RightGap
import com.intellij.ui.dsl.builder.RowLayout

internal class ConnectionParametersGroup(private val form: SshConnectionConfigPatchForm) : (Panel) -> Unit {
  override fun invoke(panel: Panel): Unit = with(panel) {
    row {
      form.keepAliveCheckbox = checkBox(message("ssh.editor.connection.parameters.keep.alive.before.input"))
        .gap(RightGap.SMALL)
        .component
      // Each edit is checked through the form's validateKeepAliveInterval.
      form.keepAliveIntervalTextField = textField()
        .validationOnInput { form.validateKeepAliveInterval(it) }
        .gap(RightGap.SMALL)
        .component
      label(message("ssh.editor.connection.parameters.keep.alive.after.input"))
    }.layout(RowLayout.PARENT_GRID)
    row {
      form.strictHostKeyCheckingCheckbox = checkBox(message("ssh.editor.connection.parameters.customize.strict.host.key.checking")).gap(
        RightGap.SMALL).component
      form.strictHostKeyCheckingComboBox = comboBox(EnumComboBoxModel(StrictHostKeyChecking::class.java)).component
    }.layout(RowLayout.PARENT_GRID)
    row {
      form.hashKnownHostsCheckbox = checkBox(message("ssh.editor.connection.parameters.hash.known.hosts")).component
    }
  }
}
