/*
 * Outcomes of checking a host key: it matches, it changed, or it is unknown or broken.
 */
package com.intellij.ssh

internal enum class KnownHostsVerifyResult {
  OK, CHANGED, UNKNOWN_OR_BROKEN
}
