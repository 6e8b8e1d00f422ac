package com.intellij.ssh.ui

import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.ssh.ui.unified.SshConfigConfigurable

/** The login dialog's "manage SSH connection" link: opens the SSH configurations settings page. */
internal object ManageSshConnectionLinkAction : () -> Unit {
  override fun invoke() {
    ShowSettingsUtil.getInstance().showSettingsDialog(null, SshConfigConfigurable.Main::class.java)
  }
}
