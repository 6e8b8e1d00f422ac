/*
 * A socket backed by ProxySocketImpl. When the impl holds credentials, it registers a
 * SocksProxyAuthenticator with CommonProxy only for the duration of connect, then removes it. Both
 * steps key the registration by the impl's endpoint, so installation and removal target the same
 * entry, and ensureAuthenticator runs before each one.
 */
package com.intellij.ssh

import com.intellij.util.proxy.CommonProxy
import java.net.Socket
import java.net.SocketAddress

internal class SocksProxySocket(val impl: ProxySocketImpl) : Socket(impl) {
  private fun installProxyAuthenticator() {
    impl.authCredentials?.let { credentials ->
      CommonProxy.getInstance().ensureAuthenticator()
      CommonProxy.getInstance().setCustomAuth("ssh-socks-proxy-authenticator-${impl.endpoint}",
                                              SocksProxyAuthenticator(credentials.userName, credentials.password.toString(),
                                                                      impl.proxy))
    }
  }

  private fun removeProxyAuthenticator() {
    impl.authCredentials?.let { _ ->
      CommonProxy.getInstance().ensureAuthenticator()
      CommonProxy.getInstance().removeCustomAuth("ssh-socks-proxy-authenticator-${impl.endpoint}")
    }
  }

  override fun connect(endpoint: SocketAddress?, timeout: Int) {
    installProxyAuthenticator()
    try {
      super.connect(endpoint, timeout)
    }
    finally {
      // Runs in finally, so the authenticator is removed even when connect throws and never
      // outlives this attempt.
      removeProxyAuthenticator()
    }
  }

  override fun toString(): String = impl.toString()
}
