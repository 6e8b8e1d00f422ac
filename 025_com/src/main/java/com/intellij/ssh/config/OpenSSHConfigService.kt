/*
 * Reads OpenSSH client configuration from the config file in the home SSH directory and, on Unix,
 * from /etc/ssh/ssh_config, and caches the merged result for ten seconds. getConfig returns null
 * while the registry flag is off; otherwise it reloads under the lock when the cache is stale. The
 * user file is listed first, so its values take precedence in OpenSSHClientConfig. Files that
 * throw IOException are logged at debug level and left out.
 */
package com.intellij.ssh.config

import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.util.registry.Registry
import com.intellij.ssh.getHomeSshDirectory
import com.intellij.util.SmartList

import java.io.IOException
import java.nio.file.Path
import java.nio.file.Paths
import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmStatic

@Deprecated(message = "Replaced with SshConnectionConfigService")
class OpenSSHConfigService {
  companion object {
    private val LOG = Logger.getInstance(OpenSSHConfigService::class.java)
    private val CACHE_PERIOD_NANOS = TimeUnit.SECONDS.toNanos(10)

    @JvmStatic
    val instance: OpenSSHConfigService
      get() = service()
  }

  /**
   * Null means nothing has been loaded yet, which forces a load on the first call.
   */
  private var lastTimeLoadedNanos: Long? = null
  private var config: OpenSSHClientConfig? = null
  private var lock = Object()

  fun getConfig(): OpenSSHClientConfig? {
    if (!Registry.`is`("ssh.use.openssh.config")) return null
    // Checking expiry and reloading inside one lock keeps the timestamp and config consistent
    // between threads.
    synchronized(lock) {
      if (isCacheExpired()) {
        config = loadClientConfig()
        lastTimeLoadedNanos = System.nanoTime()
      }
      return config
    }
  }

  /**
   * Comparing the difference of two nanoTime readings, rather than the raw values, keeps the check
   * correct across numeric wraparound.
   */
  private fun isCacheExpired(): Boolean = lastTimeLoadedNanos == null || System.nanoTime() - lastTimeLoadedNanos!! > CACHE_PERIOD_NANOS

  private fun getSystemConfigPath(): Path = Paths.get("/etc/ssh/ssh_config")

  private fun getUserConfigPath(): Path = getHomeSshDirectory().resolve("config")

  private fun loadClientConfig(): OpenSSHClientConfig {
    val configPaths = mutableListOf(getUserConfigPath())
    if (SystemInfo.isUnix) {
      configPaths.add(getSystemConfigPath())
    }
    // With a single path, the one parse result is wrapped in a SmartList, or an empty one if
    // parsing failed.
    val openSSHConfigs = if (configPaths.size == 1)
      parseConfigFile(configPaths.first())?.let { SmartList<OpenSSHConfig>(it) } ?: SmartList()
    else
      configPaths.mapNotNull(this::parseConfigFile)
    return OpenSSHClientConfig(openSSHConfigs)
  }

  private fun parseConfigFile(path: Path): OpenSSHConfig? {
    return try {
      OpenSSHConfig.parseFile(path.toString())
    }
    catch (e: IOException) {
      LOG.debug("Failed to parse OpenSSH configuration file: $path", e)
      null
    }
  }
}
