/*
 * Decorates another SshSessionChannelFactory and forwards every call to it unchanged. The six
 * methods that add or remove a tunnel also fire a view-reset event on the SSH UI service, so
 * displays of the forwarding list can refresh. The event fires only after the target call returns,
 * so a thrown SshException leaves views untouched. Channel creation, queries, applying forwardings
 * and disconnecting are plain pass-throughs.
 */
package com.intellij.ssh

import com.intellij.ssh.channels.ExecChannel
import com.intellij.ssh.channels.SftpChannel
import com.intellij.ssh.channels.ShellChannel
import com.intellij.ssh.channels.SshChannel
import com.intellij.ssh.ui.SshUiService

class ObservedSshSessionWrapper(private val target: SshSessionChannelFactory) : SshSessionChannelFactory {
  @Throws(SshException::class)
  override fun addRemoteTunnel(remotePort: Int, host: String, localPort: Int) {
    target.addRemoteTunnel(remotePort, host, localPort)
    // Placed after the target call so a failed tunnel change sends no reset event.
    notifyViewReset()
  }

  @Throws(SshException::class)
  override fun addRemoteTunnelWithRandomRemotePort(host: String, localPort: Int): Int {
    // The target's assigned port is returned unchanged, and the event fires once that port exists.
    return target.addRemoteTunnelWithRandomRemotePort(host, localPort).also { notifyViewReset() }
  }

  @Throws(SshException::class)
  override fun addLocalTunnel(localPort: Int, host: String, remotePort: Int) {
    target.addLocalTunnel(localPort, host, remotePort)
    notifyViewReset()
  }

  @Throws(SshException::class)
  override fun addLocalTunnelWithRandomLocalPort(host: String, remotePort: Int): Int {
    return target.addLocalTunnelWithRandomLocalPort(host, remotePort).also { notifyViewReset() }
  }

  @Throws(SshException::class)
  override fun removeLocalTunnel(port: Int) {
    target.removeLocalTunnel(port)
    notifyViewReset()
  }

  @Throws(SshException::class)
  override fun removeRemoteTunnel(port: Int) {
    target.removeRemoteTunnel(port)
    notifyViewReset()
  }

  /**
   * No reset event here, unlike the tunnel add and remove methods.
   */
  override fun applyPortForwardings() {
    target.applyPortForwardings()
  }

  override fun execChannel(channelConfig: ExecChannelConfig): ExecChannel = target.execChannel(channelConfig)

  override fun getHost(): String = target.host

  override fun isConnected(): Boolean = target.isConnected

  override fun getPort(): Int = target.port

  override fun getPortForwardingList(): List<String> = target.portForwardingList

  override fun <C: SshChannel> openChannel(channelCreator: (SshSessionChannelFactory) -> C): C = target.openChannel(channelCreator)

  override fun sftpChannel(channelConfig: SftpChannelConfig): SftpChannel = target.sftpChannel(channelConfig)

  override fun shellChannel(channelConfig: ShellChannelConfig): ShellChannel = target.shellChannel(channelConfig)

  override fun getUserName(): String = target.userName

  /**
   * Disconnecting sends no reset event either.
   */
  override fun disconnect() {
    target.disconnect()
  }

  /**
   * The UI service is looked up again on each call, not cached.
   */
  private fun notifyViewReset() {
    SshUiService.getInstance().sshServiceViewResetEvent()
  }
}
