/*
 * Adds a proxy type combo box to a row and stores it on the form; it offers only NO_PROXY, HTTP
 * and SOCKS, in that order, from a fixed list.
 */
package com.intellij.ssh.ui.unified

import com.intellij.remote.SshConnectionConfigPatch.ProxyParams
import com.intellij.ui.CollectionComboBoxModel
import com.intellij.ui.dsl.builder.Row

internal class ProxyTypeRow(private val form: SshConnectionConfigPatchForm) : (Row) -> Unit {
  override fun invoke(row: Row): Unit = with(row) {
    form.proxyTypeComboBox = comboBox(
      CollectionComboBoxModel(
        listOf(ProxyParams.Type.NO_PROXY, ProxyParams.Type.HTTP, ProxyParams.Type.SOCKS)
      )
    ).component
  }
}
