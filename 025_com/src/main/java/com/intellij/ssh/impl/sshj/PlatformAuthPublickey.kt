/*
 * Public-key authentication whose key is loaded through the client using a finder that offers
 * candidate passphrases in turn and records whether the last one handed out was empty;
 * checkValidity decodes the key again and uses that flag to explain a failure.
 */
package com.intellij.ssh.impl.sshj

import com.intellij.ssh.InvalidKeyPair
import net.schmizz.sshj.SSHClient
import net.schmizz.sshj.userauth.keyprovider.KeyFormat
import net.schmizz.sshj.userauth.keyprovider.KeyProvider
import net.schmizz.sshj.userauth.keyprovider.KeyProviderUtil
import net.schmizz.sshj.userauth.method.AuthPublickey
import net.schmizz.sshj.userauth.password.PasswordFinder
import net.schmizz.sshj.userauth.password.Resource
import java.io.IOException
import java.nio.file.Path
import java.util.concurrent.atomic.AtomicBoolean

@Suppress("UnstableApiUsage")
internal class PlatformAuthPublickey private constructor(
  val privateKey: Path,
  private val emptyPassword: AtomicBoolean,
  kProv: KeyProvider
) : AuthPublickey(kProv) {

  constructor(sshClient: SSHClient, privateKey: Path, passwordSupplier: () -> String?)
    : this(sshClient, privateKey, PasswordFinderWithEmptinessFlag(passwordSupplier, privateKey))

  /**
   * Lets one finder both go to loadKeys and have its emptiness flag kept.
   */
  private constructor(
    sshClient: SSHClient, privateKey: Path,
    passwordFinder: PasswordFinderWithEmptinessFlag
  ) : this(privateKey, passwordFinder.emptyPassword,
           sshClient.loadKeys(privateKey.toAbsolutePath().toString(), passwordFinder))

  override fun toString(): String {
    return "${this::class.java.name}(path=$privateKey}"
  }

  /**
   * Checks if the decoding process is successful
   * @see KeyProvider.getPrivate
   */
  fun checkValidity(): ValidationResult {
    // Reading kProv.private forces decoding; a failure is classified in order: an InvalidKeyPair
    // analysis gives CORRUPTED, else an empty last candidate gives EMPTY_PASSWORD, else
    // WRONG_PASSPHRASE.
    return runCatching { kProv.private }
      .map { ValidationResult.OK }
      .recoverCatching { e ->
        if (privateKey.toFile().analyzeKeyPairSshj() is InvalidKeyPair) {
          ValidationResult.CORRUPTED
        }
        else if (emptyPassword.get()) {
          ValidationResult.EMPTY_PASSWORD
        }
        else {
          ValidationResult.WRONG_PASSPHRASE
        }
      }
      .onFailure { e ->
        if (e !is IOException && e !is UnsupportedOperationException)
          // Reached only if classifying threw; the result then becomes CORRUPTED, and IOException
          // or UnsupportedOperationException are not logged.
          SSHJ_LOG.error("Unexpected error was thrown during decoding a private key", e)
      }
      .getOrDefault(ValidationResult.CORRUPTED)
  }

  private class PasswordFinderWithEmptinessFlag(
    private val passwordSupplier: () -> String?, private val keyPath: Path
  ) : PasswordFinder {

    val emptyPassword = AtomicBoolean()

    private val passwordsIterator = makePasswordsIterator()
    private var actualPassword = charArrayOf()

    override fun reqPassword(resource: Resource<*>?): CharArray {
      if (actualPassword.isEmpty() && passwordsIterator.hasNext())
        actualPassword = passwordsIterator.next()

      // Returns a copy, so caller changes leave the stored candidate intact.
      return actualPassword.copyOf().also { emptyPassword.set(it.isEmpty()) }
    }

    /**
     * Clearing the candidate makes the next request advance; e.g. a PKCS8 key with supplier "abc"
     * gets empty, then "abc", then no retry.
     */
    override fun shouldRetry(resource: Resource<*>?): Boolean {
      return if (passwordsIterator.hasNext()) {
        actualPassword = charArrayOf()
        true
      }
      else false
    }

    /**
     * Lazy, so passwordSupplier is not called until a candidate past any empty one is needed; a
     * null or empty result adds nothing.
     */
    private fun makePasswordsIterator(): Iterator<CharArray> = sequence {
      if (KeyProviderUtil.detectKeyFileFormat(keyPath.toFile()) == KeyFormat.PKCS8) {
        yield(charArrayOf()) // try an empty password first for PKCS5 keys
      }
      passwordSupplier().let {
        if (!it.isNullOrEmpty()) {
          yield(it.toCharArray())
        }
      }
    }.iterator()
  }

  enum class ValidationResult(val description: String) {
    CORRUPTED("the key is definitely corrupted"),
    EMPTY_PASSWORD("empty password, the key was dismissed by the user"),
    OK("ok"),
    WRONG_PASSPHRASE("wrong passphrase or the key is corrupted")
  }
}
