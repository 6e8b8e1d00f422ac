package com.intellij.ssh.ui.unified

import com.intellij.remote.SshConnectionConfigPatch
import com.intellij.remote.StrictHostKeyChecking
import com.intellij.ssh.SshBundle
import com.intellij.ui.SimpleListCellRenderer

/**
 * Maps each proxy type to its localized label, and an empty text when no value is selected.
 */
internal val proxyTypeComboBoxRenderer: SimpleListCellRenderer<SshConnectionConfigPatch.ProxyParams.Type> =
  SimpleListCellRenderer.create { label, value, _ ->
    label.text = when (value) {
      SshConnectionConfigPatch.ProxyParams.Type.NO_PROXY -> SshBundle.message("ssh.editor.connection.parameters.proxy.type.no.proxy")
      SshConnectionConfigPatch.ProxyParams.Type.HTTP -> SshBundle.message("ssh.editor.connection.parameters.proxy.type.http")
      SshConnectionConfigPatch.ProxyParams.Type.SOCKS -> SshBundle.message("ssh.editor.connection.parameters.proxy.type.socks")
      // IDE_WIDE_PROXY gets an empty label here, so if it is ever offered as a combo choice it
      // shows as a blank row.
      SshConnectionConfigPatch.ProxyParams.Type.IDE_WIDE_PROXY -> ""
      // Null is the value when the combo box has no selection; an empty label keeps the cell blank
      // instead of failing.
      null -> ""
    }
  }

/**
 * Renders proxy authentication choices; adding a new auth type makes this exhaustive when fail to
 * compile until it gets a label here.
 */
internal val proxyAuthTypeComboBoxRenderer: SimpleListCellRenderer<SshConnectionConfigPatch.ProxyParams.ProxyAuthData.ProxyAuthType> =
  SimpleListCellRenderer.create { label, value, _ ->
    label.text = when (value) {
      SshConnectionConfigPatch.ProxyParams.ProxyAuthData.ProxyAuthType.NO_AUTHORIZATION -> SshBundle.message("ssh.editor.connection.parameters.proxy.auth.type.no.authentication")
      SshConnectionConfigPatch.ProxyParams.ProxyAuthData.ProxyAuthType.USER_AND_PASSWORD -> SshBundle.message("ssh.editor.connection.parameters.proxy.auth.type.user.and.password")
      null -> ""
    }
  }

/**
 * Each host key checking mode shows a label and an explanatory tooltip, both taken from the
 * bundle.
 */
internal val strictHostKeyCheckingListRenderer: SimpleListCellRenderer<StrictHostKeyChecking> = SimpleListCellRenderer.create { label, value, _ ->
  val (text, tooltip) = when (value) {
    StrictHostKeyChecking.YES -> SshBundle.message("ssh.editor.connection.parameters.strict.host.key.checking.yes") to SshBundle.message(
      "ssh.editor.connection.parameters.strict.host.key.checking.yes.tooltip")
    StrictHostKeyChecking.ACCEPT_NEW -> SshBundle.message("ssh.editor.connection.parameters.strict.host.key.checking.accept-new") to SshBundle.message(
      "ssh.editor.connection.parameters.strict.host.key.checking.accept-new.tooltip")
    StrictHostKeyChecking.NO -> SshBundle.message("ssh.editor.connection.parameters.strict.host.key.checking.no") to SshBundle.message(
      "ssh.editor.connection.parameters.strict.host.key.checking.no.tooltip")
    StrictHostKeyChecking.ASK -> SshBundle.message("ssh.editor.connection.parameters.strict.host.key.checking.ask") to SshBundle.message(
      "ssh.editor.connection.parameters.strict.host.key.checking.ask.tooltip")
    // With no selection both text and tooltip are cleared, so a stale tooltip from a reused label
    // is not left behind.
    null -> "" to ""
  }
  label.text = text
  label.toolTipText = tooltip
}
