package com.intellij.ssh.config

import java.util.function.Predicate

/**
 * Matches auth methods that are not listed in the preferred authentications.
 */
internal class NotPreferredAuthMethodFilter(
    private val preferredAuthentications: List<String>,
) : Predicate<AuthMethod> {
  /**
   * True when the method's OpenSSH label is absent from the list, so an empty list matches every
   * method.
   */
  override fun test(it: AuthMethod): Boolean = !preferredAuthentications.contains(it.openSshLabel)
}
