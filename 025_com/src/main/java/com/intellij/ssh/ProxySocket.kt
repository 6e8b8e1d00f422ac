/*
 * A Socket over a ProxySocketImpl that reports the target endpoint rather than the proxy.
 */
package com.intellij.ssh

import java.net.Socket

internal class ProxySocket(val impl: ProxySocketImpl) : Socket(impl) {
  override fun getPort(): Int = impl.endpoint.port

  override fun toString(): String = "Socket[addr=${impl.endpoint.hostName},port=${impl.endpoint.port}]"
}
