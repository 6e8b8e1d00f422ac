/*
 * Maps the IDE's global HTTP proxy settings to an SSH proxy config, returning null when proxy use
 * is switched off and choosing SOCKS or HTTP by the configured proxy type; credentials are
 * attached only when proxy authentication is enabled.
 */
package com.intellij.ssh.config

import com.intellij.credentialStore.Credentials
import com.intellij.util.net.HttpConfigurable

class HttpConfigurableSshProxyGetter : SshIdeGlobalProxyGetter {
  override fun getIdeWideProxy(host: String, port: Int): SshProxyConfig? {
    val config = HttpConfigurable.getInstance()
    if (!config.USE_HTTP_PROXY) {
      return null
    }
    val credentials = if (config.PROXY_AUTHENTICATION) {
      Credentials(config.proxyLogin, config.plainProxyPassword)
    }
    else {
      null
    }
    return if (config.PROXY_TYPE_IS_SOCKS) {
      SshProxyConfig.SOCKS(config.PROXY_HOST, config.PROXY_PORT, credentials)
    }
    else {
      SshProxyConfig.HTTP(config.PROXY_HOST, config.PROXY_PORT, credentials)
    }
  }
}
