/*
 * Answers only SOCKS authentication requests whose site matches the proxy's host name or address
 * and whose port matches the proxy's port, supplying the stored user and password; any other
 * request gets null.
 */
package com.intellij.ssh

import com.intellij.util.proxy.NonStaticAuthenticator
import java.net.InetSocketAddress
import java.net.PasswordAuthentication
import java.net.Proxy

internal class SocksProxyAuthenticator(val user: String?, val password: String, val proxy: Proxy) : NonStaticAuthenticator() {
  fun checkRequestor(): Boolean {
    // Assumes the proxy address is an InetSocketAddress, so the cast throws for any other address
    // type.
    return if (requestingPrompt.equals("SOCKS authentication")) {
      ((proxy.address() as InetSocketAddress).address.hostName.equals(requestingSite.hostName)
       || (proxy.address() as InetSocketAddress).address.hostAddress
         .equals(requestingSite.hostAddress)) && (proxy.address() as InetSocketAddress).port == requestingPort
    } else false
  }

  override fun getPasswordAuthentication(): PasswordAuthentication? {
    return if (checkRequestor()) {
      PasswordAuthentication(user, password.toCharArray())
    }
    else null
  }
}
