package com.intellij.ssh.ui

import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.ssh.ui.unified.SshConfigConfigurable

/** The balloon's "manage SSH configurations" action: opens the SSH configurations settings page. */
internal object ManageSshConfigurationsAction : Runnable {
  override fun run() {
    ShowSettingsUtil.getInstance().showSettingsDialog(null, SshConfigConfigurable.Main::class.java)
  }
}
