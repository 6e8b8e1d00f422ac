package com.intellij.ssh.config

import com.github.benmanes.caffeine.cache.Caffeine
import com.intellij.execution.process.ProcessIOExecutorService
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Attachment
import com.intellij.openapi.diagnostic.debug
import com.intellij.ssh.Ssh
import java.time.Duration

@Service
class OpenSshConfigViaToolService private constructor() : Disposable {
  /**
   * Entries expire five seconds after loading, so config edits show up quickly while repeated
   * lookups reuse one tool run.
   */
  private val cache = Caffeine
    .newBuilder()
    .executor(ProcessIOExecutorService.INSTANCE)
    .expireAfterWrite(Duration.ofSeconds(5))
    .build<String, ToolResult>(OpenSshConfigViaToolServiceClosure(::cacheLoader))

  @Throws(SshConfigParseException::class)
  fun get(host: String): SshConnectionConfig {
    // Not cancellable: the loader result is shared by every caller waiting on the same host.
    return Ssh.wrapBlockingSshCall(cancellable = false) { cache.get(host).result }
  }

  override fun dispose() {
    cache.invalidateAll()
  }

  private fun cacheLoader(host: String): ToolResult {
    val started = System.nanoTime()
    // A blank setting falls back to the default executable list.
    val customExecutable = SshConnectionConfigService.getInstance().customOpenSshExecutable.trim()
    val executableList = if (customExecutable.isEmpty()) null else listOf(customExecutable)
    val result = openSshConfigViaToolImpl(host, executableList)
    val elapsed = Duration.ofNanos(System.nanoTime() - started)

    // Two seconds or more is reported as an error with the command and raw output attached, so
    // slow configs can be diagnosed.
    if (elapsed >= Duration.ofSeconds(2)) {
      LOG.error(
        "Getting the configuration via OpenSSH took too long: $elapsed",
        Attachment("command_line.txt", result.cmdLine),
        Attachment("stdout.txt", result.rawStdout),
        Attachment("stderr.txt", result.rawStderr)
      )
    } else {
      LOG.debug { "${result.cmdLine} executed in $elapsed" }
    }

    return result
  }

  companion object {
    @JvmStatic
    fun getInstance(): OpenSshConfigViaToolService {
      return ApplicationManager.getApplication().service()
    }
  }
}
