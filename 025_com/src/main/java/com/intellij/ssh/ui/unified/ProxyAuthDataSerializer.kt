/*
 * Converts ProxyAuthData to and from a structure whose single element holds the authorization type
 * as an enum name string. Deserialization begins from a default ProxyAuthData, so input without
 * that element keeps the default type.
 */
package com.intellij.ssh.ui.unified

import com.intellij.remote.SshConnectionConfigPatch.ProxyParams.ProxyAuthData
import com.intellij.remote.SshConnectionConfigPatch.ProxyParams.ProxyAuthData.ProxyAuthType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

object ProxyAuthDataSerializer : KSerializer<ProxyAuthData> {
  private const val AUTH_TYPE_INDEX = 0
  override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ProxyAuthData") {
    element<ProxyAuthType>("proxyAuthType", isOptional = true)
  }

  override fun serialize(encoder: Encoder, value: ProxyAuthData) {
    encoder.encodeStructure(descriptor) {
      // The type is always written, even though the descriptor marks it optional. It is written as
      // its enum name, e.g. USER_AND_PASSWORD.
      encodeStringElement(descriptor, AUTH_TYPE_INDEX, value.authType.name)
    }
  }

  override fun deserialize(decoder: Decoder): ProxyAuthData {
    val proxyParams = ProxyAuthData()
    decoder.decodeStructure(descriptor) {
      while (true) {
        val index = decodeElementIndex(descriptor)
        when (index) {
          CompositeDecoder.DECODE_DONE -> break
          AUTH_TYPE_INDEX -> {
            // The text is trimmed and lowercased before matching, so "User_And_Password" maps to
            // USER_AND_PASSWORD. Unrecognised text is logged and falls back to NO_AUTHORIZATION
            // rather than aborting deserialization.
            proxyParams.authType = when (val unknownType = decodeStringElement(descriptor, index).trim().lowercase()) {
              "no_authorization" -> ProxyAuthType.NO_AUTHORIZATION
              "user_and_password" -> ProxyAuthType.USER_AND_PASSWORD
              else -> {
                LOG.warn("Unknown proxy authorization type $unknownType")
                ProxyAuthType.NO_AUTHORIZATION
              }
            }
          }
          else -> {
            // An unexpected index is only logged, and the loop goes on to ask for the next index.
            LOG.warn("Error while deserializing proxy parameters - unknown index $index")
          }
        }
      }
    }
    return proxyParams
  }
}
