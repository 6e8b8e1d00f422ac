/*
 * Fills a row with a combo box that lists every ProxyAuthType constant through EnumComboBoxModel,
 * and stores the box on the form.
 */
package com.intellij.ssh.ui.unified

import com.intellij.remote.SshConnectionConfigPatch.ProxyParams.ProxyAuthData
import com.intellij.ui.EnumComboBoxModel
import com.intellij.ui.dsl.builder.Row

internal class ProxyAuthTypeRow(private val form: SshConnectionConfigPatchForm) : (Row) -> Unit {
  override fun invoke(row: Row): Unit = with(row) {
    form.proxyAuthTypeComboBox = comboBox(
      EnumComboBoxModel(ProxyAuthData.ProxyAuthType::class.java)
    ).component
  }
}
