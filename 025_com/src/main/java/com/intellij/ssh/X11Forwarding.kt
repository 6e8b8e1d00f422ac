/*
 * Computes two X11 forwarding values: the screen number parsed from the display name and an MIT
 * magic cookie. The cookie comes from running xauth. In untrusted mode, xauth first generates a
 * cookie into a temporary authority file, which is deleted afterwards. When xauth yields nothing,
 * trusted mode falls back to a random value.
 */
package com.intellij.ssh

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.configurations.PathEnvironmentVariableUtil
import com.intellij.execution.util.ExecUtil
import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.util.io.FileUtil
import java.security.SecureRandom

data class X11Forwarding(
  val trusted: Boolean,
  val xAuthLocation: String = defaultXAuthLocation,
  val displayName: String = X11DisplayNameGetter.instance.display,
) {
  /**
   * Parses the digits after the last dot that follows a colon: "host:10.2" gives 2, while
   * "host:10" or an empty name gives 0.
   */
  val screen: Int get() {
    val name = displayName
    if (name.isNotEmpty()) {
      val xFormat = Regex("^.*:[0-9]*[.]([0-9]+)$")
      val newDisplay = xFormat.find(name)?.groupValues?.getOrNull(1)
      if (newDisplay != null) {
        return Integer.parseInt(newDisplay)
      }
    }
    return 0
  }

  fun makeMitMagicCookie(): String? {
    if (xAuthLocation.isNotEmpty()) {
      val xauthfile = "xauthfile"
      val xauth = if (trusted) {
        null
      }
      else {
        // Untrusted mode uses its own authority file so that the list call below reads the freshly
        // generated untrusted cookie; generation is bounded by a 2000 ms timeout.
        val dir = kotlin.io.path.createTempDirectory("ssh-idea-").toFile()
        val cl = GeneralCommandLine(xAuthLocation, "-f", dir.resolve(xauthfile).absolutePath, "generate", displayName, MIT_MAGIC_COOKIE, "untrusted")
        cl.withRedirectErrorStream(true)
        val output = ExecUtil.execAndGetOutput(cl, 2000)
        if (output.exitCode == 0) {
          dir
        }
        else {
          X11_LOG.warn("Command ${cl.commandLineString} exited with code ${output.exitCode}, output: ${output.stdout}")
          // If generation fails, xauth stays null, so listing falls back to the default authority
          // file.
          FileUtil.delete(dir)
          null
        }
      }
      try {
        val cl = GeneralCommandLine(xAuthLocation)
        if (xauth != null) cl.addParameters("-f", xauth.resolve(xauthfile).absolutePath)
        cl.addParameters("list", displayName)
        val output = ExecUtil.execAndReadLine(cl)
        // The cookie is the third whitespace-separated field of the listed line: "host:0
        // MIT-MAGIC-COOKIE-1  abcd" gives "abcd", and fewer fields give null.
        val magicCookie = output?.splitToSequence(' ')?.filter { it.isNotBlank() }?.toList()?.getOrNull(2)
        if (magicCookie != null) return magicCookie
      }
      finally {
        // The temporary directory is removed whether listing returns, finds nothing or throws.
        if (xauth != null) {
          FileUtil.delete(xauth)
        }
      }
    }
    // Reached when xauth is absent or lists nothing; only trusted mode falls back to a random
    // cookie.
    if (trusted) {
      X11_LOG.info("Generating random X11 cookie without `xauth`")
      val generated = SecureRandom().nextLong()
      // The mask clears the sign bit, so the hex string never starts with a minus sign.
      return (generated and 0x7FFFFFFFFFFFFFFE).toString(16)
    }
    return null
  }

  companion object {
    const val MIT_MAGIC_COOKIE = "MIT-MAGIC-COOKIE-1"

    @JvmStatic
    val defaultXAuthLocation: String
      get() = when {
        // An empty location makes makeMitMagicCookie skip xauth entirely; on Mac the bare command
        // name is used, and elsewhere xauth is looked up on PATH.
        SystemInfo.isWindows -> ""
        SystemInfo.isMac -> "xauth"
        else -> PathEnvironmentVariableUtil.findInPath("xauth")?.absolutePath ?: ""
      }
  }
}
