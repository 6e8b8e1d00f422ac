/*
 * Converts a HostKeyVerifier to and from a kotlinx.serialization structure with two optional
 * elements: a boolean, and the strict-checking option written as an enum name string.
 * Serialization writes only the properties that are non-null. Deserialization starts from a
 * default HostKeyVerifier and overwrites just the elements found in the input, in whatever order
 * they arrive.
 */
package com.intellij.ssh.ui.unified

import com.intellij.remote.SshConnectionConfigPatch.HostKeyVerifier
import com.intellij.remote.StrictHostKeyChecking
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

object HostKeyVerifierSerializer : KSerializer<HostKeyVerifier> {
  /**
   * These indexes must match the declaration order in the descriptor: hashKnownHosts is element 0
   * and the string option is element 1.
   */
  private const val HASH_KNOWN_HOSTS_INDEX = 0
  private const val STRICT_HOST_KEY_CHECKING_INDEX = 1
  override val descriptor: SerialDescriptor = buildClassSerialDescriptor("HostKeyVerifier") {
    element<Boolean>("hashKnownHosts", isOptional = true)
    element<String>("stringHostKeyChecking", isOptional = true)
  }

  override fun serialize(encoder: Encoder, value: HostKeyVerifier) {
    encoder.encodeStructure(descriptor) {
      // A null property writes no element at all, which the optional flags allow. The enum is
      // written as its name, e.g. ACCEPT_NEW.
      value.hashKnownHosts?.let { encodeBooleanElement(descriptor, HASH_KNOWN_HOSTS_INDEX, it) }
      value.strictHostKeyChecking?.let { encodeStringElement(descriptor, STRICT_HOST_KEY_CHECKING_INDEX, it.name) }
    }
  }

  override fun deserialize(decoder: Decoder): HostKeyVerifier {
    val hostKeyVerifier = HostKeyVerifier()
    decoder.decodeStructure(descriptor) {
      while (true) {
        val index = decodeElementIndex(descriptor)
        when (index) {
          // The loop ends only when the decoder reports that the structure is done.
          CompositeDecoder.DECODE_DONE -> break
          HASH_KNOWN_HOSTS_INDEX -> {
            hostKeyVerifier.hashKnownHosts = decodeBooleanElement(descriptor, index)
          }
          STRICT_HOST_KEY_CHECKING_INDEX -> {
            // Matching ignores surrounding spaces and case, so " YES " becomes YES and
            // "Accept_New" becomes ACCEPT_NEW. Any other text is logged and read as ASK instead of
            // failing.
            hostKeyVerifier.strictHostKeyChecking = when (val option = decodeStringElement(descriptor, index)
              .trim().lowercase()) {
              "no" -> StrictHostKeyChecking.NO
              "ask" -> StrictHostKeyChecking.ASK
              "yes" -> StrictHostKeyChecking.YES
              "accept_new" -> StrictHostKeyChecking.ACCEPT_NEW
              else -> {
                LOG.warn("Error - unknown strict host key option $option")
                StrictHostKeyChecking.ASK
              }
            }
          }
          else -> {
            LOG.warn("Error while deserializing host key verifier - unknown index $index")
          }
        }
      }
    }
    return hostKeyVerifier
  }
}
