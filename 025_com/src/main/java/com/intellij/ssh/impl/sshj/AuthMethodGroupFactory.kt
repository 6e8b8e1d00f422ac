/*
 * Maps any string key to a new AuthMethodGroup built with false, ignoring the key.
 */
package com.intellij.ssh.impl.sshj

import java.util.function.Function

internal object AuthMethodGroupFactory : Function<String, AuthMethodGroup> {
  override fun apply(it: String): AuthMethodGroup {
    return AuthMethodGroup(false)
  }
}
