package com.intellij.ssh.ui.unified

import com.intellij.util.Alarm

// Refreshes the proxy fields and re-schedules itself every second
internal class IdeWideProxyPoller(private val form: SshConnectionConfigPatchForm,
                                                    private val alarm: Alarm) : () -> Unit {
  override fun invoke() {
    // Only when the IDE-wide proxy is chosen do the proxy fields need refreshing.
    if (form.useIDEWideProxySettingsCheckbox.isSelected) {
      form.loadIdeWideProxySettings()
    }
    // Re-added on every run whatever the checkbox state, so polling continues until the alarm is
    // cancelled or disposed.
    alarm.addRequest({ invoke() }, 1000)
  }
}
