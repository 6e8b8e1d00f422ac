package com.intellij.ssh.impl.sshj

internal object PublicKeyLineBodyExtractor : (String) -> String? {

  override fun invoke(line: String): String? {
    // lines in the OpenSSH format, e.g.:
    //    ssh-ed25519 AAAA...
    //    ecdsa-sha2-nistp256 AAAA...
    val split = line.trim { it <= ' ' }.split(Regex("\\s+"))
    // Second whitespace-separated token, the base64 key body; null when the line has fewer than
    // two tokens.
    return split.getOrNull(1)
  }
}
