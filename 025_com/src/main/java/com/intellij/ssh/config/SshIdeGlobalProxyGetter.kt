/*
 * Looks up an application service that may return an IDE-wide SSH proxy for a host and port;
 * Default always returns null, meaning no proxy.
 */
package com.intellij.ssh.config

import com.intellij.openapi.application.ApplicationManager

interface SshIdeGlobalProxyGetter {
  fun getIdeWideProxy(host: String, port: Int): SshProxyConfig?

  class Default : SshIdeGlobalProxyGetter {
    override fun getIdeWideProxy(host: String, port: Int): SshProxyConfig? = null
  }

  companion object {
    @JvmStatic
    val instance: SshIdeGlobalProxyGetter
      get() {
        val serviceClass = SshIdeGlobalProxyGetter::class.java
        // Resolved on each access; a missing registration throws instead of yielding null.
        return ApplicationManager.getApplication().getService(serviceClass)
               ?: throw RuntimeException("Cannot find service ${serviceClass.name} (classloader=${serviceClass.classLoader})")
      }
  }
}
