/*
 * Tunnels a socket through an HTTP proxy. connect ignores the endpoint it is given and opens TCP
 * to the proxy. It then writes a CONNECT request for the configured endpoint, with Basic
 * credentials when they are set, and reads the reply header up to the first blank line. A non-200
 * reply has up to 4096 bytes of its body consumed and raises SocketException; the collected reply
 * is trace-logged either way. On success the stream is left just past the header, so later reads
 * see tunneled data.
 */
package com.intellij.ssh

import com.intellij.credentialStore.Credentials
import com.intellij.openapi.diagnostic.Logger
import com.intellij.ssh.impl.sshj.escapeLikeStrace
import net.schmizz.sshj.common.IOUtils
import java.net.Socket
import java.net.SocketAddress
import java.net.SocketException
import java.util.Base64
import kotlin.text.Charsets

internal class HttpProxySocket(val impl: ProxySocketImpl) : Socket() {
  private val address = impl.proxy.address()

  private fun buildConnectRequest(): String {
    // Joining with CRLF, the trailing "\r\n" element ends the header block, giving e.g. "CONNECT
    // h:22 HTTP/1.0\r\n\r\n" without credentials.
    return listOfNotNull(
      "CONNECT ${impl.endpoint.hostName}:${impl.endpoint.port} HTTP/1.0",
      impl.authCredentials?.let {
        val authString = "${it.userName}:${it.password}"
        val encodedAuthString = authString.encodeBase64()
        "Proxy-Authorization: Basic ${encodedAuthString.toString(Charsets.ISO_8859_1)}"
      },
      "\r\n",
    ).joinToString("\r\n")
  }

  @OptIn(ExperimentalStdlibApi::class)
  private fun String.encodeBase64() = Base64.getEncoder().encode(encodeToByteArray())

  override fun connect(endpoint: SocketAddress?, timeout: Int) {
    super.connect(impl.proxy.address(), timeout)
    PROXY_SOCKET_LOG.takeIf(Logger::isTraceEnabled)?.trace("Establishing connection to proxy server at $address")
    getOutputStream().write(buildConnectRequest().toByteArray(Charsets.UTF_8))
    checkAndFlushProxyResponse()
  }

  private fun checkAndFlushProxyResponse() {
    val stringBuilder = StringBuilder()
    try {
      readResponseHeader(stringBuilder)
      val responseHeader = stringBuilder.toString()
      if (responseHeader.isEmpty()) {
        throw SocketException("Proxy server at $address not responding")
      }
      val responseHeaderLines = stringBuilder.toString().split("\r\n")
      // Only an HTTP/1.0 or 1.1 status line with a 1xx–5xx code yields a code; anything else gives
      // null and the "Incorrect response" message.
      val responseCode = Regex("^HTTP/1\\.[01] ([1-5]\\d\\d)").find(responseHeaderLines[0])?.let { it.groups[1]?.value }
      if (responseCode != "200") {
        val contentLengthRegExp = Regex("Content-Length: (\\d+)", RegexOption.IGNORE_CASE)
        val responseBodyLength = responseHeaderLines.asSequence()
          .mapNotNull(contentLengthRegExp::find)
          .mapNotNull { it.groups[1]?.value?.toInt() }
          .firstOrNull()
        // Without a Content-Length header nothing is read; a length of 10000 reads only 4096
        // bytes.
        val responseBodyBytes = responseBodyLength?.coerceAtMost(4096)?.let {
          inputStream.readNBytes(it) // Consume the body
        } ?: ByteArray(0)
        val responseBody = buildString {
          responseBodyBytes.forEach {
            // Each byte becomes one char here; the text is used only for the trace log.
            append(it.toInt().toChar())
          }
        }
        stringBuilder.append(responseBody)

        val errorMessage = when (responseCode) {
          null -> "Incorrect response from proxy server at $address"
          "401" -> "Incorrect authentication parameters for proxy server at $address"
          "407" -> "Proxy server at $address requires authentication"
          else -> "Failed to connect to proxy server at $address"
        }
        throw SocketException(errorMessage)
      }
      PROXY_SOCKET_LOG.takeIf(Logger::isTraceEnabled)?.trace("Connection to $address successfully established")
    }
    finally {
      PROXY_SOCKET_LOG.takeIf(Logger::isTraceEnabled)?.trace("Collected traffic trace from proxy server at $address:\n " +
                                                escapeLikeStrace(stringBuilder.toString().toByteArray()))
    }
  }

  private fun readResponseHeader(stringBuilder: StringBuilder) {
    // pos counts consecutive matched bytes of CRLFCRLF, and reading stops at four or at end of
    // stream, so no byte past the header is taken.
    val suffix = intArrayOf('\r'.code, '\n'.code, '\r'.code, '\n'.code)
    var pos = 0
    var c: Int
    while (inputStream.read().also { c = it } >= 0) {
      stringBuilder.append(c.toChar())
      if (c == suffix[pos]) {
        pos++
      }
      else {
        pos = 0
      }
      if (pos == suffix.size) {
        break
      }
    }
  }

  /**
   * Reports the tunneled endpoint's port, not the proxy's.
   */
  override fun getPort(): Int = impl.endpoint.port

  override fun toString(): String = impl.toString()
}
