/*
 * Extends sshj's OpenSSHKnownHosts so that a host key check reports why it failed, not just true
 * or false. customVerify resets a stored result and calls the inherited verify. The overridden
 * failure callbacks record UNKNOWN_OR_BROKEN or CHANGED and refuse the key. findExistingAlgorithms
 * lists the key types already known for a host, and expands CA-certificate entries to every
 * KeyType that has a parent.
 */
package com.intellij.ssh

import net.schmizz.sshj.common.KeyType
import net.schmizz.sshj.transport.verification.OpenSSHKnownHosts
import java.io.File
import java.io.IOException
import java.lang.reflect.Field
import java.security.PublicKey

internal class SingleKnownHostsDelegate(file: File) : OpenSSHKnownHosts(file) {
  private var lastVerificationResult: KnownHostsVerifyResult = KnownHostsVerifyResult.OK

  companion object {
    /**
     * Reads HostEntry's private marker by reflection; single throws if no field has that name.
     */
    private val markerField: Field =
      HostEntry::class.java.declaredFields.single { it.name == "marker" }.apply { isAccessible = true }
  }

  override fun hostKeyUnverifiableAction(hostname: String?, key: PublicKey?): Boolean {
    lastVerificationResult = KnownHostsVerifyResult.UNKNOWN_OR_BROKEN
    // Returning false makes verify fail without accepting the key.
    return false
  }

  override fun hostKeyChangedAction(hostname: String?, key: PublicKey?): Boolean {
    lastVerificationResult = KnownHostsVerifyResult.CHANGED
    return false
  }

  fun customVerify(hostname: String?, port: Int, key: PublicKey?): KnownHostsVerifyResult {
    // Reset first, so a failure that reaches neither callback still reports UNKNOWN_OR_BROKEN and
    // not a value left by an earlier call.
    lastVerificationResult = KnownHostsVerifyResult.UNKNOWN_OR_BROKEN
    return if (verify(hostname, port, key)) KnownHostsVerifyResult.OK else lastVerificationResult
  }

  override fun findExistingAlgorithms(hostname: String, port: Int): List<String> {
    val hostPort = knownHostsName(hostname, port)
    return entries
      .asSequence()
      // entries whose matching fails with an IOException are skipped
      .filter {
        try {
          it.appliesTo(hostPort)
        }
        catch (_: IOException) {
          false
        }
      }
      .flatMap {
        val type = it.type

        if (it is HostEntry && markerField.get(it) == OpenSSHKnownHosts.Marker.CA_CERT) {
          // A CA line does not fix one key type, so every KeyType that has a parent is offered as
          // its name.
          sequenceOf(*KeyType.values())
              .filter { t -> t.parent != null }
              .map { t -> t.toString() }
        }
        else  {
          sequenceOf(type.toString())
        }
      }
      .toList()
  }
}
