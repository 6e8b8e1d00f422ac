/*
 * Test-only SshPasswordPrompt that answers every request with the same fixed string, whatever the
 * project or request.
 */
package com.intellij.ssh.ui

import com.intellij.openapi.project.Project
import kotlin.jvm.JvmStatic
import org.jetbrains.annotations.TestOnly

@TestOnly
class TestSshPasswordPrompt : SshPasswordPrompt {
  override fun handleRequest(project: Project?, request: SshPasswordPrompt.Request): String? {
    return "password"
  }

  companion object {
    /**
     * The cast throws ClassCastException if the registered prompt is not this class.
     */
    @JvmStatic
    val instance get() = SshPasswordPrompt.instance as TestSshPasswordPrompt
  }
}
