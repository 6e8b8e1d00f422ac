/*
 * Opens a socket to the X11 server named by a display string. tryConnect first validates the
 * string and then tries, in order, a Mac socket path, a Unix socket or TCP address parsed from the
 * display, and finally, on Windows only, localhost port 6000; the first non-null socket wins.
 * Validation errors surface as IllegalArgumentException. Connection failures from the Unix and TCP
 * helpers propagate, except in the Windows fallback, which returns null.
 */
@file:JvmName("X11ForwardingKt")

package com.intellij.ssh

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.SystemInfo
import org.newsclub.net.unix.AFUNIXSocket
import org.newsclub.net.unix.AFUNIXSocketAddress
import java.io.File
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket

private const val minimalX11Port = 6000

/**
 * Also used by X11Forwarding.makeMitMagicCookie for its log messages.
 */
internal val X11_LOG = Logger.getInstance(X11Forwarding::class.java)

/**
 * Returns null only when no form of the display applies; a display that parses but refuses the
 * connection throws instead.
 */
@Throws(IOException::class)
fun X11Forwarding.tryConnect(): Socket? {
  val x11host =
    if (displayName.isNotEmpty()) {
      verifyDisplay(displayName)
      connectMacSocket(displayName) ?: connectByDisplay(displayName) ?: connectWindowsDefault()
    } else {
      connectWindowsDefault()
    }
  if (x11host == null) {
    X11_LOG.info("Can't extract path to X11 socket from DISPLAY=${displayName}")
  }
  return x11host
}

internal fun verifyDisplay(value: String) {
  if (value.isNotEmpty()) {
    // Allows only letters, digits and the characters : / . _ -, so a space or semicolon is
    // rejected; lengths of 512 or more are rejected too.
    if (!Regex("^[A-Za-z0-9:/._-]+$").matches(value)) {
      throw IllegalArgumentException("DISPLAY = `$value` contains invalid character")
    }
    if (value.length >= 512) {
      throw IllegalArgumentException("DISPLAY is too long")
    }
  }
}

private fun connectTcp(address: InetSocketAddress): Socket {
  val result = Socket()
  result.connect(address)
  return result
}

private fun connectUnix(address: AFUNIXSocketAddress): AFUNIXSocket {
  val result = AFUNIXSocket.newInstance()
  result.connect(address)
  return result
}

private fun connectByDisplay(d: String): Socket? {
  // ":N" or ":N.S" maps to the local socket /tmp/.X11-unix/XN.
  if (d.matches(Regex("^:[0-9]+([.][0-9]+)?$"))) {
    val display = d.substring(1).substringBefore('.')
    val socketAddr = "/tmp/.X11-unix/X$display"
    X11_LOG.info("DISPLAY=$d points to unix:$socketAddr")
    return connectUnix(AFUNIXSocketAddress(File(socketAddr)))
  }

  if (d.startsWith("unix:")) {
    X11_LOG.info("DISPLAY=$d points to $d")
    val socketAddr = d.substring("unix:".length)
    return connectUnix(AFUNIXSocketAddress(File(socketAddr)))
  }

  // Splitting at the last colon keeps colons inside the host part: "myhost:10.0" gives host
  // "myhost" and port 6000 + 10 = 6010.
  val display = d.lastIndexOf(':')
  if (display >= 0) {
    val hostStr = d.substring(0, display)
    val host = try {
      InetAddress.getByName(hostStr)
    }
    catch (t: Throwable) {
      X11_LOG.warn("Can't resolve $hostStr", t)
      null
    }
    // A non-numeric display number becomes -1, which fails the range check below, so the method
    // returns null rather than throwing.
    val portValue = try {
      minimalX11Port + d.substring(display + ":".length).substringBefore('.').toInt()
    }
    catch (t: Throwable) {
      -1
    }
    // Display numbers above 59535 push the port past 65535 and are rejected.
    if (host != null && portValue in minimalX11Port..65535) {
      X11_LOG.info("DISPLAY=$d points to $host:$portValue")
      return connectTcp(InetSocketAddress(host, portValue))
    }
  }
  return null
}

// On Windows, fall back to TCP on localhost:6000
private fun connectWindowsDefault(): Socket? {
  if (SystemInfo.isWindows) {
    X11_LOG.info("Trying tcp:localhost:6000 on Windows")
    // Only IOException is absorbed, so a Windows machine without a listening server yields null.
    return try {
      connectTcp(InetSocketAddress(InetAddress.getLoopbackAddress(), 6000))
    }
    catch (io: IOException) {
      null
    }
  }
  return null
}

// On Mac, DISPLAY may be a socket path; if it doesn't exist, retry without the trailing ".screen" part
private fun connectMacSocket(d: String): AFUNIXSocket? {
  if (!SystemInfo.isMac) return null
  // The caller passes only non-empty strings, so indexing d[0] cannot fail; only absolute paths
  // qualify.
  if (d[0] != '/') return null

  if (File(d).exists()) {
    X11_LOG.info("DISPLAY=$d is a Mac X socket that points to unix:$d")
    return connectUnix(AFUNIXSocketAddress(File(d)))
  }

  // "/tmp/sock:0.0" becomes "/tmp/sock:0"; a path without a dot yields the empty default, and the
  // method returns null.
  val xQuartz = d.substringBeforeLast('.', "")
  if (xQuartz != "") {
    X11_LOG.info("DISPLAY=$d is a Mac X socket that points to unix:$xQuartz")
    return connectUnix(AFUNIXSocketAddress(File(xQuartz)))
  }

  return null
}
