/*
 * Reports SSH usage statistics in the "ssh" event log group, version 1. It logs which parser kind
 * SshConnectionConfigService uses and whether a custom OpenSSH executable is set, read fresh on
 * each getMetrics call.
 */
package com.intellij.ssh.fus

import com.intellij.internal.statistic.beans.MetricEvent
import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.eventLog.events.EventId1
import com.intellij.internal.statistic.service.fus.collectors.ApplicationUsagesCollector
import com.intellij.ssh.config.SshConnectionConfigService

private class SshApplicationUsagesCollector : ApplicationUsagesCollector() {
  private val group: EventLogGroup = EventLogGroup("ssh", 1)

  /**
   * The kind is logged by its enum name.
   */
  private val configParser: EventId1<SshConnectionConfigService.Kind> =
    group.registerEvent("config.parser",
                        EventFields.Enum("kind", SshConnectionConfigService.Kind::class.java) { e -> e.name })
  private val customSshToolPath: EventId1<Boolean> = group.registerEvent("custom.ssh.tool.path", EventFields.Enabled)

  override fun getGroup(): EventLogGroup = group

  override fun getMetrics(): Set<MetricEvent> {
    val sshConnectionConfigService = SshConnectionConfigService.getInstance()
    // setOfNotNull drops the null, so the custom-path event is sent only with true and only for a
    // non-blank path; "   " counts as unset.
    return setOfNotNull(
      configParser.metric(sshConnectionConfigService.kind),
      if (sshConnectionConfigService.customOpenSshExecutable.isNotBlank()) customSshToolPath.metric(true) else null
    )
  }
}
