/*
 * Adds an integer proxy port field limited to 0..65535, checked on each edit by validatePort, and
 * stores it on the form.
 */
package com.intellij.ssh.ui.unified

import com.intellij.ui.dsl.builder.Row

internal class ProxyPortRow(private val form: SshConnectionConfigPatchForm) : (Row) -> Unit {
  override fun invoke(row: Row): Unit = with(row) {
    form.proxyPortNameTextField = intTextField(0..65535)
      .validationOnInput { field -> form.validatePort(field) }
      .component
  }
}
