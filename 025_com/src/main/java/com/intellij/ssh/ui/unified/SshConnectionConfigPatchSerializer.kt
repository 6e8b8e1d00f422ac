/*
 * Writes and reads SshConnectionConfigPatch as a structure of three optional elements: proxy
 * params, host key verifier and keep-alive interval. A null field is skipped on write. A field
 * absent on read keeps whatever the new patch holds. The interval travels as whole seconds, so a
 * Duration of 90.5 seconds is written as 90 and read back as 90 seconds.
 */
package com.intellij.ssh.ui.unified

import com.intellij.remote.SshConnectionConfigPatch
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import java.time.Duration

/**
 * Serializer for [SshConnectionConfigPatch]: its proxy, host key checking and keep-alive interval (in seconds).
 */
object SshConnectionConfigPatchSerializer : KSerializer<SshConnectionConfigPatch> {
  /**
   * These indices must match the order of the elements declared in the descriptor below, because
   * the encoder and decoder address elements by position.
   */
  private const val PROXY_PARAMS_INDEX = 0
  private const val HOST_KEY_VERIFIER_INDEX = 1
  private const val SERVER_ALIVE_INTERVAL_INDEX = 2

  override val descriptor: SerialDescriptor = buildClassSerialDescriptor("SshConnectionConfigPatch") {
    element("proxyParams", ProxyParamsSerializer.descriptor, isOptional = true)
    element("hostKeyVerifier", HostKeyVerifierSerializer.descriptor, isOptional = true)
    element<Long>("serverAliveInterval", isOptional = true)
  }

  override fun serialize(encoder: Encoder, value: SshConnectionConfigPatch) {
    encoder.encodeStructure(descriptor) {
      value.proxyParams?.let { encodeSerializableElement(descriptor, PROXY_PARAMS_INDEX, ProxyParamsSerializer, it) }
      value.hostKeyVerifier?.let { encodeSerializableElement(descriptor, HOST_KEY_VERIFIER_INDEX, HostKeyVerifierSerializer, it) }
      value.serverAliveInterval?.let { encodeLongElement(descriptor, SERVER_ALIVE_INTERVAL_INDEX, it.seconds) }
    }
  }

  override fun deserialize(decoder: Decoder): SshConnectionConfigPatch {
    // A fresh patch is filled in place, so only the elements present in the input overwrite its
    // fields.
    val patch = SshConnectionConfigPatch()
    decoder.decodeStructure(descriptor) {
      while (true) {
        // Elements are taken in whatever order the decoder yields them, until it reports
        // DECODE_DONE.
        when (val index = decodeElementIndex(descriptor)) {
          CompositeDecoder.DECODE_DONE -> break
          PROXY_PARAMS_INDEX -> patch.proxyParams = decodeSerializableElement(descriptor, index, ProxyParamsSerializer)
          HOST_KEY_VERIFIER_INDEX -> patch.hostKeyVerifier = decodeSerializableElement(descriptor, index, HostKeyVerifierSerializer)
          SERVER_ALIVE_INTERVAL_INDEX -> patch.serverAliveInterval = Duration.ofSeconds(decodeLongElement(descriptor, index))
          else -> LOG.warn("Error while deserializing SSH connection config patch - unknown index $index")
        }
      }
    }
    return patch
  }
}
