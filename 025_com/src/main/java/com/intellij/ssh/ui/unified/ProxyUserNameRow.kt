/*
 * Adds a 16-column text field for the proxy user name and stores it on the form, with no
 * validation.
 */
package com.intellij.ssh.ui.unified

import com.intellij.ui.dsl.builder.Row
import com.intellij.ui.dsl.builder.columns

internal class ProxyUserNameRow(private val form: SshConnectionConfigPatchForm) : (Row) -> Unit {
  override fun invoke(row: Row): Unit = with(row) {
    form.proxyAuthUserNameTextField = textField()
      .columns(16)
      .component
  }
}
