// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.passwordSafe

import com.intellij.credentialStore.CredentialAttributes
import com.intellij.credentialStore.Credentials
import java.util.concurrent.ConcurrentHashMap

/** The stored passwords, kept in memory by the stand-in. */
open class PasswordSafe {
  private val store = ConcurrentHashMap<String, Credentials>()

  open fun get(attributes: CredentialAttributes): Credentials? = store[key(attributes)]

  open fun set(attributes: CredentialAttributes, credentials: Credentials?) {
    if (credentials == null) store.remove(key(attributes)) else store[key(attributes)] = credentials
    memoryOnly.remove(key(attributes))
  }

  private val memoryOnly = ConcurrentHashMap.newKeySet<String>()

  /** Keeps the credentials; those kept only in memory are marked so. */
  open fun set(attributes: CredentialAttributes, credentials: Credentials?, memoryOnly: Boolean) {
    set(attributes, credentials)
    if (memoryOnly && credentials != null) this.memoryOnly.add(key(attributes)) else this.memoryOnly.remove(key(attributes))
  }

  open fun isPasswordStoredOnlyInMemory(attributes: CredentialAttributes, credentials: Credentials): Boolean =
    attributes.isPasswordMemoryOnly || memoryOnly.contains(key(attributes))

  /** The stand-in's safe keeps the passwords for the session only, as the host's does when set to keep them in memory. */
  open val isMemoryOnly: Boolean
    get() = false

  private fun key(attributes: CredentialAttributes) = attributes.serviceName + "\n" + attributes.userName

  companion object {
    @JvmStatic
    val instance: PasswordSafe = PasswordSafe()
  }
}
