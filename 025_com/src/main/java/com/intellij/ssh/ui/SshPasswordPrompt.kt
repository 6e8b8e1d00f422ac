/*
 * Describes a service that answers SSH authentication prompts for a given user, host and port: a
 * password, a key file, a keyboard-interactive text, or a Done notice. Every request object
 * carries its own single-count latch and atomic result holder, so the asking side and the
 * answering side share one place for the reply. The shared implementation is looked up in the
 * application's service registry, and a missing registration raises an error.
 */
package com.intellij.ssh.ui

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsSafe
import java.nio.file.Path
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference

interface SshPasswordPrompt {
  fun handleRequest(project: Project?, request: Request): String?

  data class UserHostPort(val user: String, val host: String, val port: Int) {
    // Renders as user@host:port, so user git, host h1 and port 22 give git@h1:22.
    override fun toString(): String = "$user@$host:$port"
  }

  sealed class Request {
    abstract val userHostPort: UserHostPort
    abstract val progressIndicator: ProgressIndicator?

    val latch = CountDownLatch(1)
    val result: AtomicReference<String> = AtomicReference()

    data class Done(override val userHostPort: UserHostPort) : Request() {
      // Done never carries a progress indicator.
      override val progressIndicator: ProgressIndicator?
        get() = null
    }

    data class Password(override val userHostPort: UserHostPort, override val progressIndicator: ProgressIndicator?) : Request()
    data class Key(override val userHostPort: UserHostPort, override val progressIndicator: ProgressIndicator?, val keyFilePath: Path) : Request()
    data class KeyboardInteractive(override val userHostPort: UserHostPort, override val progressIndicator: ProgressIndicator?, @NlsSafe val prompt: String,
                                   val visible: Boolean) : Request()
  }

  companion object {
    @JvmStatic
    val instance: SshPasswordPrompt
      get() {
        val c = SshPasswordPrompt::class.java
        return ApplicationManager.getApplication().getService(c) ?:
               throw RuntimeException("Cannot find service ${c.name} (classloader=${c.classLoader})")
      }
  }
}
