/*
 * Provides SSH connection helpers that convert a timeout to whole milliseconds, recognize PAM
 * password prompts and build a one-line error message from an exception chain. Prompt recognition
 * checks a set of translated prompts first, then the English forms. getMessage first picks a
 * message from deeper in the chain, then lets a certificate failure override it. It falls back to
 * localized "unknown reason" text, and finally either joins the result to the outer message or
 * strips its line breaks.
 */
@file:JvmName("SshConnectionUtil")

package com.intellij.ssh

import com.intellij.openapi.util.text.StringUtil
import com.intellij.ssh.impl.SshConnection
import java.net.ConnectException
import java.net.UnknownHostException
import java.security.cert.CertificateException
import java.security.cert.CertificateExpiredException
import java.text.MessageFormat
import java.util.Base64
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import javax.net.ssl.SSLHandshakeException

/**
 * Negative results throw and results above Int.MAX_VALUE are clamped, so 3,000,000 seconds
 * (3,000,000,000 ms) becomes 2147483647.
 */
fun toTimeoutInMillis(timeout: Long, timeUnit: TimeUnit): Int = TimeUnit.MILLISECONDS.convert(timeout, timeUnit).let {
  when {
    it < 0 -> throw IllegalArgumentException("Invalid timeout value: $it")
    it > Int.MAX_VALUE -> Int.MAX_VALUE
    else -> it.toInt()
  }
}

/**
 * Read once, on the first prompt check, and kept for the life of the class.
 */
private val linuxPamPasswordPromptTranslations by lazy {
  // Each non-blank line of the resource that is not a '#' comment holds one Base64-encoded UTF-8 prompt
  SshConnection::class.java.classLoader.getResource("com/intellij/ssh/pam_unix_password_prompt_translations").openStream().use {
    it.bufferedReader().lineSequence()
      .filter { line -> line.isNotBlank() && !line.startsWith("#") }
      .map { line -> String(Base64.getDecoder().decode(line), Charsets.UTF_8) }
      .toSet()
  }
}

private fun isPamUnixPasswordPrompt(message: String): Boolean {
  // Matches prompts such as "Password for root@server:", where the user and host parts contain no
  // spaces.
  return message == "Password:" || Pattern.compile("^Password for [^ ]+@[^ ]+:$").matcher(message).matches()
}

fun isPamUnixPasswordPrompted(message: String) = message in linuxPamPasswordPromptTranslations || isPamUnixPasswordPrompt(message)

fun getMessage(throwable: Throwable?, full: Boolean): String {
  var message: String? = throwable!!.message
  val cause = throwable.cause
  // For connection-refused, unknown-host or SSH causes, the message comes from the cause's own
  // cause if there is one, otherwise from the cause itself. The outer message is the last
  // fallback.
  if (cause != throwable && (cause is ConnectException || cause is UnknownHostException || cause is SshException)) {
    if (cause.cause != null) {
      message = getCauseMessage(cause.cause)
    }
    if (message == null || cause.cause == null) {
      message = getCauseMessage(cause)
    }
    if (message == null) {
      message = throwable.message
    }
  }

  // A certificate failure inside an SSL handshake replaces any earlier choice with a localized
  // prefix plus the certificate message.
  if (cause is SSLHandshakeException) {
    val sslCause = cause.cause
    if (sslCause is CertificateException && !StringUtil.isEmptyOrSpaces(sslCause.message)) {
      val baseMessage = if (sslCause is CertificateExpiredException) SshBundle.message("expired.certificate") + " " else SshBundle.message("invalid.certificate") + " "
      message = baseMessage + sslCause.message
    }
  }

  if (message == null) {
    message = SshBundle.message("unknown.reason")
  }

  // With full set, outer "Connection failed" and chosen "x" give "Connection failed (x)", with
  // line breaks kept. If both messages are equal, the outer text appears once without line breaks.
  message = if (full) {
    if (message == throwable.message) throwable.message!!.replace("\n", "").replace("\r", "") else MessageFormat.format("{0} ({1})", throwable.message , message)
  }
  else message.replace("\n", "").replace("\r", "")

  return message
}

/**
 * Unknown hosts get localized "host not found" text. Otherwise t must be non-null.
 */
private fun getCauseMessage(t: Throwable?): String? {
  if (t is UnknownHostException) {
    return SshBundle.message("host.not.found")
  }
  return t!!.message
}
