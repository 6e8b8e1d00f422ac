/*
 * Tries queued SSHJ auth methods in order until one gives full or partial success, appending a
 * short trace for each attempt to the caller's StringBuilder. Public-key methods of type
 * PlatformAuthPublickey are checked locally first, and only valid ones are sent to the server
 * through tryAuthenticate. In a reusable group every attempted method goes back to the tail and is
 * remembered by identity. The queue and that memory persist across authenticate calls.
 */
package com.intellij.ssh.impl.sshj

import net.schmizz.sshj.SSHClient
import net.schmizz.sshj.Service
import net.schmizz.sshj.userauth.UserAuth
import net.schmizz.sshj.userauth.UserAuthException
import net.schmizz.sshj.userauth.method.AuthMethod
import java.util.ArrayDeque
import java.util.IdentityHashMap

internal class AuthMethodGroup(private val reusable: Boolean) {
  private val queue = ArrayDeque<AuthMethod>()
  /**
   * Identity keys mean two distinct but equal method objects are tracked separately.
   */
  private val triedReusableMethods = IdentityHashMap<AuthMethod, Boolean>()

  fun add(authMethod: AuthMethod) {
    queue.add(authMethod)
  }

  fun authenticate(briefInfo: StringBuilder, sshClient: SSHClient, username: String): AuthResult {
    val userAuth = sshClient.userAuth
    val service = Service::class.java.cast(sshClient.connection)
    val timeoutMs = sshClient.transport.timeoutMs

    // WASTED survives only when the queue is empty on entry, because every loop pass assigns
    // FAILURE, SUCCESS or PARTIAL_SUCCESS.
    var result: AuthResult = AuthResult.WASTED
    while (queue.isNotEmpty() && result != AuthResult.SUCCESS && result != AuthResult.PARTIAL_SUCCESS) {
      val method = queue.removeFirst()
      // A reusable method seen again means the whole round failed
      if (triedReusableMethods.containsKey(method)) {
        result = AuthResult.FAILURE
        continue
      }
      briefInfo.append("\n  => ").append(method.descriptiveName).append(" (")
      val authPublickey = method as? PlatformAuthPublickey
      val validationResult = authPublickey?.checkValidity()
      // A locally invalid key fails without a server round-trip; non-public-key methods yield null
      // and go straight to the server.
      result = when (validationResult) {
        PlatformAuthPublickey.ValidationResult.CORRUPTED, PlatformAuthPublickey.ValidationResult.EMPTY_PASSWORD, PlatformAuthPublickey.ValidationResult.WRONG_PASSPHRASE -> {
          briefInfo.append(validationResult.description)
          AuthResult.FAILURE
        }
        PlatformAuthPublickey.ValidationResult.OK, null -> {
          tryAuthenticate(userAuth, username, service, method, timeoutMs, briefInfo)
        }
      }
      briefInfo.append(")")
    }
    return result
  }

  private fun tryAuthenticate(userAuth: UserAuth, username: String, service: Service?, method: AuthMethod, timeoutMs: Int, briefInfo: StringBuilder): AuthResult {
    var result = AuthResult.FAILURE
    try {
      if (userAuth.authenticate(username, service, method, timeoutMs)) {
        briefInfo.append("success")
        result = AuthResult.SUCCESS
      }
      else {
        if (userAuth.hadPartialSuccess()) {
          briefInfo.append("partial success")
          // After a partial success the server starts a new stage, so earlier methods may be tried
          // again.
          triedReusableMethods.clear()
          result = AuthResult.PARTIAL_SUCCESS
        }
        else {
          briefInfo.append("failure")
        }
        briefInfo.append(", new auth methods allowed by the server: ").append(userAuth.allowedMethods.joinToString())
      }

      // Example with reusable A and B both failing: [A,B] becomes [B,A], then [A,B], then A and B
      // are each met again, and the queue drains with FAILURE.
      if (reusable) {
        triedReusableMethods.put(method, true)
        queue.addLast(method)
      }
      else if (result != AuthResult.SUCCESS && method.shouldRetry()) {
        queue.addFirst(method)
      }
    }
    catch (e: UserAuthException) {
      SSHJ_LOG.warn("While was authenticating $method", e)
      briefInfo.append("user auth exception: ").append(e.message)
    }
    catch (e: Throwable) {
      briefInfo.append("exception: ").append(e.message)
      throw e
    }
    return result
  }

  enum class AuthResult { SUCCESS, PARTIAL_SUCCESS, FAILURE, WASTED }
}
