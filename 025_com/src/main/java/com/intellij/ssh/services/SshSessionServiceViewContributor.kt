/*
 * Lists the port forwardings of one SSH session as child entries in the service view and renders
 * each one. Entries come from the session's forwarding list, and each is parsed as a local
 * forwarding. Each entry gets a descriptor whose text, tooltip and icon are fixed when the
 * descriptor is created.
 */
package com.intellij.ssh.services

import com.intellij.execution.services.ServiceViewDescriptor
import com.intellij.execution.services.ServiceViewProvidingContributor
import com.intellij.execution.services.SimpleServiceViewDescriptor
import com.intellij.icons.AllIcons
import com.intellij.ide.projectView.PresentationData
import com.intellij.navigation.ItemPresentation
import com.intellij.openapi.project.Project
import com.intellij.ssh.SshBundle
import com.intellij.ssh.SshSession
import icons.PlatformSshIcons

class SshSessionServiceViewContributor(private val session: SshSession) : ServiceViewProvidingContributor<PortForwardingInfo, SshSession> {

  override fun getViewDescriptor(project: Project): ServiceViewDescriptor {
    return SshSessionServiceViewContributor.sessionDescriptor
  }

  /**
   * Returns the wrapped session, which the grouping contributor uses to build group labels.
   */
  override fun asService(): SshSession = session

  override fun getServices(project: Project): List<PortForwardingInfo> {
    // Every entry is parsed as a local forwarding, so its descriptor takes the local branch below.
    val local = session.portForwardingList.map { parseLocalForwarding(it) }
    val remote = emptyList<String>().map { parseRemoteForwarding(it) }

    return local.plus(remote)
  }

  override fun getServiceDescriptor(project: Project, service: PortForwardingInfo): ServiceViewDescriptor {
    return object: ServiceViewDescriptor {
      /**
       * Built once per descriptor; the local branch passes to before from to the message, and the
       * remote branch uses the reverse order.
       */
      private val presentation = PresentationData().apply {
        if (service.local) {
          setPresentableText(SshBundle.message("ide.service.view.local.port.forwarding.text", service.to, service.from))
          tooltip = SshBundle.message("ide.service.view.local.port.forwarding.tooltip", service.to, service.from)
          setIcon(PlatformSshIcons.PortForwarding)
        }
        else {
          setPresentableText(SshBundle.message("ide.service.view.remote.port.forwarding.text", service.from, service.to))
          tooltip = SshBundle.message("ide.service.view.remote.port.forwarding.tooltip", service.from, service.to)
          setIcon(PlatformSshIcons.PortForwarding)
        }
      }

      override fun getPresentation(): ItemPresentation = presentation
    }
  }

  companion object {
    val sessionDescriptor = SimpleServiceViewDescriptor("SSH session", AllIcons.Debugger.Console)
  }
}
