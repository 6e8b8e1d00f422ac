/*
 * Feeds the service view with one entry per open SSH session and groups each entry under a label
 * built from its user, its host and, while connected, its port. Session wrappers are created anew
 * on every getServices call from the application-wide session list, so every project sees the same
 * sessions.
 */
package com.intellij.ssh.services

import com.intellij.execution.services.ServiceViewDescriptor
import com.intellij.execution.services.ServiceViewGroupingContributor
import com.intellij.execution.services.SimpleServiceViewDescriptor
import com.intellij.icons.AllIcons
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import com.intellij.ssh.SshConnectionService

class SshServiceViewContributor: ServiceViewGroupingContributor<SshSessionServiceViewContributor, String> {

  override fun getViewDescriptor(project: Project): ServiceViewDescriptor {
    return contributorDescriptor
  }

  override fun getServices(project: Project): List<SshSessionServiceViewContributor> {
    return if (isEnabled) SshConnectionService.instance.sessions.map { SshSessionServiceViewContributor(it) } else emptyList()
  }

  override fun getServiceDescriptor(project: Project, service: SshSessionServiceViewContributor): ServiceViewDescriptor {
    return SshSessionServiceViewContributor.sessionDescriptor
  }

  override fun getGroups(contributor: SshSessionServiceViewContributor): List<String> {
    val session = contributor.asService()
    // A connected session of user dev on host srv at port 22 yields dev@srv:22, and a disconnected
    // one yields dev@srv.
    return listOf("${session.userName}@${session.host}${if (session.isConnected) ":" + session.port else ""}")
  }

  override fun getGroupDescriptor(group: String): ServiceViewDescriptor {
    return SimpleServiceViewDescriptor(group, AllIcons.Webreferences.Server)
  }

  companion object {
    /**
     * This is read once, when the companion is initialized, so later registry changes are not
     * picked up.
     */
    val isEnabled: Boolean = Registry.`is`("ide.service.view.show.ssh.connections")

    val contributorDescriptor = SimpleServiceViewDescriptor("SSH Sessions", AllIcons.Debugger.Console)
  }
}
