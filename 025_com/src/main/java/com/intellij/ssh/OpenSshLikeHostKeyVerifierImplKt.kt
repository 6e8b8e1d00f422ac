/*
 * Builds host names for known_hosts entries: lowercased, bracketed with the port unless it is 22,
 * and optionally hashed into the OpenSSH "|1|salt|hash" form.
 */
@file:JvmName("OpenSshLikeHostKeyVerifierImplKt")

package com.intellij.ssh

import com.intellij.util.Base64
import java.util.Locale
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.random.Random
import net.schmizz.sshj.common.SecurityUtils

internal fun knownHostsName(host: String, port: Int): String {
  // Example: "Example.com", 2222 gives "[example.com]:2222"; port 22 gives "example.com".
  return host.lowercase(Locale.getDefault()).let { if (port != 22) "[$it]:$port" else it }
}

fun hashHostName(hostName: String): String {
  val hmacSha1 = "HmacSHA1"
  val mac = SecurityUtils.getSecurityProvider()?.let { p -> Mac.getInstance(hmacSha1, p) } ?: Mac.getInstance(hmacSha1)
  // The salt is as long as the HMAC-SHA1 output.
  val salt = Random.nextBytes(mac.macLength)
  val saltStr = Base64.encode(salt)

  mac.init(SecretKeySpec(salt, hmacSha1))
  mac.update(hostName.toByteArray())

  return "|1|$saltStr|${Base64.encode(mac.doFinal())}"
}
