package com.intellij.ssh.impl.sshj

import net.schmizz.sshj.common.Base64
import net.schmizz.sshj.common.Buffer
import java.security.PublicKey

internal object SshjConnectionUtilReadPublicKeyFileClosure1x2 : (String) -> PublicKey {

  override fun invoke(it: String): PublicKey {
    // Decodes base64 and parses the SSH wire-format public key blob.
    return Base64.decode(it).run { Buffer.PlainBuffer(this).readPublicKey() }
  }
}
