/*
 * Adds a proxy host text field, 36 columns wide, to a row and stores it on the form;
 * validateProxyHost checks each edit.
 */
package com.intellij.ssh.ui.unified

import com.intellij.ui.dsl.builder.Row
import com.intellij.ui.dsl.builder.columns

internal class ProxyHostRow(private val form: SshConnectionConfigPatchForm) : (Row) -> Unit {
  override fun invoke(row: Row): Unit = with(row) {
    form.proxyHostNameTextField = textField()
      .columns(HOST_NAME_COLUMN_COUNT)
      .validationOnInput { field -> form.validateProxyHost(field) }
      .component
  }

  companion object {
    private const val HOST_NAME_COLUMN_COUNT = 36
  }
}
