/*
 * Converts proxy settings to and from a four-field structure of host, port, type and optional auth
 * data, with the auth data handled by ProxyAuthDataSerializer. The index constants fix each
 * field's position and must match the order of elements in the descriptor. Writing emits the type
 * as its enum name and skips auth data when it is absent. Reading starts from a default
 * ProxyParams and overwrites only the fields present, so any missing field keeps its default.
 */
package com.intellij.ssh.ui.unified

import com.intellij.remote.SshConnectionConfigPatch
import com.intellij.remote.SshConnectionConfigPatch.ProxyParams.Type
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

/**
 * Serializer for [SshConnectionConfigPatch.ProxyParams]
 */
internal object ProxyParamsSerializer : KSerializer<SshConnectionConfigPatch.ProxyParams> {
  /**
   * Each constant is the position of the matching element declared in the descriptor below, so
   * reordering one without the other would mix up the fields.
   */
  private const val PROXY_HOST_INDEX = 0
  private const val PROXY_PORT_INDEX = 1
  private const val PROXY_TYPE_INDEX = 2
  private const val PROXY_AUTH_DATA_INDEX = 3

  /**
   * Every element is optional, so input that lacks a field still decodes.
   */
  override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ProxyParams") {
    element<String>("proxyHost", isOptional = true)
    element<Int>("proxyPort", isOptional = true)
    element<SshConnectionConfigPatch.ProxyParams.Type>("proxyType", isOptional = true)
    element("authData", ProxyAuthDataSerializer.descriptor, isOptional = true)
  }

  override fun serialize(encoder: Encoder, value: SshConnectionConfigPatch.ProxyParams) {
    encoder.encodeStructure(descriptor) {
      encodeStringElement(descriptor, PROXY_HOST_INDEX, value.proxyHost)
      encodeIntElement(descriptor, PROXY_PORT_INDEX, value.proxyPort)
      encodeStringElement(descriptor, PROXY_TYPE_INDEX, value.proxyType.name)
      // Null auth data writes no element at all, so reading it back leaves the default in place.
      value.authData?.let { authData ->
        encodeSerializableElement(descriptor, PROXY_AUTH_DATA_INDEX, ProxyAuthDataSerializer, authData)
      }
    }
  }

  override fun deserialize(decoder: Decoder): SshConnectionConfigPatch.ProxyParams {
    val params = SshConnectionConfigPatch.ProxyParams()
    return decoder.decodeStructure(descriptor) {
      while (true) {
        when (val index = decodeElementIndex(descriptor)) {
          PROXY_HOST_INDEX -> params.proxyHost = decodeStringElement(descriptor, index)
          PROXY_PORT_INDEX -> params.proxyPort = decodeIntElement(descriptor, index)
          // The match ignores case and surrounding spaces, so " HTTP " maps to HTTP. Any other
          // text falls back to NO_PROXY with a warning instead of failing.
          PROXY_TYPE_INDEX -> params.proxyType = decodeStringElement(descriptor, index).trim().lowercase().let { lc ->
            when (lc) {
              "ide_wide_proxy" -> Type.IDE_WIDE_PROXY
              "http" -> Type.HTTP
              "socks" -> Type.SOCKS
              "no_proxy" -> Type.NO_PROXY
              else -> Type.NO_PROXY.also { LOG.warn("Unknown proxy type $lc") }
            }
          }
          PROXY_AUTH_DATA_INDEX -> params.authData = decodeSerializableElement(descriptor, index, ProxyAuthDataSerializer)
          // Ends the loop once the decoder reports no more fields; an index other than these is
          // only logged.
          CompositeDecoder.DECODE_DONE -> break
          else -> LOG.warn("Error while deserializing proxy parameters - unknown index $index")
        }
      }
      // decodeStructure returns this object, which holds the defaults with every decoded field
      // applied.
      params
    }
  }
}
