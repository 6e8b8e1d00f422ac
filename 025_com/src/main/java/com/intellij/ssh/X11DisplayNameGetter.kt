/*
 * Application service that supplies the X11 display name. An explicitly set value takes priority.
 * Otherwise the DISPLAY environment variable is read again on every access. An environment value
 * that verifyDisplay rejects with IllegalArgumentException is logged and yields an empty name.
 */
package com.intellij.ssh

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.ssh.impl.sshj.SSHJ_LOG
import kotlin.jvm.JvmStatic
import org.jetbrains.annotations.TestOnly

@Service
class X11DisplayNameGetter {
  companion object {
    @JvmStatic
    val instance: X11DisplayNameGetter
      get() {
        val serviceClass = X11DisplayNameGetter::class.java
        return ApplicationManager.getApplication().getService(serviceClass)
               ?: throw RuntimeException("Cannot find service ${serviceClass.name} (classloader=${serviceClass.classLoader})")
      }
  }

  private var _display: String = ""

  // read from System.getenv("DISPLAY") unless set explicitly
  var display: String
    get() {
      val savedDisplay = _display
      // Setting an empty value brings back reading from the environment.
      return if (savedDisplay.isNotEmpty()) savedDisplay else readDisplayFromEnv()
    }
    @TestOnly
    set(value) {
      // A value that verifyDisplay rejects is never stored, and the previous value stays.
      verifyDisplay(value)
      _display = value
    }

  private fun readDisplayFromEnv(): String {
    val env = System.getenv("DISPLAY") ?: ""
    try {
      verifyDisplay(env)
      return env
    }
    catch (e: IllegalArgumentException) {
      SSHJ_LOG.info(e)
      return ""
    }
  }
}
