/*
 * Merges one host's settings from several parsed OpenSSH config sources into a single view, where
 * the first source in list order that supplies a value wins. getConfig asks each repository for
 * the host, drops those that return null, and wraps the rest in HostConfig, whose getters scan
 * that list in order.
 */
package com.intellij.ssh.config

import java.util.Objects
import java.util.stream.Stream

import kotlin.Pair

class OpenSSHClientConfig(private val repositories: List<OpenSSHConfig>) : ConfigRepository {
  override fun getConfig(host: String?): HostConfig {
    val configs = repositories.mapNotNull { it.getConfig(host) }
    return HostConfig(configs)
  }

  class HostConfig(private val configs: List<OpenSSHConfig.MyConfig>) : ConfigRepository.Config {
    override fun getHostname(): String? = configs.stream().map(OpenSSHConfig.MyConfig::getHostname).filter(Objects::nonNull).findFirst().orElse(null)
    /**
     * A port equal to UNSPECIFIED_PORT counts as absent, so a later source can supply it; -1 is
     * returned if none does.
     */
    override fun getPort(): Int = configs.stream().map(OpenSSHConfig.MyConfig::getPort).filter{ it != UNSPECIFIED_PORT }.findFirst().orElse(UNSPECIFIED_PORT)
    override fun getUser(): String? = configs.stream().map(OpenSSHConfig.MyConfig::getUser).filter(Objects::nonNull).findFirst().orElse(null)
    override fun getValue(key: String?): String? = configs.stream().map { it.getValue(key) }.filter(Objects::nonNull).findFirst().orElse(null)
    override fun getValues(key: String?): Array<String>? {
      // Null and empty arrays are both skipped, and the result is an empty array rather than null
      // when no source has the key.
      return configs.stream().map { it.getValues(key) }.filter{ it != null && it.isNotEmpty() }.findFirst().orElse(emptyArray())
    }

    /**
     * Each entry's first two elements become a key/value pair.
     */
    fun stream(): Stream<Pair<String, String>> = configs.stream().flatMap{ it.stream() }.map{ it[0].to(it[1]) }

    companion object {
      const val UNSPECIFIED_PORT = -1
    }
  }
}
