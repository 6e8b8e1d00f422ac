/*
 * Builds the SSH connection config for a host, picking the route from the kind set on the config
 * service. The legacy route starts from a bare config for the host and folds in the system-wide
 * file and then the user's config file, so each file is applied on top of the result of the one
 * before. A file that cannot be read is logged and skipped. The OpenSSH route hands the host to
 * the tool-backed service when OpenSSH config is wanted and otherwise returns a bare config with
 * default private keys added.
 */
package com.intellij.ssh.config

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.SystemInfo
import com.intellij.ssh.getHomeSshDirectory
import com.intellij.util.io.readText
import java.io.FileNotFoundException
import java.io.IOException
import java.nio.file.NoSuchFileException
import java.nio.file.Paths

/**
 * Production implementation of SSH connection config delegate.
 */
class ProductionSshConnectionConfigDelegate : SshConnectionConfigService.Delegate {
  companion object {
    private val LOG: Logger = Logger.getInstance(ProductionSshConnectionConfigDelegate::class.java)
  }

  @Throws(SshConfigParseException::class)
  override operator fun get(host: String, useOpenSshConfig: Boolean): SshConnectionConfig {
    // The when has no else branch, so every kind must have its own branch here.
    return when (SshConnectionConfigService.instance.kind) {
      SshConnectionConfigService.Kind.LEGACY -> getJschConfig(host, useOpenSshConfig)
      SshConnectionConfigService.Kind.OPENSSH -> getOpenSshToolConfig(host, useOpenSshConfig)
    }
  }

  private fun getJschConfig(host: String, useOpenSshConfig: Boolean): SshConnectionConfig {
    var acc = SshConnectionConfig(host)

    // When useOpenSshConfig is false the loop runs zero times and only default keys are added; the
    // system-wide file is only tried on Unix.
    for (file in if (useOpenSshConfig) listOfNotNull(
      if (SystemInfo.isUnix) Paths.get("/etc/ssh/ssh_config") else null,
      getHomeSshDirectory().resolve("config")
    )
    else emptyList()) {
      val content =
        try {
          file.readText()
        }
        catch (e: IOException) {
          when (e) {
            is FileNotFoundException, is NoSuchFileException -> LOG.debug("$file was not found.")
            else -> LOG.warn("Failed to read $file", e)
          }
          // A missing or failing file leaves acc unchanged, and the next file is applied to the
          // earlier result.
          continue
        }

      val newConfig = acc.applyJschBasedOpenSshConfig(content)
      // The diff is only computed when debug logging is on and only feeds the log, never the
      // returned config.
      if (LOG.isDebugEnabled) {
        val specialSettings =
          sshConnectionConfigDiff(acc,
                                  newConfig).joinToString(separator = "\n") { (p, _, n) -> "  $p: $n" }
        if (specialSettings.isNotEmpty()) {
          LOG.debug("Found specific settings in $file for host $host:\n$specialSettings")
        }
        else {
          LOG.debug("Found no specific settings in $file for host $host")
        }
      }

      acc = newConfig
    }
    return acc.addDefaultPrivateKeysIfNeeded()
  }

  @Throws(SshConfigParseException::class)
  private fun getOpenSshToolConfig(
      host: String,
      useOpenSshConfig: Boolean,
  ): SshConnectionConfig =
    when {
      // The service's config is returned as is, with no default keys added here.
      useOpenSshConfig -> OpenSshConfigViaToolService.getInstance().get(host)
      else -> SshConnectionConfig(host).addDefaultPrivateKeysIfNeeded()
    }
}
