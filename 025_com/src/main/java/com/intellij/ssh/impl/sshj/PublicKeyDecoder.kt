/*
 * Decodes a Base64 OpenSSH key body: the blob's leading type string picks the KeyType, which reads
 * the remaining key fields.
 */
package com.intellij.ssh.impl.sshj

import net.schmizz.sshj.common.KeyType
import java.util.Base64
import net.schmizz.sshj.common.Buffer
import java.security.PublicKey

internal object PublicKeyDecoder : (String) -> PublicKey {

  override fun invoke(it: String): PublicKey {
    return Base64.getDecoder().decode(it).run { Buffer.PlainBuffer(this).run { KeyType.fromString(readString()).readPubKeyFromBuffer(this) } }
  }
}
